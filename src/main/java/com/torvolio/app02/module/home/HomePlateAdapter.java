/*
 * Shows the home page sections as cards in a RecyclerView, one card per PlateList, whose iStyle
 * decides how many of six image slots are used and how they are shaped. The constructor sizes the
 * RecyclerView from the screen width. It also adds scroll and layout listeners that scale each
 * card's height by its horizontal offset, so the card in the centre slot is full height and its
 * neighbours shrink to 80%. setItems replaces the data, and with no data one blank card is still
 * counted and its bind does nothing. Taps on an image go to onItemClick, which picks a destination
 * screen from the section's link type and category id.
 */
package com.torvolio.app02.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.HomeBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.newest.NewestModelActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.special.SpecialActivity;
import com.torvolio.app02.module.vip.VipSpecialActivity;
import com.torvolio.app02.module.vrlist.VRListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:首页板块标签显示adapter
 */

public class HomePlateAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Activity mContext;
    private List<HomeBean.PlateList> items = new ArrayList<>();

    /**
     * Expects recyclerView's layout params to be LinearLayout.LayoutParams, since they are cast
     * and rewritten here; any other params type makes the cast throw.
     */
    public HomePlateAdapter(Activity context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        //计算图片高度
        Display display = mContext.getWindowManager().getDefaultDisplay();
        float density = mContext.getResources().getDisplayMetrics().density; //当前屏的像素密度
        // Each image is half of the width left after the list's padding and 74dp. For example, a
        // 1080px wide screen with no padding and density 3 gives (1080 - 222) / 2 = 429px.
        imgHeight = (display.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight() - 74 * density) / 2;
        LinearLayout.LayoutParams mLP = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        mLP.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The list height fits three image rows plus 72dp; with the numbers above that is 216 + 3
        // * 429 = 1503px.
        mLP.height = (int) ((72 * density) + 3 * imgHeight);
        mRecyclerView.setLayoutParams(mLP);
        //设置滚动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount(); //获取所有显示出来的视图个数
                int childLen = mRecyclerView.getChildAt(0).getWidth(); //获取一个子对象的宽度
                // padding is the gap left on each side when one card sits centred, and the first
                // visible child's width stands for every card. For example, a 1000px list with
                // 600px cards gives 200.
                int padding = (mRecyclerView.getWidth() - childLen) / 2;

                for (int i = 0; i < childCount; i++) {
                    View view = recyclerView.getChildAt(i);
                    // Cards at or left of the centre slot shrink as they move left. The ratio is
                    // how far the left edge has passed that slot, as a share of card width, and it
                    // stays 1 once the card has moved a whole width. With the numbers above, a
                    // left edge of 200 gives scale 1, -100 gives 300 / 600 = 0.5 and scale 0.9,
                    // and -400 or less gives 0.8.
                    if (view.getLeft() <= padding) {
                        float ratioFatherPadding = 1;
                        //设置最大缩放比例缩小20%
                        if (view.getLeft() >= padding - view.getWidth()) {
                            // padding - view.getLeft()值从0开始不断增大
                            //ratioFatherPadding是该view对于与前一个view除以内边距的比例
                            ratioFatherPadding = (padding - view.getLeft()) * 1.0f / view.getWidth();
                        }
                        //以1为基准缩放，ratioFatherPadding从0到1，所以缩放的比例是从0%到20%，乘以1就是从100%到80%
                        view.setScaleY(1 - 0.2f * (ratioFatherPadding));
                    } else {
                        // Cards right of the centre slot grow as they approach it. The ratio is
                        // the distance from the left edge to where the right gap starts (list
                        // width minus padding), as a share of card width, and it stays 0 beyond
                        // that point. With a 1000px list and 600px cards, a left edge of 500 gives
                        // 0.5 and scale 0.9, and 800 or more gives 0.8; just right of 200 the
                        // ratio nears 1, so both branches meet at full height.
                        float ratioFatherPadding = 0;
                        //设置最大缩放比例缩小20%
                        if (view.getLeft() <= recyclerView.getWidth() - padding) {
                            // recyclerView宽度 - padding - view.getLeft()随右移逐渐减小
                            ratioFatherPadding = (recyclerView.getWidth() - padding - view.getLeft()) * 1.0f / view.getWidth();
                        }
                        //以0.8为基准缩放，ratioFatherPadding从0到1，缩放比例从80%到100%
                        view.setScaleY(0.8f + 0.2f * (ratioFatherPadding));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        //布局变化时初始化各子视图的缩放
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // onScrolled runs only when the list moves, so this sets the starting scales after
                // each layout. With fewer than three children the second one is shrunk; otherwise
                // the middle of the first three is full height and the two beside it are at 80%.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        mRecyclerView.getChildAt(1).setScaleY(0.8f);
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        mRecyclerView.getChildAt(0).setScaleY(0.8f);
                    }
                    if (mRecyclerView.getChildAt(1) != null) {
                        mRecyclerView.getChildAt(1).setScaleY(1f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        mRecyclerView.getChildAt(2).setScaleY(0.8f);
                    }
                }
            }
        });
    }

    /**
     * The caller's elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach it, and null counts as empty. Every card is rebound afterwards.
     */
    public void setItems(List<HomeBean.PlateList> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The view type is the section's iStyle, so recycled holders are pooled by style even though
     * all are inflated from one layout. The blank card counted for empty data gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return items.get(position).getIStyle();
        } else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_plate_image, parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (items.size() == 0) {
            return;
        }
        TextView listName = holder.getView(R.id.list_name);
        final HomeBean.PlateList plateList = items.get(position);
        listName.setText(plateList.getSSectionName() + ">>");

        LinearLayout row1 = holder.getView(R.id.row1);
        LinearLayout row2 = holder.getView(R.id.row2);
        LinearLayout row3 = holder.getView(R.id.row3);

        int iStyle = plateList.getIStyle();
        // Style 1 uses only the first row; every other style shows all three rows, and
        // getShowViews hides the unused images inside them.
        if (iStyle == 1) {
            row2.setVisibility(View.GONE);
            row3.setVisibility(View.GONE);
        } else {
            row2.setVisibility(View.VISIBLE);
            row3.setVisibility(View.VISIBLE);
        }

        List<RecycleSimpleDraweeView> showViews = getShowViews(holder, iStyle);

        List<HomeBean.PlateItem> itemList = plateList.getItemList();
        if (itemList != null && !itemList.isEmpty()) {
            // Index i walks showViews and itemList together, so this expects iStyle to be 1, 3, 4,
            // 5 or 6 and the item list to hold at least iStyle entries; otherwise get throws.
            for (int i = 0; i < iStyle; i++) {
                ((SimpleDraweeView) showViews.get(i)).getHierarchy().setPlaceholderImage(R.drawable.img_loadding);
                final HomeBean.PlateItem plateItem = itemList.get(i);
                // A null item skips loading, but its image still gets a click, which passes null
                // to onItemClick.
                if (plateItem != null) {
                    showViews.get(i).setImageUrl(plateItem.getSImg());
                }
                showViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(plateList, plateItem);
                    }
                });
            }
        } else {
            // The views are cleared so a recycled card shows no image or action from the section
            // it held before.
            for (RecycleSimpleDraweeView view : showViews) {
                view.setImageUrl(null);
                view.setOnClickListener(null);
            }
        }
    }


    /**
     * Returns the image slots for a style in the order items are placed into them, after making
     * all six visible and hiding the unused ones. Aspect ratio 1 is square and 2 is twice as wide
     * as it is tall. For example, style 4 yields img1, img2 and img3 as squares and img5 as wide,
     * and hides img4 and img6. A style outside 1, 3, 4, 5 and 6 yields an empty list with all six
     * visible.
     */
    private List<RecycleSimpleDraweeView> getShowViews(ViewHolder holder, int iStyle) {
        RecycleSimpleDraweeView img1 = holder.getView(R.id.img1);
        RecycleSimpleDraweeView img2 = holder.getView(R.id.img2);
        RecycleSimpleDraweeView img3 = holder.getView(R.id.img3);
        RecycleSimpleDraweeView img4 = holder.getView(R.id.img4);
        RecycleSimpleDraweeView img5 = holder.getView(R.id.img5);
        RecycleSimpleDraweeView img6 = holder.getView(R.id.img6);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);
        img4.setVisibility(View.VISIBLE);
        img5.setVisibility(View.VISIBLE);
        img6.setVisibility(View.VISIBLE);

        List<RecycleSimpleDraweeView> list = new ArrayList<RecycleSimpleDraweeView>();
        if (iStyle == 1) {
            img1.setAspectRatio(1);
            list.add(img1);
            img2.setVisibility(View.GONE);
        } else if (iStyle == 3) {
            list.add(img1);
            list.add(img3);
            list.add(img5);
            img1.setAspectRatio(2);
            img3.setAspectRatio(2);
            img5.setAspectRatio(2);
            img2.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            img6.setVisibility(View.GONE);
        }
        if (iStyle == 4) {
            list.add(img1);
            list.add(img2);
            list.add(img3);
            list.add(img5);
            img1.setAspectRatio(1);
            img2.setAspectRatio(1);
            img3.setAspectRatio(1);
            img5.setAspectRatio(2);
            img4.setVisibility(View.GONE);
            img6.setVisibility(View.GONE);
        } else if (iStyle == 5) {
            list.add(img1);
            list.add(img2);
            list.add(img3);
            list.add(img4);
            list.add(img5);
            img1.setAspectRatio(1);
            img2.setAspectRatio(1);
            img3.setAspectRatio(1);
            img4.setAspectRatio(1);
            img5.setAspectRatio(2);
            img6.setVisibility(View.GONE);
        } else if (iStyle == 6) {
            list.add(img1);
            list.add(img2);
            list.add(img3);
            list.add(img4);
            list.add(img5);
            list.add(img6);
            img1.setAspectRatio(1);
            img2.setAspectRatio(1);
            img3.setAspectRatio(1);
            img4.setAspectRatio(1);
            img5.setAspectRatio(1);
            img6.setAspectRatio(1);
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // Never below 1, so an empty list still shows one blank card.
        return items.size() == 0 ? 1 : items.size();
    }

    /**
     * The checks run in order, so a link type of 2 opens the section's link in a web view whatever
     * its category. Only category 8 uses the tapped item, and it does nothing when that item is
     * null.
     */
    private void onItemClick(HomeBean.PlateList plateList, HomeBean.PlateItem plateItem) {
        Intent intent;
        Bundle bundle = new Bundle();
        int iLinkType = plateList.getILinkType();
        int iSectionId = plateList.getISectionId();
        String sSectionName = plateList.getSSectionName();
        int iCategoryId = plateList.getICategoryId();
        int tagId = plateList.getITagId();
        if (iLinkType == 2) {    //打开链接
            String sLinkUri = plateList.getSLinkUri();
            WebViewActivity.open(mContext, sLinkUri, sSectionName);
        } else if (iCategoryId == 8) {
            if (plateItem != null) {
                UGProduct.openProduct(mContext, plateItem.getIProductId(), plateItem.getIProductCategoryId());
            }
        } else if (iCategoryId == 7)  //最新记录
        {
            // Category 7 and the fallback branch send the same four extras and differ only in the
            // screen they open.
            intent = new Intent(mContext, NewestModelActivity.class);
            bundle.putInt("iSectionId", iSectionId);
            bundle.putString("sSectionName", sSectionName);
            bundle.putInt("iTagId", tagId);
            bundle.putInt("iCategoryId", iCategoryId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (iCategoryId == 5) {
            // Category 5 loads the user info off the main thread and handles the answer on it. A
            // VIP user opens the VIP screen, while a non-VIP user or any load error gets the join
            // prompt.
            UserInfoRepository.getInstance().getUserInfo()
                    .compose(RxUtil.io_main())
                    .subscribe((userInfoBean) -> {
                        if (userInfoBean.isVip()) {
                            BaseActivity.openActivity(HomePlateAdapter.this.mContext, VipSpecialActivity.class, null);
                        } else {
                            joinVipTips();
                        }
                    }, (e) -> {
                        joinVipTips();
                    });
        } else if (iCategoryId == 9) {
            intent = new Intent(mContext, VRListActivity.class);
            // Category 9 opens the list with a fixed tag id of -1005 rather than the section's own
            // tag id.
            intent.putExtra("arg_tagid", -1005);
            mContext.startActivity(intent);
        } else {
            intent = new Intent(mContext, SpecialActivity.class);
            bundle.putInt("iSectionId", iSectionId);
            // Category 3 replaces the section's tag id with -1000 before it is sent.
            if (iCategoryId == 3) {
                tagId = -1000;
            }
            bundle.putString("sSectionName", sSectionName);
            bundle.putInt("iTagId", tagId);
            bundle.putInt("iCategoryId", iCategoryId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * Shows a two-button tip in which only the confirm button has a callback; that callback
     * records an analytics event and opens the recharge screen.
     */
    private void joinVipTips() {
        UGIndicatorManager.showTips(mContext, "老板~，您还不是VIP呢~加入VIP，福利大大的哟~", "提示", "成为VIP", new UGCallback<Object>() {
            @Override
            public void callback(Object object) {
                EAUtil.traceTDEvent("进入充值页面", "首页VIP专区");
                BaseActivity.openActivity(HomePlateAdapter.this.mContext, RechargeCenterActivity.class, null);
            }
        }, "下次再说");
    }

    private float imgHeight;
    private final RecyclerView mRecyclerView;
}
