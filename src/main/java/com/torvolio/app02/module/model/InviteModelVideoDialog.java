/*
 * Dialog where the user picks how many units to vote with, using plus and minus buttons, and
 * confirms if the balance covers the cost. Each unit costs PER_YINGUO times 100 coins, and
 * isNeedRecharge compares that cost with the balance given to setYinguoCount. updateButtonStatus
 * flips the selected state of the recharge and confirm buttons and the balance text after each
 * change. The confirm callback carries no count, so listeners read it back through
 * getInputYinGuoCount.
 */
package com.torvolio.app02.module.model;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolio.app02.R;

public class InviteModelVideoDialog extends Dialog implements View.OnClickListener {

    /**
     * Units per plus or minus step; isNeedRecharge multiplies it by 100 to get the coin cost.
     */
    private final static int PER_YINGUO = 1;
    private TextView editText;
    private TextView currentYg;
    private Button voteSureButton;
    private Button rechargeButton;
    private int yinguoCount;
    private OnVideoVoteClickListener listener;

    public InviteModelVideoDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_invite_model_video);
        editText = findViewById(R.id.input_yinguo);
        currentYg = findViewById(R.id.current_yinguo);
        rechargeButton = findViewById(R.id.goto_recharge);
        voteSureButton = findViewById(R.id.vote_sure);
        rechargeButton.setOnClickListener(this);
        voteSureButton.setOnClickListener(this);
        findViewById(R.id.yinguo_add).setOnClickListener(this);
        findViewById(R.id.yinguo_minus).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        // The balance is still 0 here, and empty input parses as 0 with a cost of 0, so the
        // confirm button starts selected.
        updateButtonStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_recharge:
                if(listener!=null) {
                    listener.onLeftButtonClick(this);
                }
                break;
            case R.id.vote_sure:
                // Confirm is forwarded only for a positive, affordable amount; otherwise the tap
                // is ignored.
                if(getInputCount()>0&&!isNeedRecharge(getInputCount())) {
                    if(listener!=null) {
                        listener.onRightButtonClick(this);
                    }
                }
                break;
            case R.id.yinguo_add:
                addInputYinGuo(PER_YINGUO);
                break;
            case R.id.yinguo_minus:
                addInputYinGuo(-PER_YINGUO);
                break;
            default:
                // The close button has no case of its own and ends up here.
                dismiss();
                break;
        }
    }

    private boolean isNeedRecharge(int inputCount) {
        // For example an input of 3 costs 300, so a balance of 250 needs a recharge and 300 does
        // not.
        return inputCount*PER_YINGUO*100>yinguoCount;
    }

    private void addInputYinGuo(int dif) {
        int count = getInputCount()+dif;
        // The count never goes below 1, so minus on 1 stays at 1 and plus on empty input gives 1.
        if(count<1) {
            count = 1;
        }
        editText.setText(String.valueOf(count));
        updateButtonStatus(count);
    }

    private int getInputCount() {
        int count = 0;
        try {
            // Empty or non-numeric text throws, and the exception is swallowed, so such input
            // reads as 0.
            count = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
        }
        return count;
    }

    private void updateButtonStatus() {
        updateButtonStatus(getInputCount());
    }

    private void updateButtonStatus(int count) {
        // The two buttons always hold opposite selected states, and the text shows either the
        // shortfall message or the current balance.
        if(isNeedRecharge(count)) {
            rechargeButton.setSelected(true);
            voteSureButton.setSelected(false);
            currentYg.setText(getContext().getString(R.string.current_yinguo_not_enough));
        }else{
            rechargeButton.setSelected(false);
            voteSureButton.setSelected(true);
            currentYg.setText(String.format(getContext().getString(R.string.current_yinguo), yinguoCount));
        }
    }

    public int getInputYinGuoCount() {
        return getInputCount();
    }

    public void setYinguoCount(int yinguoCount) {
        this.yinguoCount = yinguoCount;
        // Re-evaluates the current input against the new balance, so a count that was affordable
        // can switch to needing a recharge.
        updateButtonStatus();
    }

    public void setListener(OnVideoVoteClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoVoteClickListener {
        void onLeftButtonClick(InviteModelVideoDialog dialog);
        void onRightButtonClick(InviteModelVideoDialog dialog);
    }
}
