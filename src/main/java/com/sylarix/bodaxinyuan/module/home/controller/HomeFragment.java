/*
 * Builds and refreshes the home screen of a residential-community app: a quick drop-down menu, two
 * four-column menu grids, a flipping notice bar, a horizontal "colorful" list, and a title that
 * opens a village picker. Content comes from HomeNewValueModule, which is asked for the logged-in
 * or the anonymous home data depending on whether user info exists. Each successful reply is kept
 * in homeRspNew and Tel, and every adapter is rebuilt from it. A reload is started from
 * onCreateView, onResume, a village choice and two local broadcasts. Menu taps all pass through
 * JumpActivity, which routes by login state, access rights, the stored village id and the item's
 * label.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.bean.FunctionBean;
import com.sylarix.bodaxinyuan.common.dialog.MessagePopupWindow;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.MultiStateLayout;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.common.view.PopWindowUtil;
import com.sylarix.bodaxinyuan.module.home.adapter.DropMenuAdapter;
import com.sylarix.bodaxinyuan.module.home.adapter.HomeRkAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.home.view.SlideCloseFrameLayout;
import com.sylarix.bodaxinyuan.module.mine.bean.DeviceInfoResponse;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.module.HomeNewValueModule;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule;
import com.sylarix.bodaxinyuan.module.mine.module.OtherDeviceModule;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.CallPhoneUtil;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the home tab; all header widgets live in headView, which is handed to the main
 * list adapter rather than added to root_view directly.
 */
public class HomeFragment extends MyFragment implements View.OnClickListener {

    public static final String TAG = "HomeFragment";
    private LinearLayout layout_status_bar;
    private RecyclerView dropMenuList;
    private View root_view;
    private LinearLayout home_head_gong_gao;
    private ViewFlipper viewfli;
    private CommonRecyclerView recyclerview_service_main;
    private View headView;
    private RecyclerView home_indexMenu;
    private RecyclerView home_allMenu;
    private TextView ceshi;
    /**
     * Adapter of the main vertical list; it is created once with a null list and the inflated
     * header view, and it is never replaced on refresh.
     */
    private HomeAdapter homeAdapter;
    private RecyclerView home_head_duocai_binfen_list;
    private MultiStateLayout multiStateLayout;
    private SlideCloseFrameLayout close_fragment_layout;

