/*
 * Drives the on-screen controls over audiobook playback: title, back button, model avatar and
 * follow toggle, a toolbar with comment entry, and a scrolling danmaku stream of comments. The
 * host supplies product data and back and comment actions through PlayerControlListener, which
 * must be set with setListener before onViewCreated, because initToolBar and initDanmaku read its
 * ProductIdBean there. After that the host calls showProductDetail, which fills the model list,
 * updates the follow toggle and starts comment loading through CommentModel. Follow and unfollow
 * go through AudioPagePresenter, which calls attentionFail or cancelAttentionFail to roll the
 * toggle back on error.
 */
package com.torvolio.app02.module.audiobook;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.danmaku.DanmakuItem;
import com.torvolio.app02.common.danmaku.DanmakuView;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.CriticalBean.CriticalList;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGModelInfo;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.AttentionRepository;
import com.torvolio.app02.module.magazine.CommentFragment;
import com.torvolio.app02.module.magazine.model.CommentModel;
import com.torvolio.app02.module.magazine.view.ViewToolBarBuilder;
import com.torvolio.app02.popupwindow.PopupChat;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupModel;

import java.util.ArrayList;
import java.util.List;

public class AudioPageFragment extends BaseFragment implements BaseContract.BaseMvpView {
    @BindView(R.id.comment_list)
    DanmakuView mCommentList;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.product_name)
    TextView mProductName;
    @BindView(R.id.image_model)
    RecycleSimpleDraweeView mImageModel;
    @BindView(R.id.attention)
    ImageClick mAttention;
    @BindView(R.id.title)
    RelativeLayout mTitle;
    /**
     * Created in onViewCreated and shown by ModelImageClick when the product has more than one
     * model.
     */
    PopupModel popupModel;
    /**
     * Filled by showProductDetail and read by ModelImageClick. Each call clears it and adds the
     * current product's models.
     */
    List<PopupModelBean> list = new ArrayList<>();
    @BindView(R.id.bottom_menu)
    LinearLayout mBottomMenu;
    @BindView(R.id.comment_status)
    ImageClick mCommentStatus;
    private ViewToolBarBuilder viewToolBarBuilder;
    @BindView(R.id.comment_frame)
    FrameLayout mCommentFrame;
    @BindView(R.id.control_view_root)
    ViewGroup mControlViewRoot;

    private CommentModel commentModel;
    /**
     * Gate for paging: set false as a next-page request starts and reset from the next data batch,
     * so scrolling never fires a second request while one is pending, and an empty batch ends
     * paging.
     */
    private boolean hasmorecomment = true;
    /**
     * True until the first comment batch arrives, which is when the danmaku stream is first shown.
     */
    private boolean firstComment = true;
    private AudioPagePresenter mPresenter;

    public AudioPageFragment() {
    }

    public static AudioPageFragment instance() {
        return new AudioPageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the view is created; the toolbar, comment model and follow toggle all
     * read product data from this listener.
     */
    public void setListener(PlayerControlListener listener) {
        mListener = listener;
    }

    PlayerControlListener mListener;

    @Override
    protected int initLyaout() {
        return R.layout.audio_book_control;
    }

    @Override
    protected void initView() {
        // The presenter attached here is detached in onDestroyView.
        mPresenter = new AudioPagePresenter();
        mPresenter.attachView(this);
    }

    private void initToolBar() {
        // The toolbar builder is bound to the fragment's root view and ProductIdBean; favoriting
        // is turned off, and a comment sent from the chat popup is pushed straight into the
        // danmaku stream.
        viewToolBarBuilder = ViewToolBarBuilder
                .create(getActivity(), getView())
                .setProductIdBean(mListener.getProductIdBean())
                .disableFavorite()
                .setChatSender(new PopupChat.ChatSender() {
                    @Override
                    public void sendComment(CriticalList comment) {
                        mCommentList.addItem(new DanmakuItem(getActivity(), comment));
                    }
                })
                .setClickAllCommentCallback(new UGCallback<Integer>() {
                    @Override
                    public void callback(Integer integer) {
                        // Opening all comments reuses one CommentFragment found by the tag
                        // "comment_fragment": created and added on first use, re-attached if it
                        // was detached, otherwise just shown. An existing instance gets the
                        // current ProductIdBean before refreshData so it reloads for this product;
                        // a new one gets it right after the add is committed.
                        mCommentFrame.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getFragmentManager();
                        CommentFragment fragment = (CommentFragment) fragmentManager.findFragmentByTag("comment_fragment");
                        if (fragment == null) {
                            fragment = CommentFragment.create();
                            fragmentManager.beginTransaction().add(R.id.comment_frame, fragment, "comment_fragment").show(fragment).commitAllowingStateLoss();
                            fragment.setProductIdBean(mListener.getProductIdBean());
                        } else {
                            if (fragment.isDetached()) {
                                fragment.setProductIdBean(mListener.getProductIdBean());
                                fragmentManager.beginTransaction().attach(fragment).show(fragment).commitAllowingStateLoss();
                                fragment.refreshData();
                            } else {
                                fragment.setProductIdBean(mListener.getProductIdBean());
                                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                                fragment.refreshData();
                            }
                        }
                        // Lets the host react once the comment panel is shown.
                        mListener.showComment();
                    }

                });
    }

    /**
     * Returns true when it consumed the back press by hiding a visible comment panel, so the host
     * should skip its own back handling; returns false otherwise.
     */
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        CommentFragment fragment = (CommentFragment) fragmentManager.findFragmentByTag("comment_fragment");
        if (fragment != null && fragment.isVisible()) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    private void initDanmaku() {
        // Tapping a danmaku item opens the chat popup addressed to its author, e.g. "@X:" for the
        // nick X.
        mCommentList
                .setOnClickCallback(comment ->
                        viewToolBarBuilder.showPopupChat("@" + comment.getSNick() + ":", false))
                .setLoadMoreCallback(integer -> {
                    if (hasmorecomment) {
                        hasmorecomment = false;
                        commentModel.loadNextPage();
                    }

                });
        commentModel = CommentModel
                .create()
                .setProductIdBean(mListener.getProductIdBean())
                .setTopicInfoCallback(topicInfo -> {
                    // A non-null topic info is shown as one more danmaku item, wrapped as a
                    // CriticalList.
                    if (topicInfo != null) {
                        CriticalList comment = new CriticalList(topicInfo);
                        mCommentList.addItem(new DanmakuItem(getActivity(), comment));
                    }
                })
                .setListDataChangeCallback(new UGCallback<List<CriticalBean.CriticalList>>() {
                    @Override
                    public void callback(List<CriticalList> data) {
                        for (CriticalBean.CriticalList comment : data) {
                            // Once the fragment has no activity, the rest of the batch is dropped
                            // and the callback returns before hasmorecomment and firstComment are
                            // updated.
                            if (getActivity() == null)
                                return;
                            mCommentList.addItem(new DanmakuItem(getActivity(), comment));
                        }
                        // A non-empty page allows another load; an empty page stops further
                        // paging.
                        hasmorecomment = !data.isEmpty();

                        if (firstComment) {
                            firstComment = false;
                            // The first batch shows the stream only if the comment-status toggle
                            // is not selected, since selected means the user has hidden comments.
                            if (!mCommentStatus.isSelected())
                                mCommentList.show();
                        }
                    }
                })
                .setNumCallback(new UGCallback<CriticalBean.InteractiveList>() {
                    @Override
                    public void callback(CriticalBean.InteractiveList interactiveList) {
                        // Comment counts reach the toolbar only when it exists.
                        if (viewToolBarBuilder != null)
                            viewToolBarBuilder.setNum(interactiveList);
                    }
                });
        // Selected hides the stream and unselected shows it; closeDanmu and showDanmu change the
        // stream too but also hide or show this toggle itself.
        mCommentStatus.setOnClickCallback(selected -> {
            if (selected)
                mCommentList.hide();
            else
                mCommentList.show();
        });
    }

    public void closeDanmu() {
        mCommentList.hide();
        mCommentStatus.setVisibility(View.GONE);
    }

    public void showDanmu() {
        mCommentList.show();
        mCommentStatus.setVisibility(View.VISIBLE);
    }

    private void initAttention() {
        mAttention.setOnClickCallback(selected -> {
            // When the login check returns true, the toggle is forced back to unselected and no
            // request is sent.
            if (PopupLogin.isShowLoginView(getActivity())) {
                mAttention.setSelected(false);
                return;
            }
            try {
                // Only the first model's id is used, matching showProductDetail, which shows this
                // toggle only for single-model products. A missing product or an empty model list
                // throws here, and the catch restores the previous selection.
                int modelId = mListener.getProductBean().getModelList().get(0).getIModelId();
                if (selected)
                    mPresenter.payAttentionModel(modelId);
                else
                    mPresenter.cancelPayAttention(modelId);
            } catch (Exception e) {
                e.printStackTrace();
                //恢复状态
                mAttention.setSelected(!selected);
            }
        });
    }

    /**
     * Must run after onViewCreated, since it uses viewToolBarBuilder and commentModel set there.
     */
    public void showProductDetail(UGProduct ugProduct) {
        viewToolBarBuilder.setmProduct(ugProduct);
        List<UGModelInfo> ugModelInfoList = ugProduct.getModelList();
        mProductName.setText(ugProduct.getSProductName());
        if (ugModelInfoList != null) {
            // Follow state is shown and queried only for exactly one model; the toggle takes the
            // server's answer when it arrives, and a failed query leaves it unchanged.
            if (ugModelInfoList.size() == 1) {
                mAttention.setVisibility(View.VISIBLE);
                AttentionRepository.getInstance()
                        .hasAttention(ugModelInfoList.get(0).getIModelId())
                        .compose(RxUtil.io_main())
                        .subscribe(attentioned -> {
                            mAttention.setSelected(attentioned);
                        }, throwable -> {
                        });
            } else {
                mAttention.setVisibility(View.GONE);
            }
            // list is rebuilt in model order, each entry carrying the product name as its title.
            // With three models list holds three entries and the avatar becomes the morehp
            // drawable; with one it shows that model's header image. A null model list leaves
            // list, avatar and toggle as they were.
            list.clear();
            for (int i = 0; i < ugModelInfoList.size(); i++) {
                UGModelInfo ugModelInfo = ugModelInfoList.get(i);
                PopupModelBean modelBean = new PopupModelBean();
                modelBean.setImg_url(ugModelInfo.getSHeaderImg());
                modelBean.setName(ugModelInfo.getSName());
                modelBean.setId(ugModelInfo.getIModelId());
                modelBean.setTitle(ugProduct.getSProductName());
                list.add(modelBean);
            }
            if (list.size() > 1) {
                mImageModel.setImageResource(R.drawable.morehp);
            } else if (!list.isEmpty()) {
                mImageModel.setImageUrl(list.get(0).getImg_url());
            }
        }
        // The topic flag is true only when getIIsTopic() equals 1, and it is set on the shared
        // ProductIdBean before commentModel.init() runs.
        mListener.getProductIdBean().setHasTopic(ugProduct.getIIsTopic() == 1);
        commentModel.init();
    }

    public void attentionFail() {
        mAttention.setSelected(false);
    }

    public void cancelAttentionFail() {
        mAttention.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        // commentModel and the toolbar are null-checked below because they are only created in
        // onViewCreated.
        mCommentList.clear();
        mPresenter.detachView();
        if (commentModel != null) {
            commentModel.clean();
        }
        if (viewToolBarBuilder != null) {
            viewToolBarBuilder.onDestroy();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (mListener != null)
                    mListener.back();
                break;
        }
    }

    public void onShowView() {
        // The root may be null when these run before the views are bound or after they are
        // released.
        if (mControlViewRoot != null)
            mControlViewRoot.setVisibility(View.VISIBLE);
    }

    public void onDismissView() {
        if (mControlViewRoot != null)
            mControlViewRoot.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The setup order matters: initDanmaku's callbacks use viewToolBarBuilder from
        // initToolBar, and ModelImageClick needs popupModel.
        popupModel = new PopupModel(getActivity());
        initToolBar();
        initDanmaku();
        initAttention();
        mImageModel.setOnClickListener(new ModelImageClick(this));
    }

    public void setDanmuOrientation(int orientation) {
        // The danmaku view's existing RelativeLayout params are changed in place. In landscape it
        // becomes a full-width band 150dp tall, 48dp above the bottom; otherwise a 150dp-wide
        // column of full height, 48dp from the left. Each branch zeroes the other margin, so
        // switching leaves no stale offset.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommentList.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = SystemUtil.dip2px(getActivity(), 150f);
            layoutParams.bottomMargin = SystemUtil.dip2px(getActivity(), 48f);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.width = SystemUtil.dip2px(getActivity(), 150f);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = SystemUtil.dip2px(getActivity(), 48f);
            layoutParams.bottomMargin = 0;
        }
        mCommentList.setOrientation(orientation);
    }

    /**
     * back and showComment are host actions; getProductIdBean and getProductBean supply the
     * current product, and ModelImageClick allows getProductBean to return null.
     */
    public interface PlayerControlListener {
        void back();

        void showComment();

        ProductIdBean getProductIdBean();

        UGProduct getProductBean();
    }
}
