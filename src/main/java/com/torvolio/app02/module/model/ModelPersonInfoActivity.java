/*
 * Shows a model's profile page as a pull-to-zoom list. The zoomable header holds the cover image,
 * profile fields and an attention toggle, and the list below pages through the model's dynamic
 * posts. onCreate reads the model id from the extras, attaches a ModelPersonInfoPresenter and
 * builds the views, then initData starts three loads: attention state, detail and the first list
 * page. The presenter reports back through the public success, error and showP2PVideo methods.
 * pageIndex and canLoadMore are shared between the load-more listener and those callbacks to gate
 * page requests. Attention taps change the UI at once and are synced with the server after a
 * one-second debounce.
 */
package com.torvolio.app02.module.model;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.pullZoomView.PullToZoomListViewEx;
import com.torvolio.app02.common.customView.text.DrawableCenterTextView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SocialUtil;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.ModelDetailsBean;
import com.torvolio.app02.data.bean.ModelDynamicBean;
import com.torvolio.app02.data.local.UGLastVisitBean;
import com.torvolio.app02.data.remote.repository.AttentionRepository;
import com.torvolio.app02.popupwindow.PopupLogin;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ModelPersonInfoActivity extends BaseActivity {
    /**
     * Id of the shown model, sent with every request and written into the last-visit record.
     */
    private int modelId;
    /**
     * Extra key read by both onCreate and onNewIntent.
     */
    public static String MODEL_ID = "modelId";
    /**
     * Next page to request, starting at 1. It only advances when a page comes back with items.
     */
    private int pageIndex = 1;

    @Override
    protected void setTopBar() {

    }

    private PullToZoomListViewEx listView;
    private ModelDnymicAdapter adapter;
    private RecycleSimpleDraweeView mUserIcon;
    private TextView mModelName, mModelCity;
    private TextView mModelHeight, mModelMeasure;
    private TextView mModelIntroduce;
    private TextView mModelAttention;
    private RecycleSimpleDraweeView titleUserIcon;
    /**
     * Pixel sizes read in initView, which onListScroll compares against scrollY to decide when the
     * title bar shows.
     */
    private int zoomViewHeight = 0, titleBarHeight = 0;
    private RecycleSimpleDraweeView imageZoom;
    private ImageView imageBack;
    private LinearLayout titleLayout;
    private View listViewHeader;
    private DrawableCenterTextView mTitleModelAttention;
    private TextView titleName;
    private ModelPersonInfoPresenter mPresenter;
    /**
     * Last detail response, null until getModelDetailSuccess runs. updateAttentionNum edits its
     * count locally.
     */
    private ModelDetailsBean modelDetailsBean;
    private TextView mTextAttentionNumber;
    /**
     * Attention state currently shown. attentionView writes it and each tap flips it before the
     * server is asked.
     */
    private boolean isAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_info);
        Bundle bundle = getIntent().getExtras();
        // With no extras the screen closes. The return skips all setup, so mPresenter stays null.
        if (bundle == null) {
            UGIndicatorManager.showError("参数错误");
            finish();
            return;
        }
        // getInt yields 0 when the key is absent.
        modelId = bundle.getInt(MODEL_ID);
        mPageName = "模特个人页." + modelId;
        mPresenter = new ModelPersonInfoPresenter();
        mPresenter.attachView(this);
        initView();
        initHeaerView();
        initZoomView();
        initListHeader();
        initListener();
        initData();

    }

    /**
     * Reuses this screen for another model. A missing or zero id closes it, otherwise paging is
     * reset so the new model's list starts at page 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        modelId = intent.getIntExtra(MODEL_ID, 0);
        if (modelId == 0) {
            finish();
            return;
        }
        pageIndex = 1;
        canLoadMore = true;
        initData();
    }

    private void initData() {
        initAttention();
        mPresenter.getModelDetail(modelId);
        getModleList(pageIndex);
    }

    /**
     * Public because the presenter calls it again when the user-info clean event arrives. A failed
     * check shows the not-attended state.
     */
    public void initAttention() {
        AttentionRepository.getInstance().hasAttention(modelId)
                .compose(RxUtil.io_main())
                .subscribe(attention -> {
                    this.attentionView(attention);
                }, throwable -> {
                    this.attentionView(false);
                });
    }


    /**
     * Detail callback. Fills the header and title bar from the same detail, then records the
     * model's id, header image and name in the last-visit list.
     */
    public void getModelDetailSuccess(ModelDetailsBean bean) {
        modelDetailsBean = bean;
        imageZoom.setImageUrl((bean.getModelDetail().getSCoverBgImg()));
        titleUserIcon.setImageUrl(bean.getModelDetail().getSHeaderImg());
        mUserIcon.setImageUrl(bean.getModelDetail().getSHeaderImg());
        mModelName.setText(bean.getModelDetail().getSName());
        mModelIntroduce.setText(bean.getModelDetail().getsDespMobile());
        titleName.setText(bean.getModelDetail().getSName());
        mTextAttentionNumber.setText(NumberHelper.toViewTimeNumber(bean.getModelDetail().getIAttentionCount()));
        mModelMeasure.setText(bean.getModelDetail().getSMeasurements());
        mModelCity.setText(bean.getModelDetail().getSNational());
        mModelHeight.setText(String.valueOf(bean.getModelDetail().getIHeight()));
        UGLastVisitBean.add(modelId, bean.getModelDetail().getSHeaderImg(), bean.getModelDetail().getSName());
    }

    /**
     * Page callback. A non-empty page moves pageIndex on and keeps load-more open, while an empty
     * page closes it. Example: page 1 returns 20 items, so pageIndex becomes 2; if page 3 then
     * returns none, canLoadMore becomes false and pageIndex stays 3.
     */
    public void getModelListSuccess(ModelDynamicBean bean) {
        canLoadMore = true;
        if (bean.getModelDynamicList().size() > 0)
            pageIndex++;
        else
            canLoadMore = false;
        adapter.setList(bean.getModelDynamicList());
    }

    /**
     * Reopens load-more so the same pageIndex is requested again on the next load-more event.
     */
    public void getModelListError() {
        canLoadMore = true;
    }

    private void getModleList(int pageIndex) {
        mPresenter.getModelList(modelId, pageIndex);
    }

    /**
     * Set false when onLoadMore issues a request and set again by the list callbacks, so repeated
     * load-more events wait for the current page.
     */
    boolean canLoadMore = true;

    private void initListener() {
        attentionListener(mModelAttention);
        attentionListener(mTitleModelAttention);
        listView.setOnListScrollListener(new PullToZoomListViewEx.OnListScrollListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared right after the request starts. The presenter's callback
                // sets it again on success or error.
                if (canLoadMore) {
                    getModleList(pageIndex);
                    canLoadMore = false;
                }
            }

            // Shows the title bar (header hidden, back button on a solid background) once the zoom
            // image is off screen or scrollY reaches zoomViewHeight - titleBarHeight. Below that
            // it hides the title bar and shows the header. Example: with zoomViewHeight 300 and
            // titleBarHeight 50, scrollY 260 shows the bar and scrollY 200 hides it.
            @Override
            public void onListScroll(float scrollY) {
                if (!imageZoom.isShown()) {
                    imageBack.setBackgroundColor(Color.parseColor("#e1f6ff"));
                    listViewHeader.setAlpha(0);
                    imageBack.setAlpha(1f);
                    titleLayout.setAlpha(1);
                    titleLayout.setVisibility(View.VISIBLE);
                } else if (scrollY >= (zoomViewHeight - titleBarHeight) && scrollY < zoomViewHeight) {
                    imageBack.setBackgroundColor(Color.parseColor("#e1f6ff"));
                    listViewHeader.setAlpha(0);
                    imageBack.setAlpha(1f);
                    titleLayout.setAlpha(1);
                    titleLayout.setVisibility(View.VISIBLE);
                } else if (scrollY == 0) {
                    listViewHeader.setAlpha(1);
                    imageBack.setBackgroundColor(Color.TRANSPARENT);
                    imageBack.setAlpha(1f);
                    titleLayout.setAlpha(0);
                    titleLayout.setVisibility(View.GONE);
                } else if (scrollY < (zoomViewHeight - titleBarHeight)) {
                    listViewHeader.setAlpha(1f);
                    imageBack.setBackgroundColor(Color.TRANSPARENT);
                    imageBack.setAlpha(1f);
                    titleLayout.setAlpha(0);
                    titleLayout.setVisibility(View.GONE);
                } else {
                    imageBack.setBackgroundColor(Color.parseColor("#e1f6ff"));
                    listViewHeader.setAlpha(0);
                    imageBack.setAlpha(1f);
                    titleLayout.setAlpha(1);
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * These two views live in the inflated list header, not the activity layout, so this must run
     * after initView has inflated listViewHeader.
     */
    private void initListHeader() {
        mModelAttention = listViewHeader.findViewById(R.id.model_attention);
        mTextAttentionNumber = listViewHeader.findViewById(R.id.text_attention_number);
    }

    /**
     * mPresenter is null when onCreate ended early for missing extras, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    private void initZoomView() {
        imageZoom = findViewById(R.id.iv_zoom);
    }

    private void initHeaerView() {
        mUserIcon = findViewById(R.id.user_icon1);
        mModelName = findViewById(R.id.model_name);
        mModelCity = (TextView) findViewById(R.id.text_city);
        mModelMeasure = (TextView) findViewById(R.id.text_measure);
        mModelHeight = findViewById(R.id.text_height2);
        mModelIntroduce = findViewById(R.id.text_introduce);
    }

    /**
     * Reads the dimensions the scroll listener needs and sizes the list to the full screen. It
     * then inflates and adds the list header before setting the adapter, and sets the zoom header
     * to screen width by zoomViewHeight with parallax off.
     */
    private void initView() {
        zoomViewHeight = getResources().getDimensionPixelSize(R.dimen.zoomHeight);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        mTitleModelAttention = findViewById(R.id.title_model_attention);
        titleLayout = findViewById(R.id.title_layout);
        imageBack = findViewById(R.id.image_back);
        titleName = findViewById(R.id.title_text_name);
        titleUserIcon = findViewById(R.id.title_cir_image);

        listView = findViewById(R.id.scroll_view);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = SystemUtil.getScreenHeight(this);
        params.width = SystemUtil.getScreenWidth(this);
        listView.setLayoutParams(params);
        adapter = new ModelDnymicAdapter(this);
        listViewHeader = LayoutInflater.from(this).inflate(R.layout.model_info_header, null);
        listView.addListHeader(listViewHeader);
        listView.setAdapter(adapter);
        SystemUtil.getScreenHeight(this);
        int screenWidth = SystemUtil.getScreenWidth(this);
        listView.setHeaderViewSize(screenWidth, zoomViewHeight);
        listView.setParallax(false);
    }

    /**
     * Binds one attention button, and both the header and title-bar buttons share this logic. Each
     * tap flips isAttention and the count locally, unless PopupLogin.isShowLoginView returns true.
     * The debounce sends only the last tap of a burst on: it reads the server state and calls
     * cancel or pay only when it differs from the local state. Example: two quick taps from
     * not-attended end at not-attended, the server also says false, so no request is made.
     */
    private void attentionListener(View view) {

        RxView.clicks(view)
                .map(attetionView -> {
                    if (!PopupLogin.isShowLoginView(ModelPersonInfoActivity.this)) {
                        isAttention = !isAttention;
                        attentionView(isAttention);
                        updateAttentionNum();
                        return attetionView;
                    }
                    return attetionView;
                })
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(o -> AttentionRepository.getInstance().hasAttention(modelId).flatMap(attention -> {
                    // An empty observable completes without emitting, so no toast is shown when
                    // the states already match.
                    if (isAttention == attention) {
                        return Observable.empty();
                    } else if (attention) {
                        return AttentionRepository.getInstance().cancelAttentionModel(modelId);
                    } else {
                        return AttentionRepository.getInstance().payAttentionModel(modelId);
                    }
                }).compose(RxUtil.io_main())
                        .subscribe(bean -> {
                            if (isAttention)
                                UGIndicatorManager.showSuccess("关注成功");
                            else
                                UGIndicatorManager.showSuccess("取消关注成功");
                        }, throwable -> {
                            // On failure the optimistic toggle is undone and the count is adjusted
                            // back by one.
                            attentionView(!isAttention);
                            updateAttentionNum();
                        }));

    }

    /**
     * Stores the state and gives both attention buttons the same drawable and text, so header and
     * title bar stay in step.
     */
    private void attentionView(boolean isAttention) {
        this.isAttention = isAttention;
        if (!isAttention) {
            Drawable drawable = getResources().getDrawable(R.drawable.user_attention);
            drawable.setBounds(0, 0, 20, 20);//第一0是距左边距离，第二0是距上边距离，20分别是长宽
            mModelAttention.setCompoundDrawables(drawable, null, null, null);//只放左边
            mTitleModelAttention.setCompoundDrawables(drawable, null, null, null);//只放左边
            mModelAttention.setText("关注她");
            mTitleModelAttention.setText("关注她");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.user_cancle_attention);
            drawable.setBounds(0, 0, 20, 20);//第一0是距左边距离，第二0是距上边距离，20分别是长宽
            mModelAttention.setCompoundDrawables(drawable, null, null, null);//只放左边
            mTitleModelAttention.setCompoundDrawables(drawable, null, null, null);//只放左边
            mModelAttention.setText("已关注");
            mTitleModelAttention.setText("已关注");
        }
    }

    /**
     * Adds or subtracts one from the cached count according to the new state. Before the detail
     * has arrived it does nothing, so earlier taps leave the count untouched.
     */
    private void updateAttentionNum() {
        if (modelDetailsBean == null || modelDetailsBean.getModelDetail() == null) {
            return;
        }
        if (isAttention)
            modelDetailsBean.getModelDetail().setIAttentionCount(modelDetailsBean.getModelDetail().getIAttentionCount() + 1);
        else
            modelDetailsBean.getModelDetail().setIAttentionCount(modelDetailsBean.getModelDetail().getIAttentionCount() - 1);
        mTextAttentionNumber.setText(NumberHelper.toViewTimeNumber(modelDetailsBean.getModelDetail().getIAttentionCount()));
    }


    /**
     * Takes a View so it can serve as a click handler.
     */
    public void finshActivity(View view) {
        this.finish();
    }


    /**
     * Called by the presenter with each page's button data, and null hides the button. A blank of
     * 1 opens the href URL through SocialUtil. A blank of 2 needs login and then starts the invite
     * flow in the presenter. A background color takes precedence over a background image; with an
     * image, the text background is made transparent so the image shows through.
     */
    public void showP2PVideo(ModelDynamicBean.ModelHomeButton modelHomeButton) {
        View p2pVideoView = getViewById(R.id.invite_p2p_video_layout);
        if (modelHomeButton != null) {
            p2pVideoView.setVisibility(View.VISIBLE);
            p2pVideoView.setOnClickListener(view -> {
                        if (modelHomeButton.getHref().getBlank() == 1) {
                            SocialUtil.goDownLoadSocial(ModelPersonInfoActivity.this, modelHomeButton.getHref().getUrl());
                        } else if (modelHomeButton.getHref().getBlank() == 2) {
                            if (PopupLogin.isShowLoginView(this)) {
                                return;
                            }
                            mPresenter.getYinGuo(modelId);
                        }
                    }
            );
            TextView textView = getViewById(R.id.invite_p2p_video);
            textView.setText(modelHomeButton.getButtonseting().getText());
            textView.setTextColor(Color.parseColor(modelHomeButton.getButtonseting().getColor()));

            RecycleSimpleDraweeView imageView = getViewById(R.id.invite_p2p_video_bg);
            if (!StringUtils.isEmpty(modelHomeButton.getButtonseting().getBackgroundColor())) {
                textView.setBackgroundColor(Color.parseColor(modelHomeButton.getButtonseting().getBackgroundColor()));
            } else if (!StringUtils.isEmpty(modelHomeButton.getButtonseting().getBackgroundImg())) {
                imageView.setImageUrl(modelHomeButton.getButtonseting().getBackgroundImg());
                textView.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            }
        } else {
            p2pVideoView.setVisibility(View.GONE);
        }
    }


}
