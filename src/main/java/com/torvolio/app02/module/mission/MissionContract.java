package com.torvolio.app02.module.mission;

import com.torvolio.app02.data.bean.MissionBean;

import java.util.List;

/**
 * 每日任务: what MissionPresenter asks of its page, and what the page asks of the presenter.
 */
public interface MissionContract {

    interface View {
        void showBaseLoading();

        void showBaseContent();

        void refreshComplete();

        void showData(List<MissionBean.Task> data);

        void popupSuccess(int type);

        void showErrorMsg(String msg);
    }

    interface Presenter {
        void refreshData();

        void loadData();

        void finishTask(int tasktype);
    }
}
