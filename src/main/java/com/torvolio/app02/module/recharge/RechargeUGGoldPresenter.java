/*
 * Loads the gold-coin recharge rules for RechargeUGGoldFragment and passes the list and header
 * data to it. attachView subscribes to the gold-recharge success bus event, which routes to the
 * fragment's rechargeSuccess. Requests are added to mRxManager.
 */
package com.torvolio.app02.module.recharge;

import com.torvolio.app02.base.mvp.BasePresenter;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.RechargeUGRulesBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class RechargeUGGoldPresenter extends BasePresenter<RechargeUGGoldFragment> {

    @Override
    public void attachView(RechargeUGGoldFragment mvpView) {
        super.attachView(mvpView);
        mRxManager.on("rxbus_recharege_youguo_success", param -> {
            mvpView.rechargeSuccess((PayBean) param);
        });
    }


    public void getRechargeUGRules() {
        // The base address is looked up by key from the crowd address list, and then the rule list
        // is requested from it.
        mRxManager.add(InterfaceAddressRepository.getInstance().genAddrByKey("/pay/list", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(baseAddress -> RetrofitHelper.getInstance().torvolioApi.getRechargeUGRules(baseAddress, BaseInterface.buildEntity(true)))
                .compose(RxUtil.<RechargeUGRulesBean>io_main())
                .map(RxUtil.businessError())
                .subscribe(result -> {
                    // The whole list comes in one request, always page 1 and always the last page.
                    mMvpView.onGetListData(result.getData().getPayList(), 1, true);
                    // The header is filled from the same response after the rows are handed over.
                    mMvpView.showHeader(result);

                }, throwable -> {
                    // On failure, the list is marked as errored, the empty state is shown, and the
                    // mapped error message is displayed.
                    mMvpView.addListError();
                    mMvpView.showBaseEmpty();
                    mMvpView.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                }));

    }


}
