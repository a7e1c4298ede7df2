/*
 * Builds the home screen as a two-page vertical pager: a menu page and a header page showing
 * village title, menu grids, a scrolling notice bar and a horizontal showcase list. Home data is
 * loaded through HomeNewValueModule, using a logged-in request keyed by the stored village id or
 * an anonymous request. Each success callback rebuilds every adapter from the response and keeps
 * it in homeRspNew. Two local broadcast receivers trigger reloads, and onDestroy unregisters both.
 * The fragment can also show a picker of extra door devices, open a chosen door, and request
 * storage permissions with a hint dialog shown by MainActivity.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.MessagePopupWindow;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.common.view.PopWindowUtil;
import com.sylarix.bodaxinyuan.module.home.adapter.DropMenuAdapter;
import com.sylarix.bodaxinyuan.module.home.adapter.HomeRkAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.home.view.VerticalPagerAdapter;
import com.sylarix.bodaxinyuan.module.home.view.VerticalViewPager;
import com.sylarix.bodaxinyuan.module.mine.bean.DeviceInfoResponse;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.module.mine.module.HomeNewValueModule;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule;
import com.sylarix.bodaxinyuan.module.mine.module.OtherDeviceModule;
import com.sylarix.bodaxinyuan.utils.IdeCompat;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.JumpActivityUtils;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @opt 项目首页加载
 */
public class HomeNewFragment extends MyFragment implements View.OnClickListener {

    /**
     * Log tag, used in the door picker's selection log.
     */
    public static final String TAG = "HomeFragment";

