/*
 * Turns a PayBean into server requests for PaywaySelectActivity. Each request resolves its
 * endpoint address by key and calls the API. The result moves to the main thread, business errors
 * are mapped into failures, and the outcome reaches the view. Every failure shows its message and
 * restores the content view. attachView listens for the pay success and error bus events, which
 * lead to updateOrderStatus or payError. The weixin QR dialog is built once and reused.
 */
package com.torvolio.app02.module.recharge;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class PaywaySelectPresenter extends BasePresenter<PaywaySelectActivity> {

    /**
     * Set by getWxConfig after the first successful load; while it is set, getWxConfig and
     * showWxQrCodeDialog only show it again.
     */
    private WxQrCodeDialog wxQrCodeDialog;

    @Override
    public void attachView(PaywaySelectActivity baseMvpView) {
        super.attachView(baseMvpView);
        //支付成功后接收事件
        mRxManager.on("rxbus_pay_success", (result) -> {
            ((PaywaySelectActivity) mMvpView).updateOrderStatus();
        });

        //支付失败后接收事件
        mRxManager.on("rxbus_recharege_error", (result) -> {
            ((PaywaySelectActivity) mMvpView).payError((String) result);
        });
    }

    /**
     * Type 0 uses the genPayOrder endpoint and type 1 the OrderByUb endpoint; any other type sends
     * nothing.
     */
    void generateOrder(PayBean payBean, int rechargeType) {
        switch (rechargeType) {
            case PaywaySelectActivity.RechargeType.YINGUO:
                generateOrderYinGuo(payBean);
                break;
            case PaywaySelectActivity.RechargeType.YOUGUOBI:
                generateOrderYouGuo(payBean);
                break;
        }
    }


    private void generateOrderYinGuo(PayBean payBean) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Common/genPayOrder", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> {
                    // Amount, payment code and rules id come from the bean; the fixed numbers and
                    // the device's local IP address are sent as they are.
                    return RetrofitHelper.getInstance().torvolioApi.genPayOrder(
                            url,
                            payBean.getAmount(), payBean.getPaymentway(), 3, 4, 3, SystemUtil.getLocalIpAddress(), payBean.getRulesId(),
                            BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(payOrderBeanData -> {
                            // The order data may be null; genOrderSuccess checks it for each
                            // payment code.
                            mMvpView.genOrderSuccess(payOrderBeanData.getData());
                        }
                        , throwable -> {
                            // showBaseContent replaces the loading view the activity showed before
                            // the request.
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            mMvpView.showBaseContent();

                        }));
    }

    private void generateOrderYouGuo(PayBean payBean) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/pay/OrderByUb", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(url -> {
                    // Same flow as generateOrderYinGuo, but the endpoint is a different key and
                    // the arguments come in a different order: rules id before payment code.
                    return RetrofitHelper.getInstance().torvolioApi.genPayOrderYG(
                            url,
                            payBean.getAmount(), payBean.getRulesId(), payBean.getPaymentway(), 4, 3,
                            BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(payOrderBeanData -> {
                            mMvpView.genOrderSuccess(payOrderBeanData.getData());
                        }
                        , throwable -> {
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            mMvpView.showBaseContent();

                        }));
    }

    void updateOrderStatus(PayBean payBean, int rechargeType) {
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/Finance/UpdateOrderStatus", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(url -> {
                    // The amount is narrowed by an int cast before it is sent, and the two
                    // trailing strings are sent empty.
                    return RetrofitHelper.getInstance().torvolioApi.updateOrderStatus(
                            url,
                            (int) payBean.getAmount(), payBean.getPaymentway(), payBean.getOrderId(), "", "",
                            BaseInterface.buildEntity(true));
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(updateOrderBean -> {
                            // The server message is copied into the bean. The bean goes out on the
                            // general success event, then on the event for type 0 or 1, and then
                            // the page closes.
                            mMvpView.showBaseContent();
                            payBean.setMsg(updateOrderBean.getMsg());
                            mRxManager.post("rxbus_recharege_success", payBean);
                            if (rechargeType == 0) {
                                mRxManager.post("rxbus_recharege_yinguo_success", payBean);
                            } else if (rechargeType == 1) {
                                mRxManager.post("rxbus_recharege_youguo_success", payBean);
                            }
                            mMvpView.finish();

                        }
                        , throwable -> {
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            mMvpView.showBaseContent();
                        }));
    }

    void getWxConfig() {
        if (wxQrCodeDialog != null) {
            wxQrCodeDialog.show();
            return;
        }
        UGIndicatorManager.showLoading(mMvpView);
        // Initializes the Retrofit helper before the config request; the response becomes the
        // cached QR dialog.
        mRxManager.add(RetrofitHelper.getInstance().init()
                .flatMap(entity -> {
                    return RetrofitHelper.getInstance().torvolioApi.getWxConfig(BaseInterface.buildEntity(true))
                            .compose(RxUtil.io_main());
                })
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(wxConfig -> {
                            wxQrCodeDialog = new WxQrCodeDialog(mMvpView, wxConfig);
                            wxQrCodeDialog.show();
                            UGIndicatorManager.dismissLoading();
                        }
                        , throwable -> {
                            mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            mMvpView.showBaseContent();
                        }));
    }

    /**
     * Returns true when a cached dialog was shown, so the activity skips making a new order.
     */
    boolean showWxQrCodeDialog() {
        if (wxQrCodeDialog != null) {
            wxQrCodeDialog.show();
            return true;
        }
        return false;
    }
}
