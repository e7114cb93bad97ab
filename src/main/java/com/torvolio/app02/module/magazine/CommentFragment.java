/*
 * Shows the comment list for the product held in productIdBean, with an optional topic header, a
 * favorite view and a compose popup. A CommentModel does the paging: initView starts it through
 * loadData, pull-to-refresh and the end of the list call back into it, and each delivered page
 * goes to the adapter while the footer state tracks whether more can come. setProductIdBean must
 * be called before the view is built, since initView returns early and never creates the model
 * when it is null. refreshData restarts paging only when the content or chapter id changes, and
 * comments sent through PopupChat are inserted at the head of the local list.
 */
package com.torvolio.app02.module.magazine;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseHeaderAndFooterRecyclerView;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.CommentFavorite;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.TopicBean;
import com.torvolio.app02.module.magazine.model.CommentModel;
import com.torvolio.app02.module.magazine.view.ViewToolBarBuilder;
import com.torvolio.app02.popupwindow.PopupChat;
import com.torvolio.app02.popupwindow.PopupLogin;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseHeaderAndFooterRecyclerView<CriticalBean.CriticalList> implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String ARG_IS_FREE = "is_free";

    private PopupChat popupChat;
    private CommentFavorite commentFavorite;

    /**
     * Backing list handed to the adapter; comments sent from the chat popup are inserted at its
     * head, and item clicks index into it.
     */
    List<CriticalBean.CriticalList> list = new ArrayList<>();

    private TextView interactView, personView, topicView;
    private ImageView topicImgView, nodataView;
    private RelativeLayout topicRl;

    private CommentModel commentModel;
    private ProductIdBean productIdBean;
    private ViewToolBarBuilder viewToolBarBuilder;

    /**
     * Content and chapter ids recorded by the last refreshData reload; both start at 0, so the
     * first refreshData call reloads unless both of the product's ids are 0.
     */
    private int iContentId, chapterId;

    public static CommentFragment create() {
        return new CommentFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        commentFavorite = getViewById(R.id.comment_favorite);
        topicView = getViewById(R.id.topic);
        personView = getViewById(R.id.person);
        topicImgView = getViewById(R.id.topic_img);
        interactView = getViewById(R.id.interact);
        topicRl = getViewById(R.id.topic_rl);
        nodataView = getViewById(R.id.nodata);

        // Bound before the null check below, so the compose button is wired even when no product
        // has been set.
        rootView.findViewById(R.id.edit_chat).setOnClickListener(this);

        if (productIdBean == null) return;
        // Category 1005 hides the favorite view; any other category feeds it the product.
        if (productIdBean.getCategoryId() == 1005) {
            commentFavorite.setVisibility(View.GONE);
        } else {
            commentFavorite.setData(productIdBean);
        }

        loadData();
    }

    @Override
    protected void onRefresh() {
        // Empties the adapter first, then restarts the model from the first page of its starting
        // phase.
        mDataAdapter.removeAll();
        commentModel.init();
    }

    @Override
    protected BaseRecycleViewAdapter<CriticalBean.CriticalList> getAdapter() {
        return new CommentAdapter(getActivity(), list);
    }

    @Override
    protected RecyclerView.LayoutManager getManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_comment;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
    }

    @Override
    protected void loadNextPage(int i) {
        // The page number passed in is not used; CommentModel keeps its own page counters and
        // skips the call while a request is out.
        commentModel.loadNextPage();
    }

    private void loadData() {
        commentModel = CommentModel.create().setProductIdBean(productIdBean)
                .setTopicInfoCallback(topicBean -> initTopicInfo(topicBean))
                .setListDataChangeCallback(list -> {
                    refreshComplete();
                    // An empty page means the end only once critical comments have started paging,
                    // because criticalIndex is at least 1 then; during the topic phase it is still
                    // 0 and the footer stays Normal. E.g. a first critical page coming back empty
                    // leaves criticalIndex at 1 and shows TheEnd.
                    if (list == null || list.isEmpty()) {
                        if (commentModel.getCriticalIndex() > 0) {
                            setFooterState(LoadingFooter.State.TheEnd);
                        } else {
                            setFooterState(LoadingFooter.State.Normal);
                        }
                        return;
                    }

                    mDataAdapter.setList(list);
                    mDataAdapter.notifyDataSetChanged();
                    setFooterState(LoadingFooter.State.Normal);
                });
        commentModel.init();

    }

    /**
     * Restarts paging only when the product's content or chapter id differs from the pair recorded
     * at the last reload, e.g. moving from chapter 3 to 4 of the same content reloads, while
     * calling again on chapter 4 does nothing. Relies on loadData having created commentModel.
     */
    public CommentFragment refreshData() {
        if (productIdBean.getContentId() != iContentId || productIdBean.getChapterId() != chapterId) {
            if (!list.isEmpty()) {
                list.clear();
                mDataAdapter.notifyDataSetChanged();
            }
            // Hides the previous topic row until the new first topic page arrives; initTopicInfo
            // shows it again if that page carries topic info.
            topicRl.setVisibility(View.GONE);
            commentModel.init();
            iContentId = productIdBean.getContentId();
            chapterId = productIdBean.getChapterId();
            commentFavorite.setData(productIdBean);
            nodataView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows the topic row when the model's first topic page carries info, otherwise hides it and
     * sets the other heading text. Color and icon follow chapterId as last recorded by
     * refreshData: above 0 gives #ff9a26 with comment_topic, otherwise #f2afda with
     * margazine_comment_topic.
     */
    private void initTopicInfo(TopicBean.TopicInfoBean topicInfoBean) {
        if (topicInfoBean != null) {
            topicRl.setVisibility(View.VISIBLE);
            topicView.setText(topicInfoBean.getSContent());
            topicView.setTextColor(Color.parseColor(chapterId > 0 ? "#ff9a26" : "#f2afda"));
            topicImgView.setImageResource(chapterId > 0 ? R.drawable.comment_topic : R.drawable.margazine_comment_topic);
            // Participant label built from getIJoin().
            String person = "参与 " + topicInfoBean.getIJoin() + "人";
            personView.setText(person);
            interactView.setText("话题互动");
        } else {
            topicRl.setVisibility(View.GONE);
            interactView.setText("评论互动");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_chat:
                showPopupChat("");
                break;
            case R.id.btn_send:
                if (PopupLogin.isShowLoginView(getActivity())) return;
                showPopupChat("");
                break;
        }
    }

    /**
     * Opens the compose popup prefilled with text, returning early if the login view is shown
     * instead. The popup is created once and reused; each call rebinds the product, the text and
     * the sender callback. A sent comment is put at index 0 of list and the no-data image hidden,
     * with no server reload.
     */
    public void showPopupChat(String text) {
        if (PopupLogin.isShowLoginView(getActivity())) return;
        if (popupChat == null) {
            popupChat = new PopupChat(getActivity());
        }
        popupChat.setProductIdBean(productIdBean)
                .setChat(text)
                .setChatSender(list -> {
                    this.list.add(0, list);
                    nodataView.setVisibility(View.GONE);
                    mDataAdapter.notifyDataSetChanged();

                })
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Prefills a reply as "@nick:", the pattern atColor colors when the comment is shown.
        showPopupChat("@" + list.get(i).getSNick() + ":");
    }

    // Wraps the "@nick" part before the first ':' in a colored font tag
    private String atColor(String content) {
        // Encoding first keeps user text from being read as tags by Html.fromHtml; the '@' and ':'
        // positions are then found in the encoded text.
        String text = TextUtils.htmlEncode(content);
        StringBuilder sb = new StringBuilder(text);
        int atIndex = text.indexOf("@");
        int mhIndex = text.indexOf(":", atIndex);
        if (mhIndex > atIndex && mhIndex > 0 && atIndex >= 0) {
            // The closing tag goes in first because it sits after the '@'; inserting the opening
            // tag first would shift the colon's position. E.g. "@Ann:hi" gives atIndex 0 and
            // mhIndex 4, then "@Ann</font>:hi", then the font tag at 0.
            sb.insert(mhIndex, "</font>");
            sb.insert(atIndex, "<font color=\"#86d6f7\">");
        }
        return sb.toString();
    }

    public CommentFragment setProductIdBean(ProductIdBean productIdBean) {
        this.productIdBean = productIdBean;
        return this;
    }

    /**
     * Registers the toolbar's favorite callback so that a favorite change reloads commentFavorite,
     * which initView assigns.
     */
    public CommentFragment setViewToolBarBuilder(ViewToolBarBuilder viewToolBarBuilder) {
        this.viewToolBarBuilder = viewToolBarBuilder;
        this.viewToolBarBuilder.setFavoriteCallback(new UGCallback<Integer>() {
            @Override
            public void callback(Integer t) {
                commentFavorite.reload();
            }
        });
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // commentModel stays null when no product was set before initView; otherwise its pending
        // requests are cleared as the view goes away.
        if (commentModel != null) {
            commentModel.clean();
        }
    }


    class CommentAdapter extends BaseRecycleViewAdapter<CriticalBean.CriticalList> {

        public CommentAdapter(Context context, List<CriticalBean.CriticalList> data) {
            super(context, data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_comment;
        }

        @Override
        public void convert(ViewHolder holder, CriticalBean.CriticalList criticalList, int position) {
            String urlAvatar = criticalList.getSImg(), sCon = criticalList.getSContent(), nick = criticalList.getSNick();
            RecycleSimpleDraweeView userHead = holder.getView(R.id.user_head);
            TextView username = holder.getView(R.id.title);
            TextView messageView = holder.getView(R.id.text);
            TextView topciView = holder.getView(R.id.topic);

            topciView.setVisibility(criticalList.isTopic() ? View.VISIBLE : View.GONE);
            username.setText(nick);
            messageView.setText(Html.fromHtml(atColor(sCon)));
            userHead.setImageUrl(urlAvatar);
        }
    }
}
