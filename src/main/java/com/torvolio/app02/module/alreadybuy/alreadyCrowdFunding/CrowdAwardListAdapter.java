/*
 * Shows the awards of one crowd-funding entry in a two-column staggered grid. Awards with category
 * 2002, 2005 or 2006 span the full width with one image ratio; all others sit in a column with
 * another. Per-item margins and the full-span flag are reset in every bind. Left and right gaps
 * for column items come from mColumnDecoration, which is added when the adapter is attached and
 * removed when it is detached. Tapping an image routes on the category id.
 */
package com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.toastcompat.UGToast;
import com.torvolio.app02.data.bean.AlreadyBuyCrowdBean;
import com.torvolio.app02.module.crowdDetails.PlayCrowdVideoActivity;

import java.util.List;

public class CrowdAwardListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int VIDEO = 0;
    private static final int MAGAZINE = 1;
    private Context context;
    private List<AlreadyBuyCrowdBean.CrowdAward> data;
    /**
     * Read once from default_spacing_item; used as the bottom margin and as the base of the column
     * offsets.
     */
    private int mMargin;
    /**
     * Full-span items and views without staggered layout params get no side offsets. mMargin / 2
     * uses integer division, so a margin of 15 gives 7.
     */
    private final RecyclerView.ItemDecoration mColumnDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            if (lp.isFullSpan()) {
                return;
            }
            if (lp.getSpanIndex() == 0) {
                outRect.left = mMargin;
                outRect.right = mMargin / 2;
            } else {
                outRect.left = mMargin / 2;
                outRect.right = mMargin;
            }
        }
    };

    CrowdAwardListAdapter(Context context, List<AlreadyBuyCrowdBean.CrowdAward> data) {
        this.context = context;
        this.data = data;
        mMargin = context.getResources().getDimensionPixelSize(R.dimen.default_spacing_item);
    }

    /**
     * Categories 2002, 2005 and 2006 use the video layout; every other id, including 2000 and
     * 2007, uses the magazine layout.
     */
    @Override
    public int getItemViewType(int position) {
        AlreadyBuyCrowdBean.CrowdAward award = data.get(position);
        if (award.getiCategoryId() == 2002 || award.getiCategoryId() == 2006 || award.getiCategoryId() == 2005) {
            return VIDEO;
        }
        return MAGAZINE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIDEO://视频;
                view = LayoutInflater.from(context).inflate(R.layout.already_buy_crowd_funding_video_list_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.already_buy_crowd_funding_magazine_item, parent, false);
                break;
        }
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlreadyBuyCrowdBean.CrowdAward award = data.get(position);
        RecycleSimpleDraweeView img = holder.getView(R.id.img);
        TextView title = holder.getView(R.id.title);
        img.setImageUrl(award.getsImg());
        title.setText(award.getsProductName());
        View view = holder.itemView;
        // This cast only works when the list uses a staggered grid layout manager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        switch (getItemViewType(position)) {
            case VIDEO://视频;
                // The full-span flag and margins are all reassigned because a recycled view may
                // still carry the other type's settings.
                lp.setFullSpan(true);
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.bottomMargin = mMargin;
                img.setAspectRatio(1.7763f);
                // setLayoutParams requests a new layout, so the changed full-span flag and margins
                // take effect.
                view.setLayoutParams(lp);
                break;
            case MAGAZINE:
                // With mMargin = 16px, the left column gets 16 left and 8 right, the right column 8
                // left and 16 right. Together that gives a 16px gap between columns and 16px at
                // both edges. The column offsets come from mColumnDecoration.
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.bottomMargin = mMargin;
                // Side margins stay 0 here because the column gaps come from the decoration, not
                // the layout params.
                lp.setFullSpan(false);
                img.setAspectRatio(0.5625f);
                view.setLayoutParams(lp);
                break;
        }
        // 2000 opens the album viewer with the product id, category id and URI. 2002 and 2005
        // start video playback. 2006 and 2007 show the will_open toast with duration 3000. Any
        // other id does nothing.
        img.setOnClickListener(v -> {
            switch (award.getiCategoryId()) {
                case 2000://专辑
                    AlreadyBuyCrowdAlbumActivity.start(context, award.getiProductId(), award.getiCategoryId(), award.getsUri());
                    break;
                case 2002:
                    PlayCrowdVideoActivity.start(context, award.getsProductName(), award.getsUri());
                    break;
                case 2005:
                    PlayCrowdVideoActivity.start(context, award.getsProductName(), award.getsUri());
                    break;
                case 2007:
                    UGToast.makeText(context, context.getString(R.string.will_open), 3000).show();
                    break;
                case 2006:
                    UGToast.makeText(context, context.getString(R.string.will_open), 3000).show();
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The decoration is tied to the attach and detach pair, so each attachment adds exactly one
     * copy and detaching removes it.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(mColumnDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(mColumnDecoration);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Replaces the list reference and redraws every item; used by showGift when a recycled row
     * shows a different entry.
     */
    public void setData(List<AlreadyBuyCrowdBean.CrowdAward> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
