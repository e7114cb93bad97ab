/*
 * Fills the address form with rows of values that each fail one check, in the order the screen
 * runs its checks, and asserts that the latest toast names that check while the screen stays open.
 * Each row fixes the field that failed in the row before it, and a final six-digit postcode lets
 * the save go through and finish the screen.
 */
package com.torvolio.app02.module.location;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.DailyUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nothing in the app opens this screen; it is started here as the system would. */
@RunWith(RobolectricTestRunner.class)
public class EditLocationActivityTest {

    @Test
    public void eachFieldIsCheckedBeforeSaving() {
        Activity page = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EditLocationActivity.class));
        // Each row holds the five field values in the order of ids, followed by the toast expected
        // at index 5.
        String[][] steps = {
                {"张", "", "", "", "", "收货人姓名至少2个字"},
                {"张三", "1380000000", "", "", "", "请输入正确的手机号码"},
                {"张三", "13800000000", "13800000001", "", "", "两次输入的手机号码不一致"},
                {"张三", "13800000000", "13800000000", "北京市", "", "详细地址需为5到40个字"},
                {"张三", "13800000000", "13800000000", "北京市海淀区一号", "10008", "请输入正确的邮政编码"},
        };
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_phone_confirm, R.id.et_location, R.id.et_code};
        for (String[] step : steps) {
            for (int i = 0; i < ids.length; i++) {
                ((TextView) page.findViewById(ids[i])).setText(step[i]);
            }
            DailyUi.tap(page.getWindow().getDecorView(), "保存");
            // Only the most recent toast is compared, so an earlier toast in the list cannot
            // satisfy a later row.
            assertEquals(step[5], DailyUi.toasts().get(DailyUi.toasts().size() - 1));
            assertFalse(page.isFinishing());
        }
        ((TextView) page.findViewById(R.id.et_code)).setText("100080");
        DailyUi.tap(page.getWindow().getDecorView(), "保存");
        assertTrue(page.isFinishing());
    }
}