    private HomeRkAdapter homeHeadAdapter1;
    private HomeRkAdapter homeHeadAdapter2;
    private DropMenuAdapter dropMenuAdapter;
    private DuoCaiBinFenAdapter duoCaiBinFenAdapter;
    // 首页头部  首页标题
    private TextView main_actionbar_title;
    //首页头部 小区选择
    private MessagePopupWindow mMessagePopupWindow;
    private HomeValueBean homeRspNew;
    /**
     * Items shown in the first grid; the list object is kept and refilled in place on each reply,
     * so the click listeners index into the current contents.
     */
    private List<HomeValueBean.indexMenuListBean> HomeIndexMenuList = new ArrayList<>();
    /**
     * Items shown in the second grid; it holds at most eight entries, and on a long reply the
     * field is reassigned rather than refilled.
     */
    private List<HomeValueBean.indexMenuListBean> HomeAllMenuList = new ArrayList<>();
    private int currentPosition = -1;
    private int totalPage = 0;
    private LinearLayout new_cuocai_binfen_ll;
    private FunctionBean functionBean;
    private FunctionBean functionBean1;
    private FunctionBean functionBean2;
    private FunctionBean functionBean3;
    private FunctionBean functionBean4;
    private FunctionBean functionBean5;
    private FunctionBean functionBean6;
    private FunctionBean functionBean7;
    private FunctionBean functionBean8;
    private FunctionBean functionBean9;
    /**
     * Title text from the latest reply; it is shown in the action bar and passed to the "更多" and
     * "全部" screens, and it stays null until the first reply arrives.
     */
    private String app_title;
    /**
     * Customer phone number dialed for the "联系客服" item; it stays empty until a home reply supplies
     * it.
     */
    private String Tel ="";
    /**
     * Receiver for the "getDataSucceed" local broadcast; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private LoginReceiver mRefreshBroadcastReceiver;
    /**
     * Receiver for the refresh broadcast; it is registered in onActivityCreated and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view exists, so a "getDataSucceed" broadcast can
        // arrive before onCreateView; its handler reaches getNewHomeValue, whose callbacks touch
        // the header views.
        mRefreshBroadcastReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("getDataSucceed");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mRefreshBroadcastReceiver, filter);
        //获取首页数据
        String homeDataJson = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("homeDataJson", "");
        // homeRspNew holds the cached home JSON from preferences until a home reply replaces it.
        // Only the village popup reads it.
        homeRspNew = JsonUtil.fromJson(homeDataJson, HomeValueBean.class);
    }


    /**
     * Inflates the page and a separate header layout, wires the widgets, then starts the first
     * data load; onResume starts another load right after this one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_home, container, false);
        // The header is inflated with attachToRoot false because it is given to HomeAdapter, not
        // placed inside root_view.
        headView = inflater.inflate(R.layout.fragment_home_head, container, false);
        //findView
        initView();
        // initView must run first, because the reply callbacks write straight into the widgets it
        // finds.
        getNewHomeValue();

        return root_view;
    }


    /**
     * Finds the views and attaches the listeners that do not depend on server data; the menus,
     * notices and list are filled later by the reply handlers.
     */
    private void initView() {

        multiStateLayout = root_view.findViewById(R.id.multiStateLayout);
        close_fragment_layout = root_view.findViewById(R.id.close_fragment_layout);
        // On a finished slide, the direction decides the final visibility of multiStateLayout:
        // left leaves it GONE, right leaves it VISIBLE; a partial slide changes nothing.
        close_fragment_layout.setOnSlideCloseListener(new SlideCloseFrameLayout.OnSlideCloseListener() {
            @Override
            public void onStartSlide() {

            }

            @Override
            public void onStopSlide(boolean fullySlid, boolean toLeft) {
                if (fullySlid){
                    if (toLeft){
                        multiStateLayout.setVisibility(View.VISIBLE);
                        multiStateLayout.setVisibility(View.GONE);

                    }else {
                        multiStateLayout.setVisibility(View.GONE);
                        multiStateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dropMenuList = root_view.findViewById(R.id.dropMenuList);
        ceshi = headView.findViewById(R.id.ceshi);
        // Tapping this header view opens a fixed web page in BrowserActivity with a fixed title;
        // the token read here is not added to the intent.
        ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokin = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("tokin", "");
                Intent returnIntent = new Intent(getContext(), BrowserActivity.class);
                returnIntent.putExtra("web_url", "http://203.0.113.1:8811/#/application-housing?client=app");
                returnIntent.putExtra("web_title", "登录");
                IntentUtil.startNewActivityWithData((Activity) getContext(), returnIntent);
            }
        });
        main_actionbar_title = headView.findViewById(R.id.main_actionbar_title);
        layout_status_bar = headView.findViewById(R.id.layout_status_bar);
        home_indexMenu = headView.findViewById(R.id.home_indexMenu);
        home_allMenu = headView.findViewById(R.id.home_allMenu);
        // The stored village id is read only once, while the view is built; the title listener
        // below captures this value and passes it to the picker as the current choice.
        String home_villageId = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("home_villageId", "");
        // The picker opens only for a logged-in user whose home data parsed; otherwise the tap
        // does nothing.
        main_actionbar_title.setOnClickListener(new View.OnClickListener() {// 小区选择
            @Override
            public void onClick(final View v) {
                // Without a home reply yet (an empty or unreadable cache) there is no village list.
                if (MyApplication.getInstance().isLogined() && homeRspNew != null && homeRspNew.getResult() != null) {
                    // The village list comes from homeRspNew: the cached JSON parsed in onCreate,
                    // then the last successful response handled below.
                    mMessagePopupWindow = new MessagePopupWindow(getActivity(), homeRspNew.getResult().getVillageList(), home_villageId, new MessagePopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String villageId) {
                            // 保存选中的小区Id
                            MyApplication.getInstance().getSharedPreferencesUtil().putData("home_villageId", villageId);
                            mMessagePopupWindow.dismiss();
                            getNewHomeValue();
                        }

                    });
                    // The content view has not been laid out yet, so it is measured with no limits
                    // to get the width that the offset below needs.
                    mMessagePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // The popup's right edge lands 40 px right of the anchor's center; for
                    // example, with content width 300 and anchor width 200, the x offset is -(300
                    // - (100 + 40)) = -160.
                    mMessagePopupWindow.showAsDropDown(v, -(mMessagePopupWindow.getContentView().getMeasuredWidth() - (v.getWidth() / 2 + 20 * 2)), 0);

                }
            }
        });
        home_head_gong_gao = headView.findViewById(R.id.home_head_gong_gao);
        viewfli = headView.findViewById(R.id.viewfli);
        // A tap anywhere on the notice bar opens the full notice list.
        home_head_gong_gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GongGaoListActivity.class));

            }
        });


        // Tapping the colorful section header opens its list screen, the same target as tapping a
        // single item.
        new_cuocai_binfen_ll = headView.findViewById(R.id.new_cuocai_binfen_ll);
        new_cuocai_binfen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DuoCaiListActivity.class));
            }
        });

        home_head_duocai_binfen_list = headView.findViewById(R.id.home_head_duocai_binfen_list);
        // An alpha of 0 makes the status-bar spacer fully transparent; only its height matters.
        addStatusViewWithColor(Color.argb(0, 255, 255, 255), layout_status_bar);
        // The list is built here so that HomeAdapter holds headView before any reply fills the
        // header.
        recyclerview_service_main = root_view.findViewById(R.id.recyclerview_service_main);
        initMainRecyclerview();

        DisplayUtil.getWidth(mActivity);
    }

    // 公告文本数组
    private void setGongGao(List<HomeValueBean.NoticeListBean> value) {
        // Builds one TextView per notice and puts them all into the flipper; getGongGaoData always
        // returns a list, which is empty when the input is null.
        List<TextView> textViews = getGongGaoData(value);
        // 设置切换内容
        if (viewfli == null || textViews == null) {
            return;
        }
        // 清除上次加载的公告，避免重复
        viewfli.removeAllViews();
        for (int i = 0; i < textViews.size(); i++) {
            viewfli.addView(textViews.get(i));
        }
        // 设置切换动画
        viewfli.setInAnimation(getContext(), R.anim.push_up_in);
        viewfli.setOutAnimation(getContext(), R.anim.push_up_out);
        // 开始轮播
        viewfli.startFlipping();
    }

    private List<TextView> getGongGaoData(List<HomeValueBean.NoticeListBean> list) {
        List<TextView> textViews = new ArrayList<>();
        if (list != null) {
            for (final HomeValueBean.NoticeListBean notice : list) {
                TextView textView = new TextView(getContext());
                textView.setText(notice.getTitles());
                textView.setTextSize(13);// 设置字体大小
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);// 设置单行显示
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a notice with non-empty content opens the list screen; a tap on a
                        // notice with empty content is ignored.
                        if (!notice.getContent().equals("")) {
                            Intent intent = new Intent(getContext(), GongGaoListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                textViews.add(textView);
            }
        }
        return textViews;
    }


    /**
     * 指示点
     *
     * @param mLlNews
     * @param currentNewsType
     */
    public void initPointView(LinearLayout mLlNews, int newsnumber, int currentNewsType) {
        // Clears old dots first, so repeated calls never stack dots; for example, newsnumber 3
        // with currentNewsType 1 draws three dots with the second one selected, and newsnumber 1
        // draws none.
        mLlNews.removeAllViews();
        // 如果只有一条数据时 不显示指示点
        if (newsnumber <= 1) {
            return;
        }
        // Each dot has the same size and margins, so only the background marks the selected one.
        for (int i = 0; i < newsnumber; i++) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.twelvedp), (int) getResources().getDimension(R.dimen.four));
            param.leftMargin = (int) getResources().getDimension(R.dimen.hot_activity_viewpage_margin);// 左边距
            param.rightMargin = (int) getResources().getDimension(R.dimen.hot_activity_viewpage_margin);// 右边距
            imageView.setLayoutParams(param);
            if (i == currentNewsType) {//选中状态
                imageView.setBackground(getResources().getDrawable(R.drawable.bg_point_select_blue));
            } else {//未选中状态
                imageView.setBackground(getResources().getDrawable(R.drawable.bg_point_unselect));
            }
            mLlNews.addView(imageView);
        }
    }

    /***
     *  RecyclerView适配数据 首页内容 主Recyclerview
     */
    private void initMainRecyclerview() {
        // The header view goes in here, so everything the replies fill is shown through this
        // adapter.
        homeAdapter = new HomeAdapter(mActivity, null, headView);
        recyclerview_service_main.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview_service_main.setAdapter(homeAdapter);
    }


    /***
     *  其它门禁
     */
    private void getOherDevice() {
        // A new module is made for each request; the success callback opens the door picker, and
        // the error callback shows the message as a toast.
        OtherDeviceModule otherDeviceModule = new OtherDeviceModule(mActivity, true);
        otherDeviceModule.getOherDevice();
        otherDeviceModule.setGetOtherDeviceListener(new OtherDeviceModule.GetOherDeviceSuccessListener() {
            @Override
            public void getOherDeviceSuccess(List<OtherMenJinRsp.ResultBean> result) {
                showDialogQitamenjin(result);
            }

            @Override
            public void getOherDeviceError(String message) {
                ToastUtil.show(getContext(), message);
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and then adding the status bar flag reapplies it each time the page returns to
        // the front, after another screen may have changed it.
        StatusBarUtil.clearStatusBarFlag(mActivity);
        StatusBarUtil.addStatusBarFlag(mActivity);
        // The home data is reloaded on every resume, so village or login changes made elsewhere
        // show up on return.
        getNewHomeValue();

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //监听刷新广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Listens for the same local broadcast action that other screens can send; only an extra
        // named "data" equal to "refresh" triggers a reload.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");//拿到进行更新的具体类型
                // The string is compared with the constant first, so a missing extra gives false
                // instead of an exception.
                if ("refresh".equals(data)) {
                    refresh();
                }
            }
        };
        /**
         * 注册广播
         */
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * Reloads all home content through the same path as onResume.
     */
    private void refresh() {
        getNewHomeValue();
    }


    /**
     * 其它门禁
     */
    private void showDialogQitamenjin(List<OtherMenJinRsp.ResultBean> result) {
        final ArrayList<String> names = new ArrayList<>();// 名字
        final ArrayList<String> doorIndexCodes = new ArrayList<>();// doorIndexCode
        // names and doorIndexCodes are parallel lists. A device with an empty name is left out of both, so the
        // dialog position picks the matching door code.
        for (int i = 0; i < result.size(); i++) {
            String name = result.get(i).getAcsDevName();
            String index = result.get(i).getAcsDevIndexCode();
            String doorIndexCode = result.get(i).getDoorIndexCode();
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
                doorIndexCodes.add(doorIndexCode);
            }
        }
        // When every device lacks a name, a toast is shown and no dialog opens.
        if (names.size() == 0) {
            ToastUtil.show(mActivity, "暂无门禁可选");
            return;
        }
        // The dialog lists only the names; the chosen index is mapped back through doorIndexCodes
        // when the callback fires.
        PopWindowUtil popWindowUtil = new PopWindowUtil(mActivity);
        popWindowUtil.showQitamenjinDialog(mActivity, names);
        // Example: devices named A, "" and B give names [A, B] and codes [c0, c2]; choosing
        // position 1 opens the door with c2, not c1.
        popWindowUtil.setOnGetDialogDate(new PopWindowUtil.OnGetDialogDate() {
            @Override
            public void ongetData(String spinners, int positions) {
                Log.e(TAG, "ongetData: 123");
                //--------------------------开门---------------------------
                openDoor(doorIndexCodes.get(positions));
            }

        });
    }



    /**
     * 开门
     */
    private void openDoor(String index) {
        // A null code opens a fixed web page titled "暂无权限"; a code hands the door request to
        // OpenDoorModule, whose result handling lies inside that module.
        if (index == null) {
            Intent intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("web_url", "https://portal.example/fkyy/NotOpen.html");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(mActivity, intent);

        } else {
            // The DeviceInfoResponse made here is not passed anywhere.
            DeviceInfoResponse rsp = new DeviceInfoResponse();
            OpenDoorModule openDoorModule = new OpenDoorModule((Activity) getContext(), true);
            openDoorModule.setOpenDoor(index);
        }
    }



    private void addStatusViewWithColor(int color, LinearLayout layout_status_bar) {
        //设置背景颜色
        layout_status_bar.setBackgroundColor(color);
        // The cast requires layout_status_bar to sit directly inside a ConstraintLayout; any other
        // parent would throw a ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout_status_bar.getLayoutParams();
        //添加高度
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mActivity);
        layout_status_bar.setLayoutParams(layoutParams);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The choice of request depends on user info being present, while JumpActivity checks
     * isLogined; both results finish in the same kind of success handler.
     */
    private void getNewHomeValue() {

        if (MyApplication.getInstance().getUserInfo() != null) {
            getLoginValue();
        } else {
            getNoLoginValue();
        }

    }
    /*登录接口
    *
    * */
    private void getLoginValue() {
        // An empty village id is still sent; the chosen village is read fresh on each call, so a
        // new pick from the popup takes effect at once.
        String home_villageId = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("home_villageId", "");
        // A new module per request means each call registers its own listener, so overlapping
        // loads each deliver their own reply.
        HomeNewValueModule homeNewValueModule = new HomeNewValueModule(getActivity(), false);
        homeNewValueModule.getHomeValue(home_villageId);
        homeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean response) {

                // The notice bar is shown on success and hidden on error, so it only appears when
                // notice data could be loaded.
                home_head_gong_gao.setVisibility(View.VISIBLE);
                // Replacing homeRspNew here makes the village picker use the newest village list
                // instead of the cached JSON.
                homeRspNew = response;
                Tel = response.getResult().getCustomerTel();
                //快捷菜单
                dropMenuAdapter = new DropMenuAdapter(getContext(), getActivity(), response.getResult().getDropMenu());
                // The drop menu adapter is rebuilt from the reply each time; a tap first hides the
                // slide-close layout and then routes the item.
                dropMenuList.setAdapter(dropMenuAdapter);
                dropMenuAdapter.setOnItemClickListener(new DropMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        close_fragment_layout.setVisibility(View.GONE);
                        // Tel is set again from this response, as when it arrived.
                        Tel = response.getResult().getCustomerTel();
                        JumpActivity(response.getResult().getDropMenu().get(position));
                    }
                });
                //首页导航栏
                HomeIndexMenuList.clear();
                // Both lists are cleared before refilling, so a repeated reply does not add
                // duplicate entries.
                HomeAllMenuList.clear();
                HomeIndexMenuList.addAll(response.getResult().getIndexMenu());
                //全部菜单
                if (response.getResult().getAllMenu().size()>8){
                    // Only the first eight items are shown, which is two full rows in the
                    // four-column grid; for example, a reply with 11 items keeps items 0 to 7,
                    // while one with 5 items keeps all 5.
                    HomeAllMenuList = response.getResult().getAllMenu().subList(0,8);
                }else {
                    HomeAllMenuList.addAll(response.getResult().getAllMenu());
                }

                // The grid adapters are created anew on each reply, with four items per row.
                homeHeadAdapter1 = new HomeRkAdapter(getContext(), mActivity, HomeIndexMenuList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4) ;
                home_indexMenu.setLayoutManager(gridLayoutManager);
                home_indexMenu.setAdapter(homeHeadAdapter1);
                homeHeadAdapter1.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        JumpActivity(HomeIndexMenuList.get(position));
                    }
                });
                // This adapter gets whichever list the size check left in the field, so its click
                // handler reads the same list object.
                homeHeadAdapter2 = new HomeRkAdapter(getContext(), mActivity, HomeAllMenuList);
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mActivity, 4) ;
                home_allMenu.setLayoutManager(gridLayoutManager2);
                home_allMenu.setAdapter(homeHeadAdapter2);
                homeHeadAdapter2.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        JumpActivity(HomeAllMenuList.get(position));
                    }
                });
                //公告
                setGongGao(response.getResult().getNoticeList());

                //多彩缤纷
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                home_head_duocai_binfen_list.setLayoutManager(linearLayoutManager);
                duoCaiBinFenAdapter = new DuoCaiBinFenAdapter(getActivity(), getContext(), response.getResult().getColorfulList());
                home_head_duocai_binfen_list.setAdapter(duoCaiBinFenAdapter);
                // The title is set last, after all lists are filled, so it is shown only on a
                // reply that got this far.
                app_title = response.getResult().getAppTitle();
                duoCaiBinFenAdapter.setList(response.getResult().getColorfulList());
                duoCaiBinFenAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, RecyclerView.ViewHolder viewHolder, Object o) {
                        startActivity(new Intent(getContext(), DuoCaiListActivity.class));
                    }
                });

                 //顶部标题
                main_actionbar_title.setText(app_title);
            }

            @Override
            public void getNewHomeError() {
                // A failed logged-in request clears the stored auth info and village id, then
                // loads the anonymous content instead.
                MyApplication.getInstance().getSharedPreferencesUtil().putData("userRealAuthVo", "");
                MyApplication.getInstance().getSharedPreferencesUtil().putData("home_villageId", "");
                // The fallback keeps the page filled; its own error handler only hides the notice
                // bar.
                getNoLoginValue();
                home_head_gong_gao.setVisibility(View.GONE);
            }
        });
    }



    /*没登录接口
    *
    * */
    private void getNoLoginValue() {
        // Anonymous version of the load: no village id is sent, and on failure only the notice bar
        // is hidden while the old content stays.
        HomeNewValueModule homeNewValueModule = new HomeNewValueModule(getActivity(), false);
        homeNewValueModule.getHomeNoValue();
        homeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean response) {
                // The handling that follows matches the logged-in reply, except that a drop-menu
                // tap does not reset Tel.
                home_head_gong_gao.setVisibility(View.VISIBLE);
                homeRspNew = response;
                Tel = response.getResult().getCustomerTel();
                //快捷菜单
                dropMenuAdapter = new DropMenuAdapter(getContext(), getActivity(), response.getResult().getDropMenu());
                dropMenuList.setAdapter(dropMenuAdapter);
                dropMenuAdapter.setOnItemClickListener(new DropMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The slide-close layout is hidden before the item is routed, as in the
                        // logged-in handler.
                        close_fragment_layout.setVisibility(View.GONE);
                        JumpActivity(response.getResult().getDropMenu().get(position));
                    }
                });
                //首页导航栏
                HomeIndexMenuList.clear();
                HomeAllMenuList.clear();
                HomeIndexMenuList.addAll(response.getResult().getIndexMenu());
                //全部菜单
                if (response.getResult().getAllMenu().size()>8){
                    // The same cap of eight items as in the logged-in path, so the grid has the
                    // same layout either way.
                    HomeAllMenuList = response.getResult().getAllMenu().subList(0,8);
                }else {
                    HomeAllMenuList.addAll(response.getResult().getAllMenu());
                }
                homeHeadAdapter1 = new HomeRkAdapter(getContext(), mActivity, HomeIndexMenuList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
                home_indexMenu.setLayoutManager(gridLayoutManager);
                home_indexMenu.setAdapter(homeHeadAdapter1);
                homeHeadAdapter1.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        JumpActivity(HomeIndexMenuList.get(position));
                    }
                });
                homeHeadAdapter2 = new HomeRkAdapter(getContext(), mActivity, HomeAllMenuList);
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mActivity, 4);
                home_allMenu.setLayoutManager(gridLayoutManager2);
                home_allMenu.setAdapter(homeHeadAdapter2);
                homeHeadAdapter2.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        JumpActivity(HomeAllMenuList.get(position));
                    }
                });
                //公告
                setGongGao(response.getResult().getNoticeList());

                //多彩缤纷
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                home_head_duocai_binfen_list.setLayoutManager(linearLayoutManager);
                duoCaiBinFenAdapter = new DuoCaiBinFenAdapter(getActivity(), getContext(), response.getResult().getColorfulList());
                home_head_duocai_binfen_list.setAdapter(duoCaiBinFenAdapter);
                // The list is set twice, once through the constructor and once through setList, as
                // in the logged-in handler.
                duoCaiBinFenAdapter.setList(response.getResult().getColorfulList());
                app_title = response.getResult().getAppTitle();
                duoCaiBinFenAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, RecyclerView.ViewHolder viewHolder, Object o) {
                        startActivity(new Intent(getContext(), DuoCaiListActivity.class));
                    }
                });

                //顶部标题
                main_actionbar_title.setText(app_title);
            }

            @Override
            public void getNewHomeError() {
                // The old menus, notices and title stay on screen; only the notice bar is hidden.
                home_head_gong_gao.setVisibility(View.GONE);
            }
        });
    }

    /* 各模块跳转
     * */
    private void JumpActivity(HomeValueBean.indexMenuListBean bean) {
        // Quick repeated taps are dropped, so one item does not open two screens.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
            boolean isLogined = MyApplication.getInstance().isLogined();
            String home_villageId = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("home_villageId", "");
        // Logged-in users go through the village check; others are allowed in only for items with
        // access rights 0 and are otherwise sent to login.
        if (isLogined) {
            // Access rights 2 with no village chosen opens the item's Android URL as a web page,
            // whatever its label, instead of the native screens below.
            if (bean.getAccessRights() == 2 && home_villageId.equals("")) {
                //未选择小区
                Intent returnIntent = new Intent(getContext(), BrowserActivity.class);
                String androidUrls = bean.getAndroidUrls();
                String tokin = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("tokin", "");
                returnIntent.putExtra("web_url",  androidUrls);
                returnIntent.putExtra("web_title", bean.getNames());
                IntentUtil.startNewActivityWithData(getActivity(), returnIntent);
            } else {
                // Routing is by the item's display label, so a label changed on the server sends
                // the item to the generic web-page branch.
                if (TextUtils.equals("其它门禁", bean.getNames())) {
                    getOherDevice();
                } else if (TextUtils.equals("更多", bean.getNames())) {
                    Intent intent = new Intent(mActivity, HomeMoreActivity.class);
                    intent.putExtra("app_title", app_title);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                } else if (TextUtils.equals("全部", bean.getNames())) {
                    Intent intent = new Intent(mActivity, AllMenuActivity.class);
                    intent.putExtra("app_title", app_title);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                } else if (TextUtils.equals("一键开门", bean.getNames())) {
                    // This passes null, so "一键开门" always opens the no-permission page rather than
                    // sending an open request.
                    openDoor(null);
                } else if (TextUtils.equals("访客预约", bean.getNames())) {
                    Intent intent = new Intent(mActivity, FkyyFirstActivity.class);
                    mActivity.startActivity(intent);
                } else if (TextUtils.equals("最新服务", bean.getNames())) {
                    Intent intent = new Intent(mActivity, NewServeActivity.class);
                    mActivity.startActivity(intent);
                } else if (TextUtils.equals("联系客服", bean.getNames())) {
                    // Tel comes from the last reply; before any reply it is the empty string.
                    CallPhoneUtil.CallPhone(getContext(), getActivity(), Tel);
                } else {
                    // An item with no Android URL does nothing when tapped.
                    if (TextUtils.isEmpty(bean.getAndroidUrls())){
                        return;
                    }
                    String tokin = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("tokin", "");
                    Intent returnIntent = new Intent(getContext(), BrowserActivity.class);
                    returnIntent.putExtra("web_url", bean.getAndroidUrls());
                    returnIntent.putExtra("web_title", bean.getNames());
                    IntentUtil.startNewActivityWithData((Activity) getContext(), returnIntent);
                }
            }

        } else {
            // Only items with access rights 0 open without login; any other value opens
            // LoginActivity.
            if (bean.getAccessRights() == 0) {
                //无需登录
                if (bean.getNames().equals("保租房申请") || bean.getNames().equals("车位存储室")) {
                    // These two labels go straight to their web page without the label dispatch
                    // below.
                    String tokin = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("tokin", "");
                    Intent returnIntent = new Intent(getContext(), BrowserActivity.class);
                    returnIntent.putExtra("web_url", bean.getAndroidUrls());
                    returnIntent.putExtra("web_title", bean.getNames());
                    IntentUtil.startNewActivityWithData((Activity) getContext(), returnIntent);

                } else {
                    if (TextUtils.equals("其它门禁", bean.getNames())) {
                        // In this branch the access rights are 0, so isQianYue returns true and
                        // the device list is always fetched.
                        boolean qianYue = isQianYue(bean.getAccessRights(), home_villageId);
                        if (qianYue) {
                            getOherDevice();
                        }
                    } else if (TextUtils.equals("更多", bean.getNames())) {
                        Intent intent = new Intent(mActivity, HomeMoreActivity.class);
                        intent.putExtra("app_title", app_title);
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals("全部", bean.getNames())) {
                        Intent intent = new Intent(mActivity, AllMenuActivity.class);
                        intent.putExtra("app_title", app_title);
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals("一键开门", bean.getNames())) {
                        openDoor(null);
                    } else if (TextUtils.equals("访客预约", bean.getNames())) {
                        Intent intent = new Intent(mActivity, FkyyFirstActivity.class);
                        mActivity.startActivity(intent);
                    } else if (TextUtils.equals("最新服务", bean.getNames())) {
                        Intent intent = new Intent(mActivity, NewServeActivity.class);
                        mActivity.startActivity(intent);
                    } else if (TextUtils.equals("联系客服", bean.getNames())) {
                        CallPhoneUtil.CallPhone(getContext(), getActivity(), Tel);

                    } else {
                        if (TextUtils.isEmpty(bean.getAndroidUrls())){
                            return;
                        }
                        String tokin = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("tokin", "");
                        Intent returnIntent = new Intent(getContext(), BrowserActivity.class);
                        returnIntent.putExtra("web_url", bean.getAndroidUrls());
                        returnIntent.putExtra("web_title", bean.getNames());
                        IntentUtil.startNewActivityWithData((Activity) getContext(), returnIntent);
                    }
                }
            } else {

                // Items that need login open the login screen instead; the item is not opened
                // after login.
                Intent intent = new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }

        }

    }

    /**
     * Returns false only for access rights 2 with an empty village id; for example, (2, "") gives
     * false, while (2, "12") and (0, "") give true.
     */
    private boolean isQianYue(int accessRights, String home_villages) {
        if (accessRights == 2 && home_villages.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refresMineContent() {

        // The cached JSON is read only for the log line; the reload below does not use it.
        String homeDataJson = (String) MyApplication.getInstance().getSharedPreferencesUtil().getData("homeDataJson", "");
        Log.e("TAG", "refresMineContent: " + homeDataJson);
        getNewHomeValue();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here, one for each registration made in onCreate and in
        // onActivityCreated.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mRefreshBroadcastReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

    /**
     * The fragment is not set as a click listener on any view it builds, so this method gets no
     * calls from them.
     */
    @Override
    public void onClick(View v) {

    }


    //内部广播
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again even though the filter admits only "getDataSucceed", so
            // other actions are ignored if the registration ever changes.
            if (TextUtils.equals("getDataSucceed", intent.getAction())) {
                refresMineContent();
            }
        }
    }


}
