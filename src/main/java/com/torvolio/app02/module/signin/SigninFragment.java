/*
 * Shows a seven-day sign-in calendar and lets the user claim the daily login reward. The presenter
 * loads a SigninBean whenever the fragment starts or is refreshed and hands it back through
 * showData. showData stores the bean and calls selectedDay, which paints the day icons and the
 * reward preview; tapping a day icon calls selectedDay for that day. The sign-in button asks the
 * presenter to sign in, and the presenter calls back with signinSuccess or an error message. The
 * presenter is created and attached in initView and detached in onDestroyView.
 */
package com.torvolio.app02.module.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseScrollFragment;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.utils.ResUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.SigninBean;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.main.WebViewActivity;

import java.util.concurrent.TimeUnit;

public class SigninFragment extends BaseScrollFragment implements SigninContract.View, View.OnClickListener, BaseContract.BaseMvpView {

    /**
     * Seven day icons in calendar order; index 0 holds the view with id img1, so a day index
     * equals login count minus one.
     */
    private ImageView[] imgViews;
    private ImageView imgView;
    private TextView awardView;
    private Button signBtView;
    private LinearLayout mainLL;

    /**
     * Last loaded data, kept even while the fragment is detached so that selectedDay can work
     * later; selectedDay does nothing while it is null.
     */
    private SigninBean signinBean;
    private SigninPresenter presenter;


    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        imgViews = new ImageView[7];
        // Looks up ids by resource name ("img1" to "img7") instead of R constants, so the layout
        // must define all seven or getViewById gets an unknown id.
        for (int i = 1; i <= 7; i++) {
            ImageView itemView = getViewById(getResources().getIdentifier("img" + i, "id", UGirlApplication.getInstance().getPackageName()));
            itemView.setOnClickListener(this);
            imgViews[i - 1] = itemView;
        }

