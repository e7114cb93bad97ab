/*
 * Lets the user pick a payment method for a recharge described by a PayBean, and hands the payment
 * to PaywaySelectPresenter. The bean and the recharge type come from the launching intent or from
 * saved state. The radio buttons keep payway in step with the selection. The throttled pay button
 * writes the choice into the bean and asks the presenter for an order. The presenter then calls
 * genOrderSuccess, payError or updateOrderStatus, and onResume asks whether a weixin H5 payment
 * finished.
 */
package com.torvolio.app02.module.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.CustomDialog;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.PayOrderBean;
import com.torvolio.app02.module.main.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class PaywaySelectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, BaseContract.BaseMvpView {

    /**
     * The two values presenter.generateOrder switches on to choose the order endpoint.
     */
    public interface RechargeType {
        int YINGUO = 0;
        int YOUGUOBI = 1;
    }

    /**
     * Payment code, 1 for alipay and 8 for weixin, the same keys as in map; it is 1 before any
     * button is touched.
     */
    private int payway = 1;
    private Map<Integer, RadioButton> map = new HashMap<>();
    private PayBean payBean;
    private PaywaySelectPresenter presenter;
    private int rechargeType = -1;
    /**
     * Time of the last accepted pay tap in milliseconds; starting at 0 lets the first tap through
     * the throttle.
     */
    private long lastClickTime;
    /**
     * H5 URL of the last weixin order; once set, each onResume while payway is 8 asks about that
     * payment.
     */
    private String lastWeiXinH5Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "选择支付方式";
        super.onCreate(savedInstanceState);
        presenter = new PaywaySelectPresenter();
        presenter.attachView(this);
        setBaseContentView(R.layout.page_payway_select);
        initView();
        // A fresh launch reads from the intent, and a recreated activity reads the bundle written
        // by onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            payBean = (PayBean) getIntent().getSerializableExtra("data");
            rechargeType = getIntent().getIntExtra("rechargeType", -1);
        } else {
            payBean = (PayBean) savedInstanceState.getSerializable("data");
            rechargeType = savedInstanceState.getInt("rechargeType", -1);
        }
        if (payBean == null || rechargeType == -1) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", payBean);
        outState.putInt("rechargeType", rechargeType);
    }

    /**
     * Registers both radio buttons under their payment codes; the RxView subscription below
     * carries the pay flow.
     */
    @SuppressLint("CheckResult")
    public void initView() {
        map.put(1, (RadioButton) findViewById(R.id.alipay));  //支付宝支付方式
        map.put(8, (RadioButton) findViewById(R.id.weixin));  //微信支付方式
        findViewById(R.id.payway0).setOnClickListener(this);
        findViewById(R.id.payway1).setOnClickListener(this);
        findViewById(R.id.payBt).setOnClickListener(this);

        for (int i : map.keySet()) {
            map.get(i).setOnCheckedChangeListener(this);
        }
        RxView.clicks(findViewById(R.id.payBt)).subscribe((view) -> {
            if (payway == 0) {
                UGIndicatorManager.showError("请选择一种支付方式");
                return;
            }
            if (payBean != null) {
                if (payway == 8) {
                    // If the presenter already built the weixin dialog, it is shown again and no
                    // new order is made.
                    if (presenter.showWxQrCodeDialog()) {
                        return;
                    }
                }
                // A tap within 5000 ms of the last accepted one is dropped: after one at 9000, a
                // tap at 12000 (3000 later) is ignored and one at 14500 (5500 later) goes on.
                long timeSpan = System.currentTimeMillis() - lastClickTime;
                if (timeSpan < 5000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                showBaseLoading();
                reportPayWay(payway);
                // genOrderSuccess and the event reports read the payment code from the bean after
                // the order returns.
                payBean.setPaymentway(payway);
                presenter.generateOrder(payBean, rechargeType);
            } else {
                finish();
            }
        });
    }

    private void reportPayWay(int payway) {
        switch (payway) {
            case 1:
                EAUtil.traceTDEvent("选择支付宝支付");
                break;
            case 8:
                EAUtil.traceTDEvent("选择微信支付");
                break;
        }
    }

    /**
     * Tapping a row checks its radio button, which also fires onCheckedChanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payway0:
                map.get(1).setChecked(true);
                payway = 1;
                break;
            case R.id.payway1:
                map.get(8).setChecked(true);
                payway = 8;
                break;
        }
    }

    /**
     * Branches on the code stored in the bean. For weixin, an H5 URL is opened and kept for
     * onResume; without one, the order info must exist and the presenter loads the config for its
     * QR dialog. For alipay, the order info string is what gets opened. Missing data goes to
     * payError.
     */
    public void genOrderSuccess(PayOrderBean.Data data) {
        if (8 == payBean.getPaymentway()) {
            if (data == null) {
                payError("生成微信订单错误!");
                return;
            }
            if (StringUtils.isEmpty(data.getWeixinH5PayUrl())) {
                if (data.getWeixinOrderInfo() == null) {
                    payError("生成微信订单错误!");
                    return;
                }
                presenter.getWxConfig();
            } else {
                lastWeiXinH5Url = data.getWeixinH5PayUrl();
                WebViewActivity.open(this, data.getWeixinH5PayUrl(), "微信支付");
            }
        } else if (1 == payBean.getPaymentway()) {
            if (data == null || TextUtils.isEmpty(data.getAlipayOrderInfo())) {
                payError("生成支付宝订单错误!");
                return;
            }
            WebViewActivity.open(this, data.getAlipayOrderInfo(), "充值", false);
        }
    }

    /**
     * Replaces the loading view with the content view, shows the message, and logs a failure event
     * with code, amount and order id; it also runs on the presenter's error bus event.
     */
    public void payError(String msg) {
        showBaseContent();
        UGIndicatorManager.showError(msg);
        Map evetMap = new HashMap();
        evetMap.put("支付方式", payBean.getPaymentway());
        evetMap.put("金额", payBean.getAmount());
        evetMap.put("原因", msg);
        EAUtil.traceTDEvent("支付失败或取消", "订单号:" + payBean.getOrderId(), evetMap);
    }

    /**
     * Runs on the presenter's pay-success bus event: it logs the success, then asks the server to
     * update the order.
     */
    public void updateOrderStatus() {
        Map evetMap = new HashMap();
        evetMap.put("支付方式", payBean.getPaymentway());
        evetMap.put("金额", payBean.getAmount());
        EAUtil.traceTDEvent("充值成功", "订单号:" + payBean.getOrderId(), evetMap);
        presenter.updateOrderStatus(payBean, rechargeType);
    }

    /**
     * Only check events count; the unchecks they cause come back with isChecked false and are
     * ignored. Checking weixin unchecks alipay and sets payway to 8.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i : map.keySet()) {
                RadioButton rb = map.get(i);
                if (rb.getId() != buttonView.getId()) {
                    rb.setChecked(false);
                } else {
                    payway = i;
                }
            }
        }
    }

    /**
     * 设置头部TitleBar
     */
    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText("选择充值方式").setLeftFinishListener().build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the prompt returns each time the user comes back.
        // Confirming closes the page; paying again reopens the saved URL.
        if (payway == 8 && !StringUtils.isEmpty(lastWeiXinH5Url)) {
            showTips(this,
                    s -> {
                        finish();
                    },
                    s -> {
                        if (!StringUtils.isEmpty(lastWeiXinH5Url)) {
                            WebViewActivity.open(this, lastWeiXinH5Url, "微信支付");
                        }
                    }
            );
        }
    }

    /**
     * Each button runs its callback, if given, and then dismisses; an exception from create or
     * show is printed, not rethrown.
     */
    private void showTips(Context context, UGCallback<?> okCallback, UGCallback<?> cancelCallback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("请确认微信支付是否已经完成");
        builder.setPositiveButton("支付完成", (dialog, which) -> {
            if (okCallback != null) {
                okCallback.callback(null);
            }
            dialog.dismiss();
        });
        builder.setNegativeButton("重新支付", (dialog, which) -> {
            if (cancelCallback != null) {
                cancelCallback.callback(null);
            }
            dialog.dismiss();
        });
        try {
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
