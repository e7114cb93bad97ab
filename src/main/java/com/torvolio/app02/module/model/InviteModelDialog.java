/*
 * Voting dialog that spends coins in fixed steps of 100 per vote. Each tap on the vote view adds
 * one vote to the shown count, deducts 100 from the local balance, restarts the vote view's
 * countdown and re-enables the vote view only if the balance still covers a vote. When the
 * countdown finishes, and on dismissal, the listener's right-button callback reports a vote count.
 * The recharge button goes to the left-button callback.
 */
package com.torvolio.app02.module.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.view.VoteView;

public class InviteModelDialog extends Dialog implements View.OnClickListener, VoteView.OnCountDownListener,DialogInterface.OnDismissListener {

    private VoteView voteView;
    private TextView voteCountView;
    private TextView currentYg;
    private OnVideoVoteClickListener listener;
    /**
     * Local coin balance; it is set by setYinguoCount and reduced by 100 on each vote tap.
     */
    private int yinGuoCount;
    /**
     * Votes tapped since the dialog was created; only used for the label.
     */
    private int voteCount = 0;

    InviteModelDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_invite_model);
        voteView = findViewById(R.id.vote_view);
        currentYg = findViewById(R.id.current_yinguo);
        voteCountView = findViewById(R.id.vote_count);
        voteView.setOnClickListener(this);
        voteView.setListener(this);
        findViewById(R.id.goto_recharge).setOnClickListener(this);
    }

    public void setYinguoCount(int yinguoCount) {
        this.yinGuoCount = yinguoCount;
        showCurrentYinGuo();
    }

    private void showCurrentYinGuo() {
        // Voting is possible only while the balance is at least 100, so 250 stays enabled and
        // drops to 50 and disabled after two taps.
        voteView.setEnabled(yinGuoCount >= 100);
        currentYg.setText(String.format(getContext().getString(R.string.current_yinguo_coin), yinGuoCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_recharge:
                if(listener!=null) {
                    listener.onLeftButtonClick(this);
                }
                break;
            case R.id.vote_view:
                // The balance is deducted before showCurrentYinGuo runs, so the enabled state and
                // the label already reflect this vote.
                showVoteCountText();
                voteView.showStartCountDown();
                showCurrentYinGuo();
                break;
            default:
                // Any other view routed to this listener closes the dialog.
                dismiss();
                break;
        }
    }

    private void showVoteCountText() {
        voteCount++;
        SpannableString spannableString = new SpannableString(String.format(getContext().getString(R.string.vote_count), voteCount));
        // Styles from index 5 up to 5 plus the digit count plus 1, so a count of 12 styles
        // characters 5 to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c6111f")),5,String.valueOf(voteCount).length()+5+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.dp_14)),5,String.valueOf(voteCount).length()+5+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        voteCountView.setText(spannableString);
        yinGuoCount -= 100;
    }

    public void setListener(OnVideoVoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCountDown(int count) {
        if(listener!=null) {
            listener.onRightButtonClick(this,count);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(listener!=null) {
            // On dismissal the count comes from the vote view's own click counter, not from
            // voteCount.
            listener.onRightButtonClick(this,voteView.getClickCount());
        }
    }

    public interface OnVideoVoteClickListener {
        void onLeftButtonClick(InviteModelDialog dialog);
        void onRightButtonClick(InviteModelDialog dialog,int voteCount);
    }
}