        signBtView = getViewById(R.id.signin_bt);
        signBtView.setOnClickListener(this);
        // Only the first tap in any two-second window reaches the presenter, so rapid taps send
        // one sign-in request. The lambda reads presenter when a tap arrives, so it being assigned
        // below is not a problem.
        RxView.clicks(signBtView).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> presenter.signin(),
                        e -> e.printStackTrace());

        imgView = getViewById(R.id.signin_img);
        awardView = getViewById(R.id.signin_award);
        mainLL = getViewById(R.id.main);
        mainLL.setBackgroundDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_bg));

        // Unauthorized users get no response. Authorized users get the help link from the address
        // repository with type=sign appended, opened in a web view.
        getViewById(R.id.detail).setOnClickListener(v -> {
            if (SystemUtil.isAuthorization())
                InterfaceAddressRepository.getInstance()
                        .getInterfaceAddress()
                        .map(addressBean -> addressBean.getOuterLink().getHELP())
                        .compose(RxUtil.io_main())
                        .subscribe(s -> WebViewActivity.open(getActivity(), SystemUtil.urlAddParam(s, "type=sign"),
                                "帮助"),
                                e -> e.printStackTrace());
        });

        // The same fragment is both the contract view given to the constructor and the attached
        // MVP view that signin uses to reach the activity.
        presenter = new SigninPresenter(this);
        presenter.attachView(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the calendar is current whenever the page becomes visible
        // again.
        presenter.getSerializeLoginPrise();
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_signin2;
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onRefresh() {
        presenter.getSerializeLoginPrise();
    }

    @Override
    public void showData(SigninBean data) {
        // Stored before the isAdded check so that a reply arriving while detached is still used by
        // later day taps.
        this.signinBean = data;
        if (!isAdded()) return;
        if (data != null && data.getData() != null) {
            // Highlights today: with loginTimes 3, day index 2 (img3) is selected.
            selectedDay(data.getData().getLoginTimes() - 1);
            // Authorized users get a scaled image background and others a plain colour; in both
            // cases new users (isNewUser 1) get their own variant.
            if (SystemUtil.isAuthorization()) {
                if (data.getData().getIsNewUser() == 1) {
                    mainLL.setBackgroundDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_new_bg));
                } else {
                    mainLL.setBackgroundDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_bg));
                }
            } else {
                if (data.getData().getIsNewUser() == 1) {
                    mainLL.setBackgroundResource(R.color.sign_bg_newuser);
                } else {
                    mainLL.setBackgroundResource(R.color.sign_bg);
                }
            }
        }
    }

    @Override
    public void signinSuccess() {
        // Disables the button and marks it selected, which is the same state selectedDay gives it
        // when today's reward is shown as claimed.
        signBtView.setClickable(false);
        signBtView.setSelected(true);
        UGIndicatorManager.showSuccess("签到成功");
    }

    @Override
    public void showErrorMsg(String msg) {
        UGIndicatorManager.showError(msg);
    }

    @Override
    public void signinError(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view back to its day index; clicks from views other than the day icons
        // match nothing and are ignored.
        for (int i = 0; i < imgViews.length; i++) {
            if (v == imgViews[i]) {
                selectedDay(i);
                break;
            }
        }
    }

    /**
     * Tracing loginTimes 3: indices 0 and 1 get the claimed icon and index 2 gets a current-day
     * icon that depends on getHasPresent. Indices 3 to 6 are not touched and keep their current
     * drawable. The preview for the chosen day follows the same three-way split.
     */
    private void selectedDay(int day) {
        if (signinBean == null || signinBean.getData() == null) return;
        int loginTimes = signinBean.getData().getLoginTimes();
        for (int i = 0; i < 7; i++) {
            if (i < loginTimes - 1) { //以领
                imgViews[i].setImageDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_geted));
            } else if (i == loginTimes - 1) {//当前日期
                if (!signinBean.getData().getHasPresent()) {//已领取
                    imgViews[i].setImageDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_curr_geted));
                } else {
                    imgViews[i].setImageDrawable(ResUtils.getScaledDrawable(getResources(), R.drawable.signin_curr_noget));
                }
            }
        }

        //点击后
        SigninBean.GlobalPresent present = signinBean.getData().getGlobalPresent().get(day);
        // An iPresentProduct of 1 means the reward is shown as a product with its display name;
        // any other value shows the silver-point count followed by the 银币 suffix.
        boolean isPhoto = present.getIPresentProduct() == 1;
        // Earlier days always show the opened reward and its text.
        if (day < loginTimes - 1) {
            imgView.setImageDrawable(
                    ResUtils.getScaledDrawable(getResources(),
                            isPhoto ? R.drawable.signin_photo_open
                                    : R.drawable.signin_yg_open));

            awardView.setText(isPhoto ? present.getSProductNameShow()
                    : present.getISilverPoint() + "银币");
        } else if (day == loginTimes - 1) {
            // When getHasPresent is false, today is drawn as opened and the button is locked, just
            // as after a successful sign-in.
            if (!signinBean.getData().getHasPresent()) {//已领取
                imgView.setImageDrawable(
                        ResUtils.getScaledDrawable(getResources(),
                                isPhoto ? R.drawable.signin_photo_open
                                        : R.drawable.signin_yg_open));
                awardView.setText(isPhoto ? present.getSProductNameShow()
                        : present.getISilverPoint() + "银币");
                signBtView.setSelected(true);
                signBtView.setClickable(false);
            } else {
                imgView.setImageDrawable(
                        ResUtils.getScaledDrawable(getResources(),
                                isPhoto ? R.drawable.signin_photo
                                        : R.drawable.signin_yg));
                awardView.setText("");
            }
        } else {
            imgView.setImageDrawable(
                    ResUtils.getScaledDrawable(getResources(),
                            isPhoto ? R.drawable.signin_photo
                                    : R.drawable.signin_yg));
            awardView.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches after the view is gone, so later presenter callbacks go to a fragment whose
        // views have been destroyed.
        presenter.detachView();
    }
}
