/*
 * Shows the visitor appointment QR code list with pull-to-refresh and paged loading. Each request
 * asks VisitorApplistModule for page mCurrentPage of PAGE_SIZE items, and the results are appended
 * to detainList, which the adapter shares. The empty-state view replaces the list when the first
 * page is empty or fails. Refresh clears the list and resets to page 1, while load-more increments
 * the page and rolls it back if the request fails. Storage write permission is requested during
 * setup for the QR image features.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.FkyyEwmListBean;
import com.sylarix.bodaxinyuan.module.mine.module.VisitorApplistModule;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 访客预约二维码
 */
public class FkewmActivity extends TitleBarActivity {
    private FkyyEwmAdapter fkyyEwmAdapter;
    private List<FkyyEwmListBean.ResultDTO> detainList;
    /**
     * First page number; refresh resets the page to this value.
     */
    private static final int CURRENT_PAGE = 1; //当前页
    private static final int PAGE_SIZE = 10;//每页最大条目数
    /**
     * Page currently requested. It is incremented before a load-more request and decremented again
     * if that request fails, so the next load-more asks for the same page.
     */
    private int mCurrentPage = CURRENT_PAGE; //当前页
    private int mPageSize = PAGE_SIZE; //每页最大条目数
    private PullRecyclerView pullRecyclerView;
    private LinearLayout parent_bg_ll, recycle_list_null;
    private CommonRecyclerView rv_pre_ewm;
    private PermissionHintHelper hintHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fkewm);
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("访客预约二维码");
        getPage();
        initView();
        getPermission();
    }

    private void initView() {
        parent_bg_ll = findViewById(R.id.parent_bg_ll); // 主布局
        recycle_list_null = findViewById(R.id.recycle_list_null);
        pullRecyclerView = findViewById(R.id.pullRecyclerView);
        // The adapter and getPage use the same list instance, so appending to it and notifying the
        // adapter is enough to show new rows.
        detainList = new ArrayList<>();
        fkyyEwmAdapter = new FkyyEwmAdapter(FkewmActivity.this, detainList);
        fkyyEwmAdapter.setList(detainList);
        pullRecyclerView.setAdapter(fkyyEwmAdapter);
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 设置RecyclerView的样式,纵向的列表布局
        pullRecyclerView.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are dropped before the request, so page 1 rebuilds the list from
                // scratch.
                detainList.clear();
                mCurrentPage = 1;
                getPage();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                getPage();
            }
        });
    }
    private void getPage() {
        VisitorApplistModule visitorApplistModule = new VisitorApplistModule(this, true);
        // Page number and size are sent as strings, e.g. "2" and "10" for the first load-more.
        visitorApplistModule.getVisitApplist("" + mCurrentPage, "" + PAGE_SIZE);
        visitorApplistModule.setGetOtherDeviceListener(new VisitorApplistModule.SetDefaultSccessListener() {
            @Override
            public void setSuccess(List<FkyyEwmListBean.ResultDTO> result) {
                // The empty view shows only when page 1 returns nothing. An empty later page keeps
                // the rows already shown visible.
                if (mCurrentPage == 1 && result.size() == 0) {
                    recycle_list_null.setVisibility(View.VISIBLE);
                    pullRecyclerView.setVisibility(View.GONE);
                } else {
                    pullRecyclerView.setVisibility(View.VISIBLE);
                    recycle_list_null.setVisibility(View.GONE);
                }
                for (FkyyEwmListBean.ResultDTO resultDTO : result) {
                    detainList.add(resultDTO);
                }
                fkyyEwmAdapter.refresh(detainList);
                fkyyEwmAdapter.notifyDataSetChanged();
                pullRecyclerView.refreshOrLoadComplete();
                // A full page of 10 rows means another page may exist. A short page, e.g. 7 rows,
                // turns further load-more off.
                if (result.size() >= PAGE_SIZE) {
                    pullRecyclerView.setHasMore(true);
                } else {
                    pullRecyclerView.setHasMore(false);
                }
            }

            @Override
            public void setError() {
                pullRecyclerView.refreshOrLoadComplete();
                // A failed load-more steps the page back and keeps the rows already shown. Only a
                // failed first page switches to the empty view.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    return;
                }
                recycle_list_null.setVisibility(View.VISIBLE);
                pullRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void getPermission() {
        hintHelper = new PermissionHintHelper();
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) { // 存储权限
            hintHelper.dismiss();
        } else {
            // The hint stays up while the system permission dialog is shown. It is dismissed in
            // onRequestPermissionsResult whatever the result, and 10002 is the request code.
            hintHelper.showPermissionHint(this, "需要访问您设备上的存储文件，该权限将用于二维码功能功能。");
            ActivityCompat.requestPermissions(FkewmActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, }, 10002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hintHelper != null) {
            hintHelper.dismiss();
        }
    }

}
