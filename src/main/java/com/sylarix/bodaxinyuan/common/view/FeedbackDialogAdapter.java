/*
 * Backs a list of feedback names, one row per array entry, each with a name and a divider line.
 * getView reuses recycled rows through a holder kept in the view tag. The array is held by
 * reference and must be non-null before getCount runs.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class FeedbackDialogAdapter extends BaseAdapter {

    private String[] feedback_name = null;
    private Context context;
    private int check_num;

    public FeedbackDialogAdapter(Context context, String[] name) {
        this.feedback_name = name;
        this.context = context;
    }

    public int getCheck_num() {
        return check_num;
    }

    public void setCheck_num(int check_num) {
        this.check_num = check_num;

    }

    public int getCount() {
        return feedback_name.length;
    }

    public Object getItem(int position) {
        return feedback_name[position];
    }

    public long getItemId(int position) {
        return position;
    }

    class FeedBackHolder {//创建一个Holder类，作为元件的存放处
        TextView name;
        ImageView line;
    }
    //根据所给的position的值生成列表的view，该方法会重写父类的方法，必须创建

    public View getView(int position, View convertView, ViewGroup parent) {
        FeedBackHolder holder;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new FeedBackHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, null);
            holder.name = convertView.findViewById(R.id.feedback_name);
            holder.line = convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        } else {
            holder = (FeedBackHolder) convertView.getTag();
        }

        // With three names, position 2 is last and loses its divider. The else branch restores the
        // divider because a recycled row may still have it gone.
        if ((feedback_name.length - 1) == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }


        holder.name.setText(feedback_name[position]);
        return convertView;
    }
}
