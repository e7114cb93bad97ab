/*
 * Fetches the task list and submits task claims for MissionContract.View. Each request first
 * resolves its endpoint address by key through InterfaceAddressRepository, then calls the Retrofit
 * API with an entity that carries InterfaceVersion 1. RxUtil.businessError turns business failures
 * into errors, and io_main delivers the results on the main thread. Only the view reference is
 * kept as state.
 */
package com.torvolio.app02.module.mission;

import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;

public class MissionPresenter implements MissionContract.Presenter {
    private MissionContract.View view;

    public MissionPresenter(MissionContract.View view) {
        this.view = view;
    }
    @Override
    public void  refreshData() {
        // Unlike loadData(), this shows no loading state, so pull-to-refresh shows only its own
        // indicator.
        loadData(false);
    }

    @Override
    public void loadData() {
        view.showBaseLoading();
        loadData(false);
    }

    private void loadData(boolean loadMore){
        InterfaceAddressRepository.getInstance().genAddrByKey("/Common/GetUserTaskList", (InterfaceAddressBean.AddressList addressList) -> addressList.getUsers_Common())
                .flatMap((String address) -> RetrofitHelper.getInstance().torvolioApi
                        .getUserTaskList(address, BaseInterface.buildEntity(true,
                                "InterfaceVersion", "1"))).map(RxUtil.businessError())
                .compose(RxUtil.io_main())
                .subscribe(background_list -> {
                    // Both the success and the error paths end the loading state and the refresh,
                    // so neither indicator is left spinning.
                    view.showData(background_list.getData());
                            view.showBaseContent();
                            view.refreshComplete();
                        }, throwable -> {
                            view.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            view.showBaseContent();
                            view.refreshComplete();
                        }
                );
    }

    @Override
    public void finishTask(int tasktype) {
        view.showBaseLoading();
        // The task type is sent as a string, so 1 becomes "1".
        InterfaceAddressRepository.getInstance().genAddrByKey("/Common/FinishTask", (InterfaceAddressBean.AddressList addressList) -> addressList.getUsers_Common())
                .flatMap((String address) -> RetrofitHelper.getInstance().torvolioApi
                        .finishTask(address, tasktype+"",BaseInterface.buildEntity(true,
                                "InterfaceVersion", "1"))).map(RxUtil.<BaseBean>businessError())
                .compose(RxUtil.io_main())
                .subscribe(background_list -> {
                                    // On success the loading state stays until popupSuccess calls
                                    // refreshData, whose completion calls showBaseContent.
                                    view.popupSuccess(tasktype);
                                }
                        , throwable -> {
                            view.showErrorMsg(ExceptionEngine.handleException(throwable).getMessage());
                            view.showBaseContent();
                        }
                );

    }
}
