/*
 * Adapts a list of door-access entries to RecyclerView rows inflated from item_list_mrmenjin. Each
 * row shows the device name from getAcsDevName and a check icon chosen by comparing
 * getDoorIndexCode with getIsDev. Row count and row data come from the base adapter's getList()
 * rather than from the list passed to the constructor.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.MenJinListRsp;

import java.util.List;

//门禁列表适配器
public class MenJinAdapter extends BaseRecycleAdapter {
    private Context context;
    private List<MenJinListRsp.ResultBean> functionBeanList ;
    private int layoutResource = 0;
    public MenJinAdapter(Context context, List<MenJinListRsp.ResultBean> functionBeanList){
        this.context = context;
        this.functionBeanList = functionBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_mrmenjin, parent, false);
        return new BasicServiceHolder(view);

    }

    @Override
    public int getItemCount() {
        // Reads the size from the base class list, the same list onBindView reads from.
        return getList().size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        BasicServiceHolder basicServiceHolder = (BasicServiceHolder) holder;
        // Binding is skipped while the list is null or empty, leaving the inflated row as it is.
        if(getList()!=null && getList().size()>0) {
            MenJinListRsp.ResultBean resultBean = (MenJinListRsp.ResultBean) getList().get(position);
            basicServiceHolder.tv_menjin.setText(resultBean.getAcsDevName());
            // Equal values pick check_in, any other pair picks check_no; String.equals is called
            // on getDoorIndexCode, so that value must be non-null.
            if(resultBean.getDoorIndexCode().equals(resultBean.getIsDev())){
                basicServiceHolder.iv_check.setImageResource(R.mipmap.check_in);
            }else{
                basicServiceHolder.iv_check.setImageResource(R.mipmap.check_no);
            }
        }
    }

    /**
     * Looks up the icon and name views once per inflated row so binding does not search the layout
     * again.
     */
    class BasicServiceHolder extends RecyclerView.ViewHolder{
        ImageView iv_check;
        TextView tv_menjin;
        public BasicServiceHolder(@NonNull View itemView) {
            super(itemView);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_menjin = itemView.findViewById(R.id.tv_menjin);
        }
    }

}
