/*
 * Starts a recharge payment in two ways, directly or by spending UB points, and both follow the
 * same path. Each looks up an endpoint address by key, chains into the matching Retrofit call with
 * fields from the PayBean, moves the work off the main thread and delivers the result on it, and
 * turns business errors into stream errors. On a reply with non-empty order info, it opens that
 * string in WebViewActivity titled "充值" and finishes the calling activity. Any other reply or any
 * error only shows a short "请重试" toast.
 */
package com.torvolio.app02.module.recharge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.main.WebViewActivity;

public class SockpuppetRechargeTools {

    /**
     * The address comes from the users-common list under the genPayOrder key; the flatMap waits
     * for it before sending the order request.
     */
    public static void rechargeGo(final Activity activity, final PayBean payBean) {
        InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Common/genPayOrder", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(userController -> RetrofitHelper.getInstance()
                        .torvolioApi
                        .sockpuppetRecharge(userController, payBean.getAmount(), "", 1,
                                payBean.getRechargeSource(), payBean.getRechargeType(),
                                payBean.getRulesId(), payBean.getSource(), "" + Build.VERSION.SDK_INT, 1,
                                BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(res -> {
                    // The reply's data is cast to SockpuppetRechargeBean; a null reply, null data
                    // or empty order info all lead to the retry toast.
                    if (res != null && res.getData() != null &&
                            !TextUtils.isEmpty(((SockpuppetRechargeBean) res.getData()).getAlipayOrderInfo())) {

                        WebViewActivity.open(activity,
                                ((SockpuppetRechargeBean) res.getData()).getAlipayOrderInfo(),
                                "充值", false);

                        // The calling activity closes once the web view is opened, so going back
                        // from the web view does not return to it.
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "请重试", Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(activity, "请重试", Toast.LENGTH_SHORT).show());
    }

    /**
     * 通过UB点消费购买的充值接口
     */
    public static void rechargeByUBGo(final Activity activity, final PayBean payBean) {
        // This differs from rechargeGo only in the address key, the crowd address list and the API
        // method; the arguments and the handling of the reply are the same.
        InterfaceAddressRepository.getInstance()
                .genAddrByKey("/pay/OrderByUb", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(userController -> RetrofitHelper.getInstance()
                        .torvolioApi
                        .sockpuppetRechargeByUB(userController, payBean.getAmount(), "", 1,
                                payBean.getRechargeSource(), payBean.getRechargeType(),
                                payBean.getRulesId(), payBean.getSource(), "" + Build.VERSION.SDK_INT, 1,
                                BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessDataError())
                .subscribe(res -> {
                    // The same reply check as in rechargeGo: the order info must be non-empty
                    // before the web view is opened.
                    if (res != null && res.getData() != null &&
                            !TextUtils.isEmpty(((SockpuppetRechargeBean) res.getData()).getAlipayOrderInfo())) {

                        WebViewActivity.open(activity,
                                ((SockpuppetRechargeBean) res.getData()).getAlipayOrderInfo(),
                                "充值", false);

                        activity.finish();
                    } else {
                        Toast.makeText(activity, "请重试", Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(activity, "请重试", Toast.LENGTH_SHORT).show());
    }
}
