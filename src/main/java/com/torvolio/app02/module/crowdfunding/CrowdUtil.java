/*
 * Detects changes in the current user's crowdfunding entries and shows one tip dialog per change.
 * getCrowdStatusChange reads the last saved status list from RxAcache, fetches the current list
 * from the endpoint resolved for "/participate/crowd", and compares the two by crowdfunding id.
 * Each new or status-changed entry goes to showCrowdTips, which builds a message with
 * getCrowdStatusTip and shows a dialog only if that message is non-empty. A successful response is
 * then saved as the baseline that the next call compares against.
 */
package com.torvolio.app02.module.crowdfunding;

import android.content.Context;
import android.text.TextUtils;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.CrowdStatusBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.alreadybuy.AlreadyBuyActivity;

import java.util.List;

public class CrowdUtil {
    /**
     * Statuses 3, 4 and 5 each select their own string resource, formatted with the crowdfunding
     * name; any other status yields an empty string, which showCrowdTips treats as nothing to
     * show.
     */
    private static String getCrowdStatusTip(CrowdStatusBean.CrowdStatus status) {
        String format;
        switch (status.getiStatus()) {
            case 3:
                format = String.format(UGirlApplication.getInstance().getString(R.string.crowd_success), status.getsCrowdFundingName());
                break;
            case 4:
                format = String.format(UGirlApplication.getInstance().getString(R.string.crowd_award), status.getsCrowdFundingName());
                break;
            case 5:
                format = String.format(UGirlApplication.getInstance().getString(R.string.crowd_failed), status.getsCrowdFundingName());
                break;
            default:
                format = "";
                break;
        }
        return format;
    }

    public static void getCrowdStatusChange(Context context) {
        final int userid = UserInfoRepository.getInstance().getUserid();
        // A user id of 0 ends the check with no cache access, request or dialog.
        if (userid == 0) {
            return;
        }
        // The cache is per user: user 42 reads and writes "cache_crowd_status42".
        final String key = "cache_crowd_status" + userid;
        CrowdStatusBean cacheBean = (CrowdStatusBean) RxAcache.getInstance().get(key);
        List<CrowdStatusBean.CrowdStatus> oldData = null;
        if (cacheBean != null) {
            oldData = cacheBean.getData();
        }
        // Copied into a final local because oldData is reassigned above, and the lambda below can
        // only capture effectively final variables.
        final List<CrowdStatusBean.CrowdStatus> finalOldData = oldData;
        InterfaceAddressRepository.getInstance().genAddrByKey("/participate/crowd", InterfaceAddressBean.AddressList::getCrowd)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.participateCrowdStatus(s, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> {
                    List<CrowdStatusBean.CrowdStatus> newData = bean.getData();
                    // Tips are shown only when a baseline was cached; on the first run for a user
                    // nothing is shown, and the fetched list just becomes the baseline.
                    if (cacheBean != null) {
                        // An entry is shown if its id is absent from the old list, or if it is
                        // present with a different status; ids are compared with equals, so by
                        // value.
                        if (finalOldData != null && finalOldData.size() != 0) {
                            for (CrowdStatusBean.CrowdStatus newItem : newData) {
                                boolean addItem = true;
                                for (CrowdStatusBean.CrowdStatus oldItem : finalOldData) {
                                    if (newItem.getiCrowdFundingId().equals(oldItem.getiCrowdFundingId())) {
                                        addItem = false;
                                        if (newItem.getiStatus() != oldItem.getiStatus()) {
                                            showCrowdTips(context, newItem);
                                        }
                                    }
                                }
                                if (addItem) {
                                    showCrowdTips(context, newItem);
                                }
                            }
                        } else {
                            // A cached bean with an empty or null list counts every fetched entry
                            // as new.
                            for (CrowdStatusBean.CrowdStatus newItem : newData) {
                                showCrowdTips(context, newItem);
                            }
                        }
                    }
                    // Only a successful response replaces the baseline, so a later call still
                    // compares against the last good list.
                    if (bean != null && bean.isSuccess()) {
                        RxAcache.getInstance().put(key, bean);
                    }
                }, throwable -> {
                });
    }

    private static void showCrowdTips(final Context context, final CrowdStatusBean.CrowdStatus newItem) {
        final String message = getCrowdStatusTip(newItem);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Status 4 gets a different confirm label, and confirming its dialog opens
        // AlreadyBuyActivity with argument 3; for other statuses the callback does nothing.
        UGIndicatorManager.showTips(context,
                message, "提示", newItem.getiStatus() == 4 ? "去查收" : "确定",
                result -> {
                    if (newItem.getiStatus() ==4) {
                        AlreadyBuyActivity.start(context, 3);
                    }
                });
    }
}