    /**
     * Root of fragment_home_new, which holds the vertical pager; assigned in onCreateView before
     * initView looks up children in it.
     */
    private View root_view;
    private View jump6View;//菜单布局
    /**
     * Header page (fragment_home_head); most views that the load callbacks fill are looked up in
     * it during initView.
     */
    private View headView;
    private TextView main_actionbar_title;
    private TextView ceshi;
    private RecyclerView home_indexMenu;
    private RecyclerView home_allMenu;
    private HomeRkAdapter homeHeadAdapter1;
    private HomeRkAdapter homeHeadAdapter2;
    private RecyclerView dropMenuList;
    private RecyclerView home_head_duocai_binfen_list;
    private LinearLayout layout_status_bar;
    private LinearLayout home_head_gong_gao;
    private LinearLayout new_cuocai_binfen_ll;
    private ViewFlipper viewfli;
    private DuoCaiBinFenAdapter duoCaiBinFenAdapter;
    /**
     * Latest home response, read by the title click handler for the village list; set from cached
     * JSON in onResume and from each successful load.
     */
    private HomeValueBean homeRspNew;
    private HomeAdapter homeAdapter;//首页
    private DropMenuAdapter dropMenuAdapter;//顶部下拉菜单adapter
    private CommonRecyclerView recyclerview_service_main;//服务列表
    /**
     * Assigned only in getPermission; onRequestPermissionsResult dereferences it, so the
     * permission request must have gone through getPermission first.
     */
    private MainActivity mainActivity;
    //    请求权限的requestCode
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 10002;
    /**
     * Title from the last successful response; menu click listeners read this field at click time,
     * so they use the current value, not the one present when they were attached.
     */
    private String app_title;
    /**
     * Source list for the index-menu grid; cleared and refilled on each load, and read by position
     * in its click listener.
     */
    private List<HomeValueBean.indexMenuListBean> HomeIndexMenuList = new ArrayList<>();
    /**
     * Source list for the all-menu grid, holding at most the first eight entries of the response's
     * full menu.
     */
    private List<HomeValueBean.indexMenuListBean> HomeAllMenuList = new ArrayList<>();
    private MessagePopupWindow mMessagePopupWindow;
    private String Tel = "";//客服电话
    /**
     * Receiver for the "getDataSucceed" local broadcast; registered in onCreate, unregistered in
     * onDestroy.
     */
    private LoginReceiver receiver;
    /**
     * Receiver for the cart broadcast carrying data "refresh"; registered in onActivityCreated,
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    public void onResume() {
        // Each time the fragment resumes, the status bar flags are reset and homeRspNew is
        // reloaded from the JSON cached under "homeDataJson". When nothing is cached, the empty
        // default is what gets parsed.
        super.onResume();
        StatusBarUtil.clearStatusBarFlag(mActivity);
        StatusBarUtil.addStatusBarFlag(mActivity);
        MyApplication.getInstance().getSharedPreferencesUtil();
        homeRspNew = JsonUtil.fromJson(
                (String) SharedPreferencesUtil.getData("homeDataJson", ""), HomeValueBean.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so a "getDataSucceed" broadcast can
        // trigger a reload for as long as the fragment lives.
        receiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("getDataSucceed");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // All three layouts are inflated without attaching; the vertical pager's adapter in
        // initView places jump6View and headView as its pages.
        root_view = inflater.inflate(R.layout.fragment_home_new, container, false);
        jump6View = inflater.inflate(R.layout.home_jump_6, container, false);
        headView = inflater.inflate(R.layout.fragment_home_head, container, false);
        // initView must run before getNewHomeValue, because the load callbacks write into views
        // and RecyclerViews that initView looks up.
        initView();
        getNewHomeValue();
        return root_view;
    }

    /**
     * @opt 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The hint dialog is dismissed for this request code whether or not the permissions were
        // granted; other request codes are ignored here.
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            // 隐藏未授权弹窗
            if (mainActivity.getHintHelper() != null) {
                mainActivity.getHintHelper().dismiss();
            }
        }
    }


    private void initView() {
        // Page order follows insertion: index 0 is the menu page, index 1 is the header and
        // services page.
        VerticalViewPager verticalViewPager = root_view.findViewById(R.id.home_vp);
        List<ViewGroup> children = new ArrayList<>();
        children.add((ViewGroup) jump6View);//菜单内容部分
        children.add((ViewGroup) headView);//头部+服务内容部分
        verticalViewPager.setAdapter(new VerticalPagerAdapter(children));

        // Drop-down menu list on the menu page; it gets its adapter only when a load succeeds.
        dropMenuList = (RecyclerView) jump6View.findViewById(R.id.dropMenuList);

        ceshi = headView.findViewById(R.id.ceshi);
        // Opens the in-app browser on the URL host plus a fixed hash route; the context is cast to
        // Activity for the start call.
        ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().getSharedPreferencesUtil();
                String token = (String) SharedPreferencesUtil.getData("tokin", "");
                Intent intent = new Intent(HomeNewFragment.this.getContext(), BrowserActivity.class);
                intent.putExtra("web_url", IdeCompat.getUrlHost() + "#/application-housing?client=app");
                intent.putExtra("web_title", "登录");
                IntentUtil.startNewActivityWithData((Activity) HomeNewFragment.this.getContext(), intent);
            }
        });

        //        head控件
        main_actionbar_title = headView.findViewById(R.id.main_actionbar_title);
        layout_status_bar = headView.findViewById(R.id.layout_status_bar);
        /*        首页部分      */
        home_indexMenu = headView.findViewById(R.id.home_indexMenu);
        home_allMenu = headView.findViewById(R.id.home_allMenu);
//        选择小区
        main_actionbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching village needs a logged-in user and a non-empty village list in
                // homeRspNew; each failed check shows its own toast.
                if (MyApplication.getInstance().isLogined()) {
                    if (homeRspNew.getResult().getVillageList().size() > 0) {
                        List<HomeValueBean.VillageListBean> villageLists = homeRspNew.getResult().getVillageList();
                        MyApplication.getInstance().getSharedPreferencesUtil();
                        // The stored village choice wins; when it is empty and user info exists,
                        // the village id from the login result is marked as current instead.
                        String chooseVillageID = (String) SharedPreferencesUtil.getData("home_villageId", "");
                        LoginNormalRsp loginBean = MyApplication.getInstance().getUserInfo();
                        if (chooseVillageID.equals("") && loginBean != null) {
                            chooseVillageID = loginBean.getResult().getVillageId();
                        }
                        mMessagePopupWindow = new MessagePopupWindow(getActivity(), villageLists, chooseVillageID, new MessagePopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String epname) {
                                MyApplication.getInstance().getSharedPreferencesUtil();
                                SharedPreferencesUtil.putData("home_villageId", epname);
                                mMessagePopupWindow.dismiss();
                                getNewHomeValue();
                            }
                        });
                        // measure(0, 0) measures with an UNSPECIFIED spec, so the popup's natural
                        // width is known before it is shown.
                        mMessagePopupWindow.getContentView().measure(0, 0);

