/*
 * Shows the locally stored messages as a swipeable list with one row per sender, and lets the user
 * open, mark read or delete them. loadData reloads the list on a background task at creation, on
 * every resume, on the "broadcast_new_message" broadcast, and after each read or delete. Each load
 * replaces the shared list field that the adapter reads. Pull-to-refresh and the empty-view
 * refresh call MessageModel.count to fetch from the server, and a timer closes the header after
 * two seconds. The title-bar button opens a popup whose actions run the same read and delete paths
 * with sender 0.
 */
package com.torvolio.app02.module.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.customView.ptr.PtrRefreshHeader;
import com.torvolio.app02.common.utils.NetUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.local.UGMessage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MessageAdapter mDataAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Replaced as a whole, not changed in place, by each load; the adapter always reads size and
     * items from whichever list this field holds at that moment.
     */
    private List<UGMessage> list = new ArrayList<>();

    /**
     * Built once in initView; the title-bar click handler calls show on it, so it must be set
     * before the user can tap that button.
     */
    private PopupMessageList wnd;

    /**
     * Only this action triggers a reload from the local store; the receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver newMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_new_message")) {
                loadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "消息中心";
        super.onCreate(savedInstanceState);
        // initView looks up R.id.content and R.id.recycler_view, so the layout has to be set
        // before it runs.
        setBaseContentView(R.layout.base_list_recycle_view);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_new_message");
        registerReceiver(newMessageBroadcastReceiver, filter);
    }

    private void initView() {
        initPtr();
        wnd = new PopupMessageList();
        mRecyclerView = findViewById(R.id.recycler_view);
        mDataAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    private void initPtr() {
        ptrClassicFrameLayout = findViewById(R.id.content);
        final PtrRefreshHeader header = new PtrRefreshHeader(this);
        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        // The server fetch runs only when a network is connected, but refreshComplete is posted
        // after 2000 ms in both cases; it does not wait for count to finish.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetUtil.isNetConnected(MessageListActivity.this)) {
                    onRefresh();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
        // With pull-to-refresh off, the library starts a refresh on release rather than as soon as
        // the pull passes the threshold.
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // Once this hook is set, refreshComplete waits for the hook; the header plays its text
        // animation, and resume after ANIM_TEXT_RESUME ms lets the header close. If resume is
        // never called, the header stays open.
        ptrClassicFrameLayout.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void run() {
                header.startTextAnim();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                }, PtrRefreshHeader.ANIM_TEXT_RESUME);
            }
        });
    }

    /**
     * Only asks the server for new messages; it does not call loadData, so rows fetched here
     * appear on the next resume, broadcast or other reload.
     */
    private void onRefresh() {
        MessageModel.count();
    }

    /**
     * The query runs on a background thread and onPostExecute runs on the main thread. That thread
     * replaces list and then either shows the base empty view or tells the adapter to redraw.
     */
    protected void loadData() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return UGMessage.queryNewMessageList();
            }

            @Override
            protected void onPostExecute(Object o) {
                // Unchecked cast: doInBackground must return a List of UGMessage, or this throws.
                list = (List<UGMessage>) o;
                if (list.isEmpty()) {
                    showBaseEmpty();
                } else {
                    mDataAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText("消息中心").setLeftFinishListener()
                .setRightImage(R.drawable.message_title_delete_black).setRightOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wnd.show();
                    }
                }).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(newMessageBroadcastReceiver);
    }

    @Override
    protected void startEmptyReresh(final PtrClassicFrameLayout ptrClassicFrameLayout) {
        onRefresh();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.refreshComplete();
            }
        }, 2000);
    }

    /**
     * One adapter instance handles every click in every row. Row views are tagged with their
     * ViewHolder and the read and delete buttons with their UGMessage, so onClick casts the tag
     * according to the view id.
     */
    class MessageAdapter extends RecyclerSwipeAdapter<ViewHolder> implements View.OnClickListener {
        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.swipe:
                case R.id.user_head:
                case R.id.title:
                case R.id.context:
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // The position is read at click time instead of being captured at bind time,
                    // so it follows the holder's current place in the adapter.
                    int position = holder.getAdapterPosition();

                    Bundle bundle = new Bundle();
                    int iSenderId = list.get(position).getISenderId();
                    String sSenderNick = list.get(position).getSSenderNick();
                    bundle.putInt("iSenderId", iSenderId);
                    bundle.putString("title", sSenderNick);
                    openActivity(MessageInfoActivity.class, bundle);
                    break;
                // The read and delete buttons carry the bound message itself, so the sender id
                // comes from the tag rather than from a position lookup; closeAllItems then snaps
                // every open swipe row shut.
                case R.id.delete:
                    UGMessage messageItem = (UGMessage) v.getTag();
                    doDelete(messageItem.getISenderId());
                    mItemManger.closeAllItems();
                    break;
                case R.id.read:
                    UGMessage messageItem1 = (UGMessage) v.getTag();
                    doRead(messageItem1.getISenderId());
                    mItemManger.closeAllItems();
                    break;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ViewHolder.get(MessageListActivity.this, null, parent, R.layout.page_messagelist_item);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Lets the swipe manager restore or close this row's open state for the given
            // position, since holders are recycled.
            mItemManger.bindView(viewHolder.itemView, position);
            SwipeLayout sl = viewHolder.getView(R.id.swipe);
            // Dragging from the right edge reveals the read and delete buttons.
            sl.setDragEdge(SwipeLayout.DragEdge.Right);
            viewHolder.getView(R.id.read).setOnClickListener(this);
            viewHolder.getView(R.id.delete).setOnClickListener(this);

            TextView title = viewHolder.getView(R.id.title);
            TextView date = viewHolder.getView(R.id.date);

            TextView context = viewHolder.getView(R.id.context);

            TextView msgCountTv = viewHolder.getView(R.id.msg_count);

            TextView readed = viewHolder.getView(R.id.readed);
            RecycleSimpleDraweeView userHead = viewHolder.getView(R.id.user_head);

            LinearLayout read = viewHolder.getView(R.id.read);
            LinearLayout delete = viewHolder.getView(R.id.delete);

            // Listeners and tags are set again on every bind because a recycled holder would
            // otherwise keep tags that point to an earlier row.
            title.setTag(viewHolder);
            title.setOnClickListener(this);
            context.setTag(viewHolder);
            context.setOnClickListener(this);
            userHead.setTag(viewHolder);
            userHead.setOnClickListener(this);

            UGMessage messageItem = list.get(position);
            title.setText(messageItem.getSSenderNick());
            date.setText(messageItem.getSendDate());
            context.setText(messageItem.getSMessageNoTag());

            // For example, a count of 3 shows "(3)", the unread label in pink and the read button;
            // a count of 0 hides both the count and the read button and shows the read label.
            if (messageItem.getCount() > 0) {
                msgCountTv.setText("(" + messageItem.getCount() + ")");
                msgCountTv.setVisibility(View.VISIBLE);
                readed.setText("未读");
                readed.setTextColor(Color.parseColor("#f6a5a8"));
                read.setVisibility(View.VISIBLE);
            } else {
                msgCountTv.setVisibility(View.GONE);
                readed.setText("已读");
                readed.setTextColor(getResources().getColor(R.color.a_b_five));
                read.setVisibility(View.GONE);
            }

            // Reset on each bind so the buttons act on the message now shown in this row, not on
            // one from an earlier use of the holder.
            read.setTag(messageItem);
            delete.setTag(messageItem);
            userHead.setImageUrl(messageItem.getSSenderHeader());
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }
    }

    /**
     * setReaded runs off the main thread and returns a string of ids. If that string is non-empty,
     * the server is told in one batch request, and the toast and reload happen only when that
     * request succeeds; if the request fails, nothing is shown. An empty string skips the request
     * and reloads at once. The analytics event is traced in every case, before the server replies.
     */
    private void doRead(final int sender) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return UGMessage.setReaded(sender);
            }

            @Override
            protected void onPostExecute(Object o) {
                String needBatchReadUids = (String) o;
                if (!"".equals(needBatchReadUids)) {
                    MessageModel.remarkIsReadBatch(needBatchReadUids).compose(RxUtil.io_main()).subscribe(bean -> {
                        UGIndicatorManager.showSuccess("标记为已读成功!");
                        loadData();
                    }, e -> {
                    });
                } else {
                    UGIndicatorManager.showSuccess("标记为已读成功!");
                    loadData();
                }
                EAUtil.traceTDEvent("标记消息为已读", "消息中心");
            }
        }.execute();
    }

    /**
     * Same flow as doRead, except that a failed server request also shows the success toast and
     * reloads, so the local deletion appears whatever the server does. The activity passed to
     * execute is not read by doInBackground.
     */
    private void doDelete(final int sender) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return UGMessage.deleteBySender(sender);
            }

            @Override
            protected void onPostExecute(Object o) {
                String needBatchReadUids = (String) o;
                if (!"".equals(needBatchReadUids)) {
                    MessageModel.remarkIsReadBatch(needBatchReadUids).compose(RxUtil.io_main()).subscribe(bean -> {
                        UGIndicatorManager.showSuccess("删除消息成功!");
                        loadData();
                    }, e -> {
                        UGIndicatorManager.showSuccess("删除消息成功!");
                        loadData();
                    });
                } else {
                    UGIndicatorManager.showSuccess("删除消息成功!");
                    loadData();
                }
                EAUtil.traceTDEvent("删除消息", "消息中心");
            }
        }.execute(this);
    }

    /**
     * Tapping read or clear runs doRead or doDelete with sender 0 and then dismisses the popup; a
     * tap on the root or on any other clickable view only dismisses it.
     */
    private class PopupMessageList extends BasePopup implements View.OnClickListener {

        public PopupMessageList() {
            super(MessageListActivity.this, R.layout.popup_messagelist);
            // This uses rootView, so it runs only after the super constructor has returned.
            initView();
        }

        protected void initView() {
            rootView.findViewById(R.id.read).setOnClickListener(this);
            rootView.findViewById(R.id.clear).setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read:
                    doRead(0);
                    dismiss();
                    break;
                case R.id.clear:
                    doDelete(0);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }


}
