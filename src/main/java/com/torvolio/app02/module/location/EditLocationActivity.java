/*
 * Collects a name, a phone number typed twice, an address and a code from five text fields, and
 * checks them when the title bar's right-hand text is tapped. The fields are filled by ButterKnife
 * binding in onCreate. save() runs the checks in a fixed order and stops at the first failure with
 * a toast. Only when every check passes does it call saveToService and close the screen.
 */
package com.torvolio.app02.module.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.toastcompat.UGToast;

public class EditLocationActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText mName;
    @BindView(R.id.et_phone)
    EditText mPhone;
    @BindView(R.id.et_phone_confirm)
    EditText mPhoneConfirm;
    @BindView(R.id.et_location)
    EditText mLocation;
    @BindView(R.id.et_code)
    EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_edit_location);
        // Must come after setBaseContentView, because binding looks the five fields up in the
        // window's view tree and throws if a required one is missing.
        ButterKnife.bind(this);
    }


    @Override
    protected void setTopBar() {
        TitleBarBuilder builder = new TitleBarBuilder(this)
                .setTitleText(getResources().getString(R.string.edit_location_001))
                .setRightText(getResources().getString(R.string.edit_location_002))
                .setRightTextTrue(this)
                .setRightTextColor(getResources().getColor(R.color.tab_color))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                })
                .showBottomLine();
        builder.build();
    }


    /**
     * Lengths are counted on the raw text with no trimming, so two spaces pass the name check. A
     * 12-digit phone passes the length check too, since only a minimum of 11 is enforced.
     */
    private void save() {
        if (mName.getText().toString().length() < 2) {
            UGToast.makeText(this, R.string.edit_location_015, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPhone.getText().toString().length() < 11) {
            UGToast.makeText(this, R.string.edit_location_013, Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact string comparison, so "13800000000" and "13800000000 " count as different.
        if (!TextUtils.equals(mPhoneConfirm.getText().toString(), mPhone.getText().toString())) {
            UGToast.makeText(this, R.string.edit_location_014, Toast.LENGTH_SHORT).show();
            return;
        }

        String location = mLocation.getText().toString();

        // Both bounds are inclusive: a 5- or 40-character address passes, while 4 or 41 characters
        // fail.
        if (location.length() < 5 || location.length() > 40) {
            UGToast.makeText(this, R.string.edit_location_010, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mCode.getText().toString().length() < 6) {
            UGToast.makeText(this, R.string.edit_location_012, Toast.LENGTH_SHORT).show();
            return;
        }

        saveToService();
        finish();
    }

    private void saveToService() {


    }


}