                        // The x offset is -(popupWidth - anchorWidth/2 - 40). With a 600px popup
                        // and a 200px anchor it is -(600 - 100 - 40) = -460, so the popup's right
                        // edge lands 40px right of the anchor's center.
                        mMessagePopupWindow.showAsDropDown(v, -(mMessagePopupWindow.getContentView().getMeasuredWidth() - v.getWidth() / 2 - 40), 0);
                    } else {
                        ToastUtil.show(getContext(), "暂无可切换的小区");
                    }
                } else {
                    ToastUtil.show(getContext(), "请登录");
                }
            }
        });
//        公告部分
        home_head_gong_gao = headView.findViewById(R.id.home_head_gong_gao);
        viewfli = headView.findViewById(R.id.viewfli);
        // Tapping the notice area opens the notice list screen; tapping a single notice goes there
        // only when that notice has content.
        home_head_gong_gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GongGaoListActivity.class));
            }
        });
//        多彩缤纷
        new_cuocai_binfen_ll = headView.findViewById(R.id.new_cuocai_binfen_ll);
        new_cuocai_binfen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DuoCaiListActivity.class));
            }
        });
        home_head_duocai_binfen_list = headView.findViewById(R.id.home_head_duocai_binfen_list);

        //状态栏占位设为透明色
        addStatusViewWithColor(Color.argb(0x00, 0xFF, 0xFF, 0xFF), layout_status_bar);
    }

    /**
     * @opt 设置公告滚动
     */
    private void setGongGao(List<HomeValueBean.NoticeListBean> noticeList) {
        // getGongGaoData always returns a list, possibly empty, so the flipper is cleared and
        // restarted on every load.
        List<TextView> listData = getGongGaoData(noticeList);
        if (viewfli != null && listData != null) {
            // Old notices are removed first so repeated loads do not stack duplicate children in
            // the flipper.
            viewfli.removeAllViews();//清除旧的view
            for (int i = 0; i < listData.size(); i++) {
                viewfli.addView(listData.get(i));
            }
            viewfli.setInAnimation(getContext(), R.anim.push_up_in);
            viewfli.setOutAnimation(getContext(), R.anim.push_up_out);
            // With an empty notice list the flipper is started with no children and shows nothing.
            viewfli.startFlipping();
        }
    }

    private List<TextView> getGongGaoData(List<HomeValueBean.NoticeListBean> noticeList) {
        List<TextView> textViews = new ArrayList<>();
        // A null notice list yields an empty list rather than null.
        if (noticeList != null) {
            for (HomeValueBean.NoticeListBean element : noticeList) {  //遍历集合中的元素
                TextView textView = new TextView(getContext());
                textView.setText(element.getTitles());
                textView.setTextSize(15.0f);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Single line with end ellipsis keeps each notice to one row in the flipper,
                // whatever the title length.
                textView.setSingleLine(true);
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
                //给view设置点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes to the notice list only when the notice's content is
                        // non-empty; the notice itself is not passed on.
                        if (!element.getContent().equals("")) {
                            Intent intent = new Intent(getContext(), GongGaoListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                //把view添加到集合中
                textViews.add(textView);

            }
        }
        return textViews;
    }

    /**
     * @opt 设置指示点
     */
    public void initPointView(LinearLayout llPoint, int allCount, int selectIndex) {
        // Existing dots are removed first; with zero or one page nothing is drawn, so a single
        // page shows no indicator.
        llPoint.removeAllViews();
        if (allCount <= 1) {
            return;
        }
        // One dot per page, with selectIndex drawn in the selected style. For allCount 3 and
        // selectIndex 1 the dots are unselected, selected, unselected. A selectIndex outside
        // 0..allCount-1 leaves every dot unselected.
        for (int i = 0; i < allCount; i++) {
            ImageView imageView = new ImageView(mActivity);
            // Each dot is twelvedp wide and four high, with the same margin on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.twelvedp), (int) getResources().getDimension(R.dimen.four));
            params.leftMargin = (int) getResources().getDimension(R.dimen.hot_activity_viewpage_margin);
            params.rightMargin = (int) getResources().getDimension(R.dimen.hot_activity_viewpage_margin);
            imageView.setLayoutParams(params);
            if (i == selectIndex) {
                imageView.setBackground(getResources().getDrawable(R.drawable.bg_point_select_blue));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.bg_point_unselect));
            }
            llPoint.addView(imageView);
        }
    }

    /**
     * @openDoor 获取其他门禁
     */
    private void getOherDevice() {
        // The request is issued and the listener attached afterwards. On success the device list
        // goes to the picker; errors are silently dropped.
        OtherDeviceModule otherDeviceModule = new OtherDeviceModule(mActivity, true);
        otherDeviceModule.getOherDevice();
        otherDeviceModule.setGetOtherDeviceListener(new OtherDeviceModule.GetOherDeviceSuccessListener() {
            @Override
            public void getOherDeviceSuccess(List<OtherMenJinRsp.ResultBean> resultBeanList) {
                showDialogQitamenjin(resultBeanList);
            }

            @Override
            public void getOherDeviceError(String msg) {
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Both this receiver and LoginReceiver go through LocalBroadcastManager, so they only see
        // broadcasts sent inside this app process.
        filter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only intents whose "data" extra equals "refresh" trigger a reload; a missing
                // extra does not match.
                if ("refresh".equals(intent.getStringExtra("data"))) {
                    refresh();
                }
            }
        };
        //注册
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, filter);
    }

    private void refresh() {
        // The permission check runs only for logged-in users; the home reload runs in either case.
        if (MyApplication.getInstance().getUserInfo() != null) {
            getPermission();
        }
        getNewHomeValue();
    }

    /**
     * @opt 其他门禁选择框
     */
    private void showDialogQitamenjin(List<OtherMenJinRsp.ResultBean> resultBeanList) {
        final List<String> listMenjin = new ArrayList<>();
        final List<String> listId = new ArrayList<>();

        // Entries with an empty device name are skipped. Names and door codes are added in pairs,
        // so the two lists stay index-aligned.
        for (int i = 0; i < resultBeanList.size(); i++) {
            String acsDevName = resultBeanList.get(i).getAcsDevName();
            String doorIndex = resultBeanList.get(i).getAcsDevIndexCode();
            String doorIndexCode = resultBeanList.get(i).getDoorIndexCode();

            if (!TextUtils.isEmpty(acsDevName)) {
                listMenjin.add(acsDevName);
                listId.add(doorIndexCode);
            }
        }
        // If every entry was skipped, or the list was empty, a toast is shown and no picker opens.
        if (listMenjin.size() == 0) {
            ToastUtil.show(mActivity, "暂无门禁可选");
            return;
        }
        PopWindowUtil popWindowUtil = new PopWindowUtil(mActivity);
        // The cast is valid because listMenjin was created as an ArrayList.
        popWindowUtil.showQitamenjinDialog(mActivity, (ArrayList<String>) listMenjin);
        popWindowUtil.setOnGetDialogDate(new PopWindowUtil.OnGetDialogDate() {
            @Override
            public void ongetData(String name, int i) {
                Log.e(TAG, "ongetData: " + 123);
                // The picker index maps straight into listId. For entries [A, "", C] the lists are
                // [A, C] and [codeA, codeC], so picking index 1 opens codeC.
                String doorIndexCode = listId.get(i);
                openDoor(doorIndexCode);
            }
        });
    }

    /**
     * @opt 打开门禁
     */
    private void openDoor(String divindex) {
        // A null door code opens a fixed web page titled as having no permission instead of
        // attempting to open a door.
        if (divindex == null) {
            Intent intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("web_url", "https://app.example/fkyy/NotOpen.html");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(mActivity, intent);
        } else {
            Log.e("divindex", divindex);
            DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse();

            // The door code goes to OpenDoorModule, which performs the open request; the context
            // is cast to Activity.
            OpenDoorModule openDoorModule = new OpenDoorModule((Activity) getContext(), true);
            openDoorModule.setOpenDoor(divindex);//打开门禁
        }
    }

    /**
     * 设置状态栏占位布局的颜色和高度
     */
    private void addStatusViewWithColor(int color, LinearLayout linearLayout) {


        // The bar's LayoutParams are cast to ConstraintLayout.LayoutParams, so the bar must sit
        // directly inside a ConstraintLayout or a ClassCastException is thrown.
        linearLayout.setBackgroundColor(color);
        //获取状态栏控件的布局参数对象
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();
        //设置状态栏的高度为刚刚获取的状态栏高度
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mActivity);
        //把布局的参数设置到状态栏控件上
        linearLayout.setLayoutParams(layoutParams);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * The fragment is registered as a click listener type, but this handler does nothing; each
     * view uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * @opt 首页HOME数据
     */
    private void getNewHomeValue() {
        // Login state is taken as "user info present". The logged-in path falls back to the
        // anonymous path on error.
        if (MyApplication.getInstance().getUserInfo() != null) {
            getLoginValue();
        } else {
            getNoLoginValue();
        }
    }


    /**
     * @opt 获取权限
     */
    private void getPermission() {
        mainActivity = (MainActivity) getActivity();
        // Both storage permissions must be granted to skip the request; if either one is missing,
        // both are requested together.
        boolean readFlag = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean writeFlag = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!readFlag || !writeFlag) {
            // 展示未授权弹窗
            mainActivity.getHintHelper().showPermissionHint(getActivity(), "需要访问您设备上的照片、视频、音频等媒体文件，该权限将用于门禁视频对讲功能。");
            // The result comes back in onRequestPermissionsResult under
            // READ_EXTERNAL_STORAGE_REQUEST_CODE, which dismisses the hint shown just above.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            // 隐藏未授权弹窗
            mainActivity.getHintHelper().dismiss();
        }
    }

    /**
     * @opt 获得已登录信息
     */
    private void getLoginValue() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // An empty string is sent when no village was picked.
        String chooseVillageID = (String) SharedPreferencesUtil.getData("home_villageId", "");
        HomeNewValueModule homeNewValueModule = new HomeNewValueModule(getActivity(), false);
        homeNewValueModule.getHomeValue(chooseVillageID);

        homeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean homeValueBean) {
                // The notice area is shown again here because an earlier failed load may have
                // hidden it.
                home_head_gong_gao.setVisibility(View.VISIBLE);
                Tel = homeValueBean.getResult().getCustomerTel();
                JumpActivityUtils jumpActivityUtils = new JumpActivityUtils(getContext(), getActivity(), Tel);
                // homeRspNew is replaced so the title click handler lists this response's
                // villages.
                homeRspNew = homeValueBean;
                dropMenuAdapter = new DropMenuAdapter(getContext(), getActivity(), homeValueBean.getResult().getDropMenu());
                dropMenuList.setAdapter(dropMenuAdapter);
                dropMenuAdapter.setOnItemClickListener(new DropMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The click looks the item up again in the response captured by this
                        // callback, so it always matches this adapter's list.
                        JumpActivityUtils.JumpActivity(app_title, homeValueBean.getResult().getDropMenu().get(pos));
                    }
                });
                // Both lists are cleared before refilling, so the adapters built below show only
                // this response.
                HomeIndexMenuList.clear();
                HomeAllMenuList.clear();
                HomeIndexMenuList.addAll(homeValueBean.getResult().getIndexMenu());
                // The all-menu grid is capped at eight items: a response with 11 keeps items 0–7,
                // one with 5 keeps all 5. Above eight, the field becomes a subList view of the
                // response's list rather than a copy.
                if (homeValueBean.getResult().getAllMenu().size() > 8)
                    HomeAllMenuList = homeValueBean.getResult().getAllMenu().subList(0, 8);
                else
                    HomeAllMenuList.addAll(homeValueBean.getResult().getAllMenu());
                homeHeadAdapter1 = new HomeRkAdapter(getContext(), mActivity, HomeIndexMenuList);
                // Four columns, so the capped all-menu grid fills at most two rows.
                GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 4);
                home_indexMenu.setLayoutManager(layoutManager1);
                home_indexMenu.setAdapter(homeHeadAdapter1);
                homeHeadAdapter1.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Reads the field at click time, so it uses the list that was current when
                        // the click happened.
                        JumpActivityUtils.JumpActivity(app_title, HomeIndexMenuList.get(pos));
                    }
                });
                homeHeadAdapter2 = new HomeRkAdapter(getContext(), mActivity, HomeAllMenuList);
                GridLayoutManager layoutManager2 = new GridLayoutManager(mActivity, 4);
                home_allMenu.setLayoutManager(layoutManager2);
                home_allMenu.setAdapter(homeHeadAdapter2);
                homeHeadAdapter2.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // HomeAllMenuList may have been reassigned, so this lookup uses whatever
                        // list the field holds when clicked.
                        JumpActivityUtils.JumpActivity(app_title, HomeAllMenuList.get(pos));
                    }
                });
                //公告滚动
                setGongGao(homeValueBean.getResult().getNoticeList());

                //多彩缤纷列表
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
                linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                home_head_duocai_binfen_list.setLayoutManager(linearLayoutManager1);
                // The showcase list is passed both to the constructor and to setList below.
                duoCaiBinFenAdapter = new DuoCaiBinFenAdapter(getActivity(), getContext(), homeValueBean.getResult().getColorfulList());
                home_head_duocai_binfen_list.setAdapter(duoCaiBinFenAdapter);

                // app_title is set after the menu listeners are attached; they read it only on
                // click, so they see this value.
                app_title = homeValueBean.getResult().getAppTitle();
                duoCaiBinFenAdapter.setList(homeValueBean.getResult().getColorfulList());
                duoCaiBinFenAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener<HomeValueBean.ColorfulListBean>() {
                    @Override
                    public void onItemClick(int position, RecyclerView.ViewHolder viewHolder, HomeValueBean.ColorfulListBean data) {
                        startActivity(new Intent(getContext(), DuoCaiListActivity.class));
                    }
                });
                // The village title area shows the app title from the response, not the village
                // name.
                main_actionbar_title.setText(app_title);
            }

            @Override
            public void getNewHomeError() {
                //清除本地身份认证缓存
                MyApplication.getInstance().getSharedPreferencesUtil();
                // On a failed logged-in load, the cached auth data and the chosen village are
                // cleared, so the next logged-in load sends an empty village id.
                SharedPreferencesUtil.putData("userRealAuthVo", "");
                MyApplication.getInstance().getSharedPreferencesUtil();
                SharedPreferencesUtil.putData("home_villageId", "");
                // Falls back to the anonymous load so the screen still gets content; the notice
                // area is hidden right after the request is issued.
                getNoLoginValue();
                home_head_gong_gao.setVisibility(View.GONE);
            }
        });


    }

    /**
     * @opt 获得未登录信息
     */
    private void getNoLoginValue() {

        // Same rebuild steps as the logged-in path, but without a village id and without clearing
        // stored data on error.
        HomeNewValueModule homeNewValueModule = new HomeNewValueModule(getActivity(), false);
        homeNewValueModule.getHomeNoValue();

        homeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean homeValueBean) {
                home_head_gong_gao.setVisibility(View.VISIBLE);
                Tel = homeValueBean.getResult().getCustomerTel();
                JumpActivityUtils jumpActivityUtils = new JumpActivityUtils(getContext(), getActivity(), Tel);
                // homeRspNew is replaced here too, so the title click handler would list this
                // response's villages.
                homeRspNew = homeValueBean;

                dropMenuAdapter = new DropMenuAdapter(getContext(), getActivity(), homeValueBean.getResult().getDropMenu());
                dropMenuList.setAdapter(dropMenuAdapter);
                dropMenuAdapter.setOnItemClickListener(new DropMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        JumpActivityUtils.JumpActivity(app_title, homeValueBean.getResult().getDropMenu().get(pos));
                    }
                });
                HomeIndexMenuList.clear();
                HomeAllMenuList.clear();
                HomeIndexMenuList.addAll(homeValueBean.getResult().getIndexMenu());
                // Same eight-item cap as in the logged-in path.
                if (homeValueBean.getResult().getAllMenu().size() > 8)
                    HomeAllMenuList = homeValueBean.getResult().getAllMenu().subList(0, 8);
                else
                    HomeAllMenuList.addAll(homeValueBean.getResult().getAllMenu());
                homeHeadAdapter1 = new HomeRkAdapter(getContext(), mActivity, HomeIndexMenuList);
                GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 4);
                home_indexMenu.setLayoutManager(layoutManager1);
                home_indexMenu.setAdapter(homeHeadAdapter1);
                homeHeadAdapter1.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        JumpActivityUtils.JumpActivity(app_title, HomeIndexMenuList.get(pos));
                    }
                });
                homeHeadAdapter2 = new HomeRkAdapter(getContext(), mActivity, HomeAllMenuList);
                GridLayoutManager layoutManager2 = new GridLayoutManager(mActivity, 4);
                home_allMenu.setLayoutManager(layoutManager2);
                home_allMenu.setAdapter(homeHeadAdapter2);
                homeHeadAdapter2.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        JumpActivityUtils.JumpActivity(app_title, HomeAllMenuList.get(pos));
                    }
                });
                //公告滚动
                setGongGao(homeValueBean.getResult().getNoticeList());

                //多彩缤纷列表
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
                linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                home_head_duocai_binfen_list.setLayoutManager(linearLayoutManager1);
                duoCaiBinFenAdapter = new DuoCaiBinFenAdapter(getActivity(), getContext(), homeValueBean.getResult().getColorfulList());
                home_head_duocai_binfen_list.setAdapter(duoCaiBinFenAdapter);

                // Here setList runs before app_title is assigned; the order has no effect because
                // the list does not read the title.
                duoCaiBinFenAdapter.setList(homeValueBean.getResult().getColorfulList());
                app_title = homeValueBean.getResult().getAppTitle();
                duoCaiBinFenAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener<HomeValueBean.ColorfulListBean>() {
                    @Override
                    public void onItemClick(int position, RecyclerView.ViewHolder viewHolder, HomeValueBean.ColorfulListBean data) {
                        startActivity(new Intent(getContext(), DuoCaiListActivity.class));
                    }
                });
                main_actionbar_title.setText(app_title);
            }

            @Override
            public void getNewHomeError() {
                // Only the notice area is hidden on error; the adapters from any earlier load stay
                // in place.
                home_head_gong_gao.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Non-static inner receiver, so it holds the fragment instance and calls its reload directly.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter registered in onCreate admits only
            // this action.
            if (TextUtils.equals("getDataSucceed", intent.getAction())) {
                refresMineContent();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here, pairing with the registrations in onCreate and
        // onActivityCreated.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * @opt 更新HOME数据
     */
    private void refresMineContent() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Logs the cached home JSON, then reloads from the network through the same login or
        // anonymous branch.
        Log.e("TAG", "refresMineContent: " + (String) SharedPreferencesUtil.getData("homeDataJson", ""));
        getNewHomeValue();
    }
}
