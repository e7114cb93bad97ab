package com.torvolio.app02.module.message;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.local.UGMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one sender (extras "iSenderId" and "title", the sender's nick), oldest first.
 * Opening the page marks them read, on the device and on the server.
 */
public class MessageInfoActivity extends BaseActivity {
    private static final int ID_DATE = 1;
    private static final int ID_TEXT = 2;

    private int iSenderId;
    private List<UGMessage> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MessageInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "消息详情";
        super.onCreate(savedInstanceState);
        iSenderId = getIntent().getIntExtra("iSenderId", 0);
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageInfoAdapter();
        mRecyclerView.setAdapter(mAdapter);
        setBaseContentView(mRecyclerView);
        loadData();
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText(getIntent().getStringExtra("title"))
                .setLeftFinishListener().build();
    }

    private void loadData() {
        new AsyncTask<Object, Object, List<UGMessage>>() {
            @Override
            protected List<UGMessage> doInBackground(Object... objects) {
                return UGMessage.get(iSenderId, 0);
            }

            @Override
            protected void onPostExecute(List<UGMessage> messages) {
                list = messages;
                if (list.isEmpty()) {
                    showBaseEmpty();
                    return;
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(list.size() - 1);
                doRead();
            }
        }.execute();
    }

    /**
     * The ids newly marked read locally are reported to the server; a failed report is ignored.
     */
    private void doRead() {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                return UGMessage.setReaded(iSenderId);
            }

            @Override
            protected void onPostExecute(String needBatchReadUids) {
                if (!"".equals(needBatchReadUids)) {
                    MessageModel.remarkIsReadBatch(needBatchReadUids).subscribe(bean -> {
                    }, e -> {
                    });
                } else {
                    MessageModel.countUnReadLocal();
                }
            }
        }.execute();
    }

    /**
     * Each row shows the send date above the message text. The rows are built in code.
     */
    class MessageInfoAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int padding = SystemUtil.dip2px(MessageInfoActivity.this, 12);
            LinearLayout item = new LinearLayout(MessageInfoActivity.this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(padding, padding, padding, 0);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView date = new TextView(MessageInfoActivity.this);
            date.setId(ID_DATE);
            date.setGravity(Gravity.CENTER_HORIZONTAL);
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            date.setTextColor(Color.parseColor("#a6a6a6"));
            item.addView(date, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView text = new TextView(MessageInfoActivity.this);
            text.setId(ID_TEXT);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(Color.parseColor("#333333"));
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = padding / 2;
            item.addView(text, textParams);
            return new ViewHolder(MessageInfoActivity.this, item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UGMessage message = list.get(position);
            TextView date = holder.getView(ID_DATE);
            TextView text = holder.getView(ID_TEXT);
            date.setText(message.getSendDate());
            text.setText(message.getSMessageNoTag());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
