/*
 * Shows a share panel for a 3D photo product and sends the chosen share request through
 * ThirdRepository. The host first passes product detail into showProductDetail, which keeps the
 * product. A click on one of the five platform icons then builds a ShareBean from that product
 * with a fixed category. The result or error is shown through UGIndicatorManager. The back icon
 * only forwards to the PhotoShareListener set with setListener, if there is one.
 */
package com.torvolio.app02.module.photo3D;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.data.bean.ShareBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.ThirdRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhotoShareFragment extends BaseFragment {
    @BindView(R.id.recommend_content)
    RecyclerView mRecommendContent;
    @BindView(R.id.replay_icon)
    TextView mReplayIcon;
    @BindView(R.id.friendcloud_icon)
    TextView mFriendcloudIcon;
    @BindView(R.id.qq_icon)
    TextView mQqIcon;
    @BindView(R.id.wechat_icon)
    TextView mWechatIcon;
    @BindView(R.id.sina_icon)
    TextView mSinaIcon;
    @BindView(R.id.qqspace_icon)
    TextView mQqspaceIcon;
    @BindView(R.id.share_icon_layout)
    LinearLayout mShareIconLayout;
    @BindView(R.id.video_bg)
    RecycleSimpleDraweeView mVideoBg;
    /**
     * Holds the product from the last showProductDetail call. While it is null, share clicks do
     * nothing.
     */
    private UGProduct mPhotoBean;

    private PhotoShareListener mListener;

    /**
     * Returns a new, unconfigured fragment. setListener returns this, so the two calls can be
     * chained.
     */
    public static PhotoShareFragment instance() {
        return new PhotoShareFragment();
    }

    public PhotoShareFragment setListener(PhotoShareListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void initView() {

        mRecommendContent.setVisibility(View.GONE);
        mVideoBg.setImageResource(R.drawable.photo_3d_share_bg);

        mReplayIcon.setVisibility(View.GONE);
    }

    /**
     * Only the product part of the content bean is kept. bean must be non-null, because
     * getProductDetail is called on it directly.
     */
    public void showProductDetail(Photo3DContentBean.DataBean bean) {
        mPhotoBean = bean.getProductDetail();
    }

    /**
     * type is the platform code chosen in onClick (1 to 5) and is stored as the share target. The
     * product id, name, description and image fill the rest of the bean, with a fixed category id
     * and a target id of 0.
     */
    private void startShare(int type) {
        if (mPhotoBean == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.setProductId(mPhotoBean.getIProductId());
        shareBean.setCategoryId(1007);
        shareBean.setTargetId(0);
        shareBean.setTitle(mPhotoBean.getSProductName());
        shareBean.setMessage(mPhotoBean.getSDesp());
        shareBean.setImgUrl(mPhotoBean.getSImg());
        shareBean.setTarget(type);
        // The result arrives on a PopupSubscriber, which only shows a success or error indicator.
        ThirdRepository.getInstance().shareTo(getActivity(), shareBean, new PopupSubscriber());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不要让点击事件穿透到后面去
            }
        });
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
    }

    @Override
    protected int initLyaout() {
        return R.layout.vr_share_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Each platform icon maps to its own target code passed to startShare. back_icon has no field,
     * only this click handler. Any other id matches no case and does nothing.
     */
    @OnClick({R.id.friendcloud_icon, R.id.qq_icon, R.id.wechat_icon, R.id.sina_icon, R.id.qqspace_icon,R.id.back_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.friendcloud_icon:
                startShare(1);
                break;
            case R.id.qq_icon:
                startShare(4);
                break;
            case R.id.wechat_icon:
                startShare(2);
                break;
            case R.id.sina_icon:
                startShare(3);
                break;
            case R.id.qqspace_icon:
                startShare(5);
                break;
            case R.id.back_icon:
                // Back does nothing when no listener has been set.
                if (mListener != null) {
                    mListener.back();
                }
                break;
        }
    }

    /**
     * Observer for the share call. Only onNext and onError do work. Success shows the message
     * returned in the bean. Failure shows the error's message, or a fixed fallback text when that
     * message is missing.
     */
    private class PopupSubscriber implements Observer<BaseBean> {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull BaseBean baseBean) {
            UGIndicatorManager.showSuccess(baseBean.getMsg());
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // TextUtils.isEmpty covers both a null message and an empty one.
            if (TextUtils.isEmpty(e.getMessage()))
                UGIndicatorManager.showError("分享失败");
            else
                UGIndicatorManager.showError(e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Callback to the host, invoked when the back icon is tapped.
     */
    public interface PhotoShareListener {
        void back();
    }
}
