/*
 * Reads the init answer under Data: the interface address map and a device code, each null if the
 * answer lacks it.
 */
package com.torvolio.app02.data.bean;

import java.io.Serializable;

/**
 * Answer of /init: {"Status":1,"Data":{"InterfaceMap":{...},"DeviceCode":"..."}}.
 */
public class InitBean extends BaseDataBean<InitBean.Data> {

    public static class Data implements Serializable {
        private InterfaceAddressBean InterfaceMap;
        /**
         * Capitalised to match the key DeviceCode.
         */
        private String DeviceCode;

        public InterfaceAddressBean getInterfaceMap() {
            return InterfaceMap;
        }

        public String getDeviceCode() {
            return DeviceCode;
        }
    }
}
