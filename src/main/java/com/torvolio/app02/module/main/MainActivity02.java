/*
 * Hosts the five-tab main screen: one fragment container switched by the bottom tabs, a title bar
 * that shrinks to half height on vertical drags, and a left drawer of shortcuts to other screens.
 * onCreate builds everything in a fixed order and registers fragments at indices 0 to 4, which
 * selectTab and the tab array share; it then starts the message service and shows tab 0. Touches
 * pass through dispatchTouchEvent into a GestureDetector, whose onScroll decides when startAnim3
 * collapses or restores the title. The isBurger flag records whether the drawer is closed and
 * gates both gesture handling and the back key. The drawer list is addressed by position, and
 * showMessageCount and showTaskRedPoint update entries 3 and 1 in place.
 */
package com.torvolio.app02.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.utils.ImageLoaderOptions;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.ScreenUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.ViewWrapper;
import com.torvolio.app02.common.utils.toastcompat.UGToast;
import com.torvolio.app02.common.view.CircleImageView;
import com.torvolio.app02.data.bean.HomeLayoutItem;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.alreadybuy.AlreadyBuyActivity;
import com.torvolio.app02.module.audiolist.FMListFragment;
import com.torvolio.app02.module.crowdfunding.CrowdFundingActivity;
import com.torvolio.app02.module.home.HomeFragment;
import com.torvolio.app02.module.login.LoginActivity;
import com.torvolio.app02.module.magazinelist.MagazineListFragment;
import com.torvolio.app02.module.message.MessageListActivity;
import com.torvolio.app02.module.mission.MissionActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.setting.SystemSettingActivity;
import com.torvolio.app02.module.signin.SigninActivity2;
import com.torvolio.app02.module.usercenter.UserCenterFragment;
import com.torvolio.app02.module.vrvideo.VrVideoFragment;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupShareApp;
import com.torvolio.app02.service.MessageService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity02 extends BaseShareActivity implements GestureDetector.OnGestureListener, BaseContract.BaseMvpView {

    /**
     * Order here fixes the tab indices: 0 house, 1 photo, 2 fm, 3 video, 4 mine. This matches the
     * fragment registration order and the cases in selectTab. ButterKnife replaces this array in
     * onCreate.
     */
    @BindViews({R.id.tab_house, R.id.tab_photo, R.id.tab_fm, R.id.tab_video, R.id.tab_mine})
    RelativeLayout[] tabRls = new RelativeLayout[5];

    public TitleBarBuilder titleBarBuilder;
    private MaterialMenuView materialMenuView;
    //动画
    ViewWrapper titleWrapper;
    public RelativeLayout titleLayout;
    /**
     * Full title bar height in pixels. The collapsed height is titleHeight / 2 in integer
     * division, and both onScroll and selectTab compare the live height against these exact
     * values.
     */
    public int titleHeight = 0;
    /**
     * Height of the bottom band where onScroll ignores drags; it is read from the same dimension
     * as the title.
     */
    public int tabBarHeight = 0;
    /**
     * Minimum vertical travel in pixels, between the drag start and the current point, before
     * onScroll collapses or restores the title.
     */
    private static int FLING_MIN_DISTANCE = 50;
    private GestureDetector detector;
    public TextView textTitle;
    private DrawerLayout mDrawerLayout;
    /**
     * True while the drawer is closed. The menu button, the drawer callbacks and item clicks keep
     * it in step, and dispatchTouchEvent and onBackPressed check it.
     */
    private boolean isBurger = true;
    private RelativeLayout leftLayout;
    //侧滑菜单功能列表
    private List<HomeLayoutItem> list = new ArrayList<>();
    private MainLeftAdapter adapter;
    private TextView leftLoginBt;
    private CircleImageView leftUserHead;

    // controller
    private FragmentController mFragmentController;

    private MainPresenter presenter;
    private RecycleSimpleDraweeView signView;
    /**
     * 0 sends the sign view to the sign-in screen and any other value to crowdfunding. It stays 0
     * until judgeIsSign reports otherwise.
     */
    private int signState;
    private TextView mineRedPoint;

    // On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "主界面";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_02);
        // Binding must follow setBaseContentView so that the tab views exist.
        ButterKnife.bind(this);
        presenter = new MainPresenter();
        presenter.attachView(this);
        //控制器
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.id_content);
        mFragmentController.setAttackToActivityAfterCreate();
        mFragmentController.addFragment(HomeFragment.class);
        mFragmentController.addFragment(MagazineListFragment.class);
        mFragmentController.addFragment(FMListFragment.class);
        mFragmentController.addFragment(VrVideoFragment.class);
        mFragmentController.addFragment(UserCenterFragment.class);
        // setTopBar runs first because it sets titleLayout and textTitle. initView then finds the
        // drawer views that initDrawLayout and setListener use, and judgeIsSign needs the drawer
        // list already built.
        setTopBar();
        initView();
        initDrawLayout();
        setListener();
        judgeIsSign();

        startMessageService();
        // Shown last, because selectTab touches the title bar, the red dot and the controller, all
        // of which are set up above.
        selectTab(0);


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFragmentController != null) {
            mFragmentController.onStart();
        }
    }

    // 判断签到状态，未登录时清除每日任务红点
    @SuppressLint("CheckResult")
    public void judgeIsSign() {
        // The request runs off the main thread and its result is applied on it. hasPresent true
        // with toCrowdList 0 means check-in, and toCrowdList 1 means crowdfunding. Any other
        // combination leaves signState and the icon as they were, and errors are ignored.
        PublicRepository.getInstance().getSerializeLoginPrise().compose(RxUtil.io_main()).subscribe(serializeLoginPrise -> {
            if (serializeLoginPrise.getData().getHasPresent() && serializeLoginPrise.getData().getToCrowdList() == 0) {
                //今日未签到
                signState = 0;
                signView.setActualImageResource(R.drawable.check_in_button);
            } else if (serializeLoginPrise.getData().getToCrowdList() == 1) {
                //今日已签到 进入众筹页面
                signState = 1;
                signView.setActualImageResource(R.drawable.icon_home_crowd);
            }
        }, throwable -> {

        });

        // This does not wait for the request. For a logged-out user the daily task dot is cleared
        // at once, and the list is refreshed only if the dot was set.
        if (!UGirlApplication.getSession().isLogined()) {
            if (list.get(1).hasNew) {
                list.get(1).hasNew = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    // On Destroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started by startMessageService, then detaches the presenter and
        // destroys the fragments.
        Intent intent = new Intent(this, MessageService.class);
        stopService(intent);
        presenter.detachView();
        mFragmentController.onDestroy();
    }

    // 设置左侧侧滑界面用户登录状态
    @SuppressLint("CheckResult")
    private void initUser() {
        // When logged in, the profile is fetched asynchronously to fill the avatar and nickname;
        // on error the previous values stay. When logged out, the default avatar and the login
        // prompt are shown.
        if (UserInfoRepository.getInstance().isLogined()) {
            UserInfoRepository.getInstance().getUserInfo()
                    .compose(RxUtil.io_main())
                    .subscribe(userInfo -> {
                        //加载头像
                        String sImage = userInfo.getSImage();
                        ImageLoader.getInstance().displayImage(sImage, leftUserHead, ImageLoaderOptions.setUserHeaderOptions());
                        //设置名字
                        String sNick = userInfo.getSNick();
                        leftLoginBt.setText(sNick);
                    }, throwable -> {

                    });

        } else {
            leftUserHead.setImageResource(R.drawable.left_def_user);
            leftLoginBt.setText("立即登录");
        }
    }

    // 初始化侧滑界面列表
    @SuppressLint("CheckResult")
    private void initDrawLayout() {
        leftLoginBt = leftLayout.findViewById(R.id.left_login_bt);
        leftUserHead = leftLayout.findViewById(R.id.left_user_head);

        // A tap on the user header goes through the shared click listener, which opens login only
        // when the user is not logged in.
        LinearLayout leftUser = leftLayout.findViewById(R.id.left_user);
        leftUser.setOnClickListener(noDoubleClickListener);

        list.add(new HomeLayoutItem("加入VIP/充值", RechargeCenterActivity.class));
        list.add(new HomeLayoutItem("每日任务", MissionActivity.class));
        list.add(new HomeLayoutItem("已购买的", AlreadyBuyActivity.class));
        list.add(new HomeLayoutItem("消息", MessageListActivity.class));

        // The share entry exists only when isScokpuppet2 is false, and later entries shift with
        // it: help and settings sit at 5 and 6 with share, and at 4 and 5 without it.
        if (!UGirlApplication.isScokpuppet2) {
            list.add(new HomeLayoutItem("分享", PopupShareApp.class));
        }

        list.add(new HomeLayoutItem("帮助&客服&反馈", WebViewActivity.class));
        list.add(new HomeLayoutItem("设置", SystemSettingActivity.class));

        ListView listView = findViewById(R.id.list);
        adapter = new MainLeftAdapter(this);
        listView.setAdapter(adapter);
        adapter.setList(list);
        // Clicks are routed by position and name. Positions 1 and 2 first ask PopupLogin, which
        // can cancel the click. Positions above 3, other than settings, are handled by name: share
        // opens the popup, and help fetches the help URL and opens it in a web view, with a toast
        // if the fetch fails. Everything else, settings included, opens the entry's class; for
        // example, position 3 opens the message list.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (i == 1 || i == 2) {
                if (PopupLogin.isShowLoginView(MainActivity02.this))
                    return;
            }
            if (i > 3 && !"设置".equals(list.get(i).name)) { //设置
                //分享
                if ("分享".equals(list.get(i).name)) {
                    new PopupShareApp(MainActivity02.this).show();
                    //帮助&客服&反馈
                } else if ("帮助&客服&反馈".equals(list.get(i).name)) {
                    InterfaceAddressRepository.getInstance().getInterfaceAddress()
                            .map(interfaceAddress -> interfaceAddress.getOuterLink().getHELP())
                            .compose(RxUtil.io_main())
                            .subscribe(s -> WebViewActivity.open(MainActivity02.this, s, "帮助&客服&反馈"), throwable -> {
                                UGToast.makeText(MainActivity02.this, "加载失败，请检查网络", 3 * 1000).show();
                            });
                }
            } else {
                openActivity(list.get(i).clazz);
            }
            // Every path that does not return closes the drawer and marks it closed.
            mDrawerLayout.closeDrawer(leftLayout);
            isBurger = true;
        });
    }

    private void setListener() {
        materialMenuView.setOnClickListener(noDoubleClickListener);
        for (RelativeLayout te : tabRls) {
            te.setOnClickListener(noDoubleClickListener);
        }

        //侧滑菜单的显示与关闭滑动监听
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { //位置
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) { //打开
                isBurger = false;
                materialMenuView.animateIconState(MaterialMenuDrawable.IconState.ARROW);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) { //关闭
                isBurger = true;
                materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
            }

            @Override
            public void onDrawerStateChanged(int newState) { //状态改变
            }
        });

    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(100) {
        @Override
        public void onNoDoubleClick(View view) {
            // Tab ids map to the same indices as tabRls.
            switch (view.getId()) {
                case R.id.tab_house:
                    selectTab(0);
                    break;
                case R.id.tab_photo:
                    selectTab(1);
                    break;
                case R.id.left_user://登录点击事件
                    if (!UGirlApplication.getSession().isLogined()) {
                        mDrawerLayout.closeDrawer(leftLayout);
                        openActivity(LoginActivity.class);
                    }
                    break;
                case R.id.tab_fm:
                    selectTab(2);
                    break;
                case R.id.tab_video:
                    selectTab(3);
                    break;
                case R.id.tab_mine:
                    selectTab(4);
                    break;
                // Toggles the drawer from the menu button, and opening refreshes the user header
                // first. The flag and icon are set here and again by the drawer listener.
                case R.id.mater_menu://标题栏左侧菜单
                    if (isBurger) {
                        initUser();
                        mDrawerLayout.openDrawer(leftLayout);
                        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.ARROW);
                        isBurger = false;
                    } else {
                        isBurger = true;
                        mDrawerLayout.closeDrawer(leftLayout);
                        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                    }
                    break;
            }
        }
    };

    /**
     * Start and end values for startAnim3, kept in fields because its update listener reads them.
     */
    int endHiegt = 0;
    int startHiegt = 0;
    float startTextScale;
    float endTextScale;
    float startMenuScale;
    float endMenuScale;

    //选择首页TAB
    public void selectTab(int position) {
        // Exactly one tab ends up marked as selected.
        for (int i = 0; i < tabRls.length; i++) {
            tabRls[i].setSelected(i == position);
        }
        switch (position) {
            case 0:
                titleBarBuilder.setTitleText("").showMidBg();
                break;
            case 1:
                titleBarBuilder.setTitleText("私照").hideMidBg();
                break;
            case 2:
                titleBarBuilder.setTitleText("mini剧").hideMidBg();
                break;
            case 3:
                titleBarBuilder.setTitleText("视频/VR").hideMidBg();
                break;
            case 4:
                // Opening the mine tab clears its red dot.
                mineRedPoint.setVisibility(View.GONE);
                titleBarBuilder.setTitleText("我的").hideMidBg();
                break;
        }

        // Repeated on every tab change so the search icon stays hidden without authorization.
        if (!SystemUtil.isAuthorization()) {
            //隐藏搜索
            titleBarBuilder.setRightImage(0);
        }
        // Restores a collapsed title before switching. Example: a titleHeight of 91 collapses to
        // 45, and 91 / 2 is also 45, so the check matches.
        if (titleLayout.getHeight() == titleHeight / 2) {
            startAnim3(2);
        }
        //加载界面
        mFragmentController.start(position);
    }

    private void initView() {

        materialMenuView = findViewById(R.id.mater_menu);
        materialMenuView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
        mDrawerLayout = getViewById(R.id.drawer_layout);

        // Locked closed, so swiping cannot open the drawer; it opens only through openDrawer from
        // the menu button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //左侧侧滑布局
        leftLayout = getViewById(R.id.left);
        leftLayout.setOnClickListener(noDoubleClickListener);

        mineRedPoint = findViewById(R.id.red_point);

        signView = findViewById(R.id.crowd_enter);
        // Logged-out users get the login popup; otherwise signState chooses sign-in (0) or
        // crowdfunding.
        signView.setOnClickListener(view -> {
            //跳转到签到或众筹页面
            if (UGirlApplication.getSession().isLogined()) {
                if (signState == 0) {
                    openActivity(SigninActivity2.class);
                } else {
                    openActivity(CrowdFundingActivity.class);
                }
            } else {
                PopupLogin.showInActivity(MainActivity02.this);
            }
        });

        //首次显示我的红点(VIP)
        if (SystemUtil.prefFirst("pref_mine_red_point_vip_first")) {
            mineRedPoint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setTopBar() {
        titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.showBottomLine().
                setLeftImage(0).
                setTitleText("TORVOLIO11").
                setLeftOnClickListener(view -> {

                });
        // Without authorization the search icon is removed; otherwise showNormal adds the menu and
        // search.
        if (!SystemUtil.isAuthorization()) {
            //隐藏搜索
            titleBarBuilder.setRightImage(0);
        } else {
            showNormal();
        }
        titleBarBuilder.build();
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        tabBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        titleLayout = getViewById(R.id.title_layout);
        textTitle = getViewById(R.id.titlebar_tv);
        // The activity is its own gesture listener, and only onScroll does any work.
        detector = new GestureDetector(this, this);
    }

    public void showNormal() {
        titleBarBuilder.showMaterMenu();
        titleBarBuilder.setMaterialMenuColor(0xffc0c0c0);
        titleBarBuilder.setRightImage(R.drawable.title_search);
        titleBarBuilder.setRightSearchListener();
    }

    /**
     * 使用属性动画
     */
    public void startAnim3(final int type) {
        // Type 1 halves the current title height, scales the text from 1 to 0.5 and the menu from
        // 1 to 0. Type 2 grows the title back to titleHeight, with text going 0.5 to 1 and the
        // menu 0.5 to 1. All three animations run together for 150 ms.
        titleWrapper = new ViewWrapper(titleLayout);
        startHiegt = titleLayout.getHeight();
        if (type == 1) {
            startTextScale = 1.0f;
            endTextScale = 0.5f;
            startMenuScale = 1.0f;
            endMenuScale = 0.0f;
            endHiegt = titleLayout.getHeight() / 2;
        } else if (type == 2) {
            startTextScale = 0.5f;
            endTextScale = 1.0f;
            startMenuScale = 0.5f;
            endMenuScale = 1.0f;
            endHiegt = titleHeight;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(titleWrapper, "height", startHiegt, endHiegt);
        ObjectAnimator menuAnimX = ObjectAnimator.ofFloat(materialMenuView, "scaleX", startMenuScale, endMenuScale);
        ObjectAnimator menuAnimY = ObjectAnimator.ofFloat(materialMenuView, "scaleY", startMenuScale, endMenuScale);
        menuAnimX.addUpdateListener(animation -> {
            // The title text and middle image scale from the menu animation's fraction. Example:
            // type 1 at fraction 0.5 gives 1 + (0.5 - 1) * 0.5 = 0.75.
            float curV = animation.getAnimatedFraction();
            float sc = startTextScale + ((endTextScale - startTextScale) * curV);
            titleBarBuilder.getMidImg().setScaleX(sc);
            titleBarBuilder.getMidImg().setScaleY(sc);
            textTitle.setScaleX(sc);
            textTitle.setScaleY(sc);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(objectAnimator, menuAnimX, menuAnimY);
        animatorSet.start();
        // Buttons are hidden only after the collapse ends and shown only after the expansion ends.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (type == 1) {
                    titleBarBuilder.hideButton();
                } else if (type == 2) {
                    titleBarBuilder.showButton();

                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gestures are read only while the drawer is closed. The event always goes on to normal
        // dispatch, and false is returned whatever that dispatch did.
        if (isBurger) {
            detector.onTouchEvent(event);
        }
        super.dispatchTouchEvent(event);
        return false;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  //用户手指在 Touch screen 上拖动
        // distanceX and distanceY are the change since the last scroll event, and mostly
        // horizontal drags are skipped.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            return true;
        }
        //当前选中Fragment不处理
        int showIndex = mFragmentController.getShowing();
        // The mine tab keeps its title fixed.
        if (showIndex == 4) {
            return true;
        }

        //当前拖动的位置不处理
        if (e2.getY() <= titleHeight || e2.getY() >= ScreenUtils.getScreenHeight(this) - tabBarHeight) {
            return false;
        }

        //开始滑动距离大于结束距离大于50,向上隐藏
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE) {
            if (titleLayout.getHeight() == titleHeight) {
                startAnim3(1);
            }
        }
        //结束距离大于开始滑动距离大于50,向下显示
        else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE) {
            if (titleLayout.getHeight() == titleHeight / 2) {
                startAnim3(2);
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Time of the last back press that showed the exit toast; it is 0 until then.
     */
    private long CTFTime = 0l;

    @Override
    public void onBackPressed() {
        if (isBurger) { //侧滑处于关闭状态时
            // Two presses within 2000 ms close the screen. Example: presses at 0 and 1500 ms
            // finish; a second press at 2500 ms shows the toast again and restarts the window.
            if (System.currentTimeMillis() - CTFTime < 2000) {
                finish();
            } else {
                UGToast.makeText(this, "再按一次退出程序", 3 * 1000).show();
                CTFTime = System.currentTimeMillis();
            }
        } else { //关闭侧滑
            // With the drawer open, back only closes it, and the drawer listener then resets
            // isBurger.
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * 消息服务未启动时启动
     */
    private void startMessageService() {
        boolean isServiceRun = false;
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Looks for MessageService among running services by class name. If the lookup
                // throws, the flag stays false and the service is started.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (MessageService.class.getName().equals(service.service.getClassName())) {
                        isServiceRun = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        if (!isServiceRun) {
            Intent intent = new Intent(this, MessageService.class);
            startService(intent);
        }
    }

    public void showMessageCount(int unReadMsg) {
        // Index 3 is the message entry. The list is redrawn only when the count changes, while the
        // title count is always set.
        HomeLayoutItem obj = list.get(3);
        if (obj.unReadMsg != unReadMsg) {
            obj.unReadMsg = unReadMsg;
            adapter.notifyDataSetChanged();
        }
        titleBarBuilder.setMsgCount(unReadMsg);
    }

    public void showTaskRedPoint(UserInfoBean.UserInfo userInfo) {
        //每日任务红点
        boolean hasNew = false;
        // The daily task dot shows when getTaskFinished is 0, and the list is redrawn only when
        // that state changes.
        if (userInfo.getTaskFinished() == 0) {
            hasNew = true;
        }
        if (list.get(1).hasNew != hasNew) {
            list.get(1).hasNew = hasNew;
            adapter.notifyDataSetChanged();
        }

        //显示我的红点
        if (userInfo.getPresentCount() > 0 && SystemUtil.prefFirst("pref_mine_red_point_first")) {
            mineRedPoint.setVisibility(View.VISIBLE);
        }

    }
}
