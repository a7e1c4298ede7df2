/*
 * Shows a paged list of notices fetched through NoticeListModule in a PullRecyclerView, and an
 * empty-state layout when the first page has no records. onCreateView inflates the layout and
 * wires the views in initView. onResume and pull-to-refresh clear dataDTOS and reset mCurrentPage
 * to 1 before calling getValue, while load-more advances the page first. On success the listener
 * appends records to dataDTOS, the list the adapter was built on, and switches between list and
 * empty view; on error it steps the page back. Both paths end the pull state.
 */
package com.sylarix.bodaxinyuan.module.infomation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.module.home.adapter.GongGaoListAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.controller.PullRecyclerView;
import com.sylarix.bodaxinyuan.module.mine.module.NoticeListModule;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfomationFragment extends MyFragment {
    public static final String TAG = "InfomationFragment";
    private View root_view;
    private RelativeLayout parent_bg_ll;
    private LinearLayout layout_status_bar;
    private LinearLayout gong_gao_list_null;
    private TextView main_actionbar_title;
    private PullRecyclerView gong_gao_list;
    private GongGaoListAdapter gongGaoListAdapter;
    /**
     * 1-based page number sent with each request; refresh resets it to CURRENT_PAGE and load-more
     * increments it.
     */
    private int mCurrentPage = 1;
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * The one list instance handed to the adapter's constructor, setList and refresh; it changes
     * only through clear in onResume and onRefresh and addAll on success.
     */
    private List<DuoCaiListBean.ResultBean.RecordsBean> dataDTOS = new ArrayList<>();

    /**
     * Reloads on every resume from page 1, as a refresh does, so the held pages are not added twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataDTOS.clear();
        mCurrentPage = CURRENT_PAGE;
        getValue();
    }

    public InfomationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局
        this.root_view = inflater.inflate(R.layout.fragment_gong_gao_list, container, false);
        // 定位布局组件
        initView();
        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView() {
        layout_status_bar = root_view.findViewById(R.id.layout_status_bar);
        // Paints the status-bar strip opaque white and sets its height to the status bar height,
        // so the title sits below the system bar.
        addStatusViewWithColor(Color.argb(255, 255, 255, 255), layout_status_bar);
        parent_bg_ll = root_view.findViewById(R.id.parent_bg_ll);
        main_actionbar_title = root_view.findViewById(R.id.main_actionbar_title);
        gong_gao_list_null = root_view.findViewById(R.id.gong_gao_list_null);
        gong_gao_list = root_view.findViewById(R.id.gong_gao_list);
        main_actionbar_title.setText("公告列表");
        gong_gao_list = root_view.findViewById(R.id.gong_gao_list);
        //列表adapter
        gongGaoListAdapter = new GongGaoListAdapter(getContext(), getActivity(), dataDTOS);
        gongGaoListAdapter.setList(dataDTOS);
        gong_gao_list.setAdapter(gongGaoListAdapter);
        // Vertical linear layout, so new pages show up as rows below the rows already held.
        gong_gao_list.setLayoutManager(new LinearLayoutManager(getContext()));
        //下拉与刷新
        gong_gao_list.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                dataDTOS.clear();
                mCurrentPage = CURRENT_PAGE;
                getValue();

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request so getValue asks for the next one; if
                // that request fails, getError steps it back, e.g. page 2 shown, load-more asks
                // for 3, and a failure returns mCurrentPage to 2.
                mCurrentPage++;
                getValue();

            }
        });

    }

    private void getValue() {
        // Each call builds its own module and listener; the page comes from mCurrentPage, the size
        // from PAGE_SIZE, and the middle argument is fixed at 1.
        NoticeListModule moduleInstance = new NoticeListModule(getActivity(), false);
        moduleInstance.getNoticeValue(mCurrentPage, 1, PAGE_SIZE);
        moduleInstance.setNoticeListener(new NoticeListModule.GetNoticeListener() {
            @Override
            public void getSuccess(DuoCaiListBean msg) {
                // The empty view is shown only for a first page with zero records; an empty later
                // page, e.g. page 3 returning 0 rows, keeps the list visible with the rows already
                // loaded.
                if (mCurrentPage == CURRENT_PAGE && msg.getResult().getRecords().size()<=0) {
                    gong_gao_list_null.setVisibility(View.VISIBLE);
                    parent_bg_ll.setBackgroundResource(R.color.white);
                    gong_gao_list.setVisibility(View.GONE);
                } else {
                    gong_gao_list_null.setVisibility(View.GONE);
                    parent_bg_ll.setBackgroundResource(R.color._F7F7F7);
                    gong_gao_list.setVisibility(View.VISIBLE);
                }
                // Each page's records are added below the ones held; refresh clears the held list first.
                dataDTOS.addAll(msg.getResult().getRecords());
                gongGaoListAdapter.refresh(dataDTOS);
                //Adapter内部数据源集合地址改变，刷新Adapter
                gongGaoListAdapter.notifyDataSetChanged();
                // Ends the refresh or load-more state; getError ends it too.
                gong_gao_list.refreshOrLoadComplete();
            }

            @Override
            public void getError(String msg) {
                // The server's message is shown as a toast as it stands.
                ToastUtil.show(getContext(), msg);
                // A refresh has cleared the held rows: the list shows what it holds.
                gongGaoListAdapter.notifyDataSetChanged();
                // The failed page is asked for again by the next load-more.
                if (mCurrentPage > CURRENT_PAGE) {
                    mCurrentPage--;
                }
                gong_gao_list.refreshOrLoadComplete();
            }
        });
    }

    /**
     * Casts the strip's layout params to LinearLayout.LayoutParams, so the given view must sit
     * inside a LinearLayout; otherwise the cast throws ClassCastException.
     */
    private void addStatusViewWithColor(int color, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(color);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(mActivity);
        linearLayout.setLayoutParams(params);

    }

}
