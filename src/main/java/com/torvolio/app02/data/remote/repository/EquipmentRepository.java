package com.torvolio.app02.data.remote.repository;

import com.torvolio.app02.common.utils.PreferencesUtils;

/**
 * Keeps the device code that /init hands out. It is sent back with every request as
 * EquipmentCode (see SystemUtil.getEquipmentCode).
 */
public class EquipmentRepository {
    private static EquipmentRepository INSTANCE;

    public static EquipmentRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EquipmentRepository();
        }
        return INSTANCE;
    }

    private EquipmentRepository() {
    }

    public void getEquipmentSuccess(String deviceCode) {
        PreferencesUtils.putString("pref_equipment_code", deviceCode);
    }
}
