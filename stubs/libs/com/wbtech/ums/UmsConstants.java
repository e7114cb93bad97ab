// Stand-in for the UMS analytics SDK's settings holder (com.wbtech.ums.UmsConstants), which no registry
// serves. Keeps the server's summary settings; iUdp says whether StatsD reporting over UDP is on.
package com.wbtech.ums;

import com.torvolio.app02.data.bean.InterfaceAddressBean;

public class UmsConstants {
    /** Whether UDP (StatsD) reporting is on; off until the server turns it on. */
    public static boolean iUdp = false;

    public static void initData(InterfaceAddressBean.SummaryConfig config) {
        iUdp = config.getiUdp();
    }
}
