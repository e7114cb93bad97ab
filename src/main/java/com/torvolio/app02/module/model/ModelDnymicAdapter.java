/*
 * Binds a model's dynamic feed list, where each row is one of three layouts chosen by the bean's
 * category id: an album card, a crowdfunding card or a plain post with one large image. getView
 * inflates a layout only when no recycled view is given, then hands the bean to showAlbum,
 * showCrowd or showOther by view type. After that, the forward icon found in the row is set up to
 * open a share popup. Album rows nest a grid driven by ModelDnymicGridAdapter, which is reused
 * across recycled rows and tracked through the grid's tag.
 */
package com.torvolio.app02.module.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseAdapter;
import com.torvolio.app02.base.recycleView.FlowRecyclerView;
import com.torvolio.app02.common.customView.MyGridView;
import com.torvolio.app02.common.customView.MyImageView;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NumberHelper;
import com.torvolio.app02.data.bean.ModelDynamicBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;
import com.torvolio.app02.module.crowdfunding.CrowdTagsAdapter;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupShare;

import java.util.Calendar;

/**
 * 模特个人页面adapter
 */
public class ModelDnymicAdapter extends BaseAdapter<ModelDynamicBean.ModelDynamicListBean> {

    /**
     * This must cover the three values getItemViewType returns (0, 1 and 2), because the list
     * recycles views per type and would otherwise hand a row a view inflated from another layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Category 1000 maps to the album layout (type 2) and 2000 to the crowdfunding layout
        // (type 1). Every other category gets the plain layout (type 0), and getView inflates by
        // these same numbers.
        switch (list.get(position).getICategoryId()) {
            case 1000:
                return 2;
            case 2000:
                return 1;
            default:
                return 0;
        }
    }

    public ModelDnymicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating, which relies on the list passing back a
        // view of the same type that getItemViewType reports.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.model_info_item, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.crowd_fundind_model_item, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.model_info_album_item, parent, false);
                    break;
            }
        }

        final ModelDynamicBean.ModelDynamicListBean bean = list.get(position);

        // Type 0 and any other value fall to showOther, matching the plain layout inflated for
        // type 0.
        switch (getItemViewType(position)) {
            case 1:
                showCrowd(bean, convertView, position);
                break;
            case 2:
                showAlbum(bean, convertView, position);
                break;
            default:
                showOther(bean, convertView, position);
                break;
        }

        // All three layouts are searched for the forward icon, and the null check lets a layout
        // without R.id.image_forward skip the share setup.
        MyImageView forwardImage = ViewHolder.getViewID(convertView, R.id.image_forward);
        if (forwardImage != null) {
            // When UGirlApplication.isScokpuppet2 is set, the icon's width is zeroed as well as
            // hidden, so it takes no room; INVISIBLE alone would still keep its space in the row.
            if (!UGirlApplication.isScokpuppet2) {
                forwardImage.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params = forwardImage.getLayoutParams();
                params.width = 0;
                forwardImage.setLayoutParams(params);
                forwardImage.setVisibility(View.INVISIBLE);
            }
            forwardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share needs the first content item for its content id and image, so a
                    // null or empty content list makes the tap do nothing.
                    if (bean.getSContent() != null && !bean.getSContent().isEmpty()) {
                        int contentId = bean.getSContent().get(0).getIContentId();

                        String imgUrl = bean.getSContent().get(0).getSImg();

                        ProductIdBean shareIdBean = new ProductIdBean(bean.getIProductId(), bean.getICategoryId());
                        shareIdBean.setContentId(contentId);
                        shareIdBean.setFreeContent(false);

                        PopupShare shareUtil = new PopupShare((Activity) context)
                                .setShareBean(shareIdBean)
                                .setmMessage(bean.getSProductDesp())
                                .setmTitle(bean.getSNick())
                                .setImgUrl(imgUrl).build();

                        // Categories 1005 and 1007 get a share popup without the favorite action,
                        // and every other category loses the copy action instead.
                        if (bean.getICategoryId() == 1005 || bean.getICategoryId() == 1007) {
                            shareUtil.disableFavorite();
                        } else {
                            shareUtil.disableCopy();
                        }
                        shareUtil.show();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Fills the album card in this order: header, text, subscriber count, one big image or a grid,
     * publication time, then a grid click handler. finalPosition is captured so that a grid tap
     * reads the row's bean from list at tap time.
     */
    private void showAlbum(ModelDynamicBean.ModelDynamicListBean bean, View convertView, final int finalPosition) {
        RecycleSimpleDraweeView iconImage = ViewHolder.getViewID(convertView, R.id.user_icon);
        TextView nameText = ViewHolder.getViewID(convertView, R.id.text_name);
        TextView typeText = ViewHolder.getViewID(convertView, R.id.text_type);
        TextView timeText = ViewHolder.getViewID(convertView, R.id.text_time);
        TextView contentText = ViewHolder.getViewID(convertView, R.id.text_content);
        TextView numText = ViewHolder.getViewID(convertView, R.id.text_num);
        MyGridView gridView = ViewHolder.getViewID(convertView, R.id.gv_images);
        RecycleSimpleDraweeView bigImage = ViewHolder.getViewID(convertView, R.id.image_big);

        iconImage.setImageUrl(bean.getSHeaderImg());
        nameText.setText(bean.getSNick());
        // The description and product description are joined with no separator between them.
        contentText.setText(bean.getSDesp() + bean.getSProductDesp());
        typeText.setText(bean.getSCategoryName());
        numText.setText("已被" + NumberHelper.toViewTimeNumber(bean.getICount()) + "人订阅");

        int contentCount = bean.getSContent().size();
        // Only exactly one image goes to the big image view. Zero images, or more than one, use
        // the grid, so an empty list shows an empty grid.
        if (contentCount == 1) {
            gridView.setVisibility(View.GONE);
            bigImage.setVisibility(View.VISIBLE);
            bigImage.setImageUrl(bean.getSContent().get(0).getSImg());
        } else {
            gridView.setVisibility(View.VISIBLE);
            bigImage.setVisibility(View.GONE);

            //8张或5张时补一张首图
            if (contentCount == 8 || contentCount == 5) {
                // The filler goes into the bean's own list, so 8 becomes 9 and 5 becomes 6, which
                // are full rows of three. A later bind of the same bean sees 9 or 6 and adds
                // nothing more.
                ModelDynamicBean.ModelDynamicListBean.SContentBean fillBean = new ModelDynamicBean.ModelDynamicListBean.SContentBean();
                fillBean.setSImg(bean.getSContent().get(0).getSImg());
                bean.getSContent().add(fillBean);
            }

            // The grid's tag holds the list it last showed. When a recycled grid is handed a list
            // equal by List.equals, its adapter is left alone and the images are not reloaded.
            if (gridView.getTag() == null || !bean.getSContent().equals(gridView.getTag())) {
                gridView.setTag(bean.getSContent());

                // The nested adapter is kept on a recycled grid and given the new data through
                // setInitList. A new ModelDnymicGridAdapter is made only for a grid that has none.
                ModelDnymicGridAdapter adapter = (ModelDnymicGridAdapter) gridView.getAdapter();
                if (adapter == null) {
                    adapter = new ModelDnymicGridAdapter(context, bean.getSContent());
                } else {
                    adapter.setInitList(bean.getSContent());
                }

                gridView.setAdapter(adapter);
            }
        }

        //time
        String originTime = bean.getDtPubTime();
        // The first four characters are read as the year. A year before the current one shows the
        // full string; otherwise the first five characters are dropped. Non-digit leading
        // characters make parseInt throw, and a string under five characters makes substring
        // throw.
        if (Integer.parseInt(originTime.substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
            timeText.setText(originTime);
        } else {
            timeText.setText(originTime.substring(5, originTime.length()));
        }

        // A tap on any cell opens the row's product by its id and category, not the image that was
        // tapped.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UGProduct.openProduct(context, list.get(finalPosition).getIProductId(), list.get(finalPosition).getICategoryId());
            }
        });


    }

    /**
     * Fills the crowdfunding card: model header, tag list, cover, title, goal, progress, backers,
     * coins raised, join status and days left. The cover tap opens the details page.
     */
    private void showCrowd(final ModelDynamicBean.ModelDynamicListBean bean, View convertView, int position) {
        RecycleSimpleDraweeView userImage = ViewHolder.getViewID(convertView, R.id.image_user_icon);
        TextView userName = ViewHolder.getViewID(convertView, R.id.user_name);
        TextView typeText = ViewHolder.getViewID(convertView, R.id.text_type);

        TextView statusText = ViewHolder.getViewID(convertView, R.id.crowd_funding_status);
        RecycleSimpleDraweeView crowdImage = ViewHolder.getViewID(convertView, R.id.crowd_funding_img);
        TextView crowdTitle = ViewHolder.getViewID(convertView, R.id.crowd_funding_title);
        TextView progressText = ViewHolder.getViewID(convertView, R.id.crowd_funding_progress_text);
        ProgressBar progressBar = ViewHolder.getViewID(convertView, R.id.crowd_funding_progress);
        TextView supportPeopleText = ViewHolder.getViewID(convertView, R.id.support_people_count);
        TextView ugGoldText = ViewHolder.getViewID(convertView, R.id.get_ug_gold);
        TextView leftTimeText = ViewHolder.getViewID(convertView, R.id.left_time);
        TextView goalText = ViewHolder.getViewID(convertView, R.id.crowd_funding_goal);
        FlowRecyclerView flowRecyclerView = ViewHolder.getViewID(convertView, R.id.crowd_tags);

        flowRecyclerView.setAutoMeasureEnabled(true);
        // The tag adapter is made once per view. After that it gets the new bean's tags and a full
        // refresh, so a recycled row never shows the previous bean's tags.
        CrowdTagsAdapter tagsAdapter = (CrowdTagsAdapter) flowRecyclerView.getAdapter();
        if (tagsAdapter == null) {
            flowRecyclerView.setAdapter(new CrowdTagsAdapter(context, bean.getsTag()));
        } else {
            tagsAdapter.setData(bean.getsTag());
            tagsAdapter.notifyDataSetChanged();
        }

        userImage.setImageUrl(bean.getSHeaderImg());
        userName.setText(bean.getSNick());
        userImage.setOnClickListener(v -> UGProduct.openModelInfo(context, bean.getIModelId()));
        typeText.setText(bean.getSCategoryName());

        crowdImage.setImageUrl(bean.getsFaceUrl());
        crowdTitle.setText(bean.getsProductName());
        goalText.setText(String.format(context.getString(R.string.crowd_goal), bean.getiNeedYgCoin()));

        // The fraction is dropped and the text shows the raw percent while the bar is capped at
        // 100. For example, 150.7 shows "150%" with a full bar.
        int progress = (int) bean.getiPresent();
        progressText.setText(progress + "%");
        progressBar.setProgress(progress > 100 ? 100 : progress);
        supportPeopleText.setText(bean.getiJoinCount() + "人");
        ugGoldText.setText(bean.getiHaveYgCoin() + "");

        // The status label appears only when getiJoinStatus is nonzero. Statuses 0, 3, 4 and 5
        // then show a label and 1 and 2 hide it; any other status leaves the label as the recycled
        // view had it.
        if (bean.getiJoinStatus() == 0) {
            statusText.setVisibility(View.GONE);
        } else {
            switch (bean.getiStatus()) {
                case 0:
                    statusText.setText("参与中");
                    statusText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    statusText.setVisibility(View.GONE);
                    break;
                case 2:
                    statusText.setVisibility(View.GONE);
                    break;
                case 3:
                    statusText.setText("回报制作中");
                    statusText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    statusText.setText("回报已发放");
                    statusText.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    statusText.setText("金币已退回");
                    statusText.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Days left show only for status 0 with a nonzero day count. Any other status, or zero
        // days, shows "已结束" in the lighter gray.
        if (bean.getiStatus() == 0 && bean.getLeftDay() != 0) {
            leftTimeText.setText(bean.getLeftDay() + "天");
            leftTimeText.setTextColor(context.getResources().getColor(R.color.deepgray));
        } else {
            leftTimeText.setText("已结束");
            leftTimeText.setTextColor(context.getResources().getColor(R.color.gray_a6));
        }

        crowdImage.setOnClickListener(v -> {
            // A true result from PopupLogin.isShowLoginView ends the tap without opening the
            // details page.
            if (PopupLogin.isShowLoginView((Activity) context)) {
                return;
            }
            // An empty content list opens the details page without a share image.
            CrowdDetailsActivity.start(context, bean.getIProductId(), bean.getsProductName()
                    , bean.getSDesp(), bean.getSContent() == null || bean.getSContent().isEmpty() ? null : bean.getSContent().get(0).getSImg());
        });
    }

    /**
     * Fills the plain post: the same header, text, count and time handling as showAlbum, plus one
     * large image from the first content item that opens the product when tapped.
     */
    private void showOther(final ModelDynamicBean.ModelDynamicListBean bean, View convertView, int position) {
        RecycleSimpleDraweeView iconImage = ViewHolder.getViewID(convertView, R.id.user_icon);
        TextView nameText = ViewHolder.getViewID(convertView, R.id.text_name);
        TextView typeText = ViewHolder.getViewID(convertView, R.id.text_type);
        TextView timeText = ViewHolder.getViewID(convertView, R.id.text_time);
        TextView contentText = ViewHolder.getViewID(convertView, R.id.text_content);
        TextView numText = ViewHolder.getViewID(convertView, R.id.text_num);
        RecycleSimpleDraweeView bigImage = ViewHolder.getViewID(convertView, R.id.image_big);

        iconImage.setImageUrl(bean.getSHeaderImg());
        nameText.setText(bean.getSNick());
        contentText.setText(bean.getSDesp() + bean.getSProductDesp());
        typeText.setText(bean.getSCategoryName());
        numText.setText("已被" + NumberHelper.toViewTimeNumber(bean.getICount()) + "人订阅");

        //time
        String originTime = bean.getDtPubTime();
        if (Integer.parseInt(originTime.substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
            timeText.setText(originTime);
        } else {
            timeText.setText(originTime.substring(5, originTime.length()));
        }
        // An empty content list counts as having no image.
        String imgUrl = bean.getSContent() == null || bean.getSContent().isEmpty()
                ? null : bean.getSContent().get(0).getSImg();
        // The tag holds the last loaded URL, so a recycled view showing the same URL is not
        // reloaded. An empty URL clears the image the view already had.
        if (!TextUtils.isEmpty(imgUrl) && (bigImage.getTag() == null || !imgUrl.equals(bigImage.getTag()))) {
            // The tag and the loaded URL are both the first content item's image, the same value
            // as imgUrl.
            bigImage.setTag(bean.getSContent().get(0).getSImg());
            ImageLoader.getInstance().displayImage(bean.getSContent().get(0).getSImg(), bigImage);
        } else if (TextUtils.isEmpty(imgUrl)) {
            bigImage.setTag(null);
            ImageLoader.getInstance().displayImage(null, bigImage);
        }

        // The product is opened by the bean's id and category, the same target as the album grid's
        // cells.
        bigImage.setOnClickListener(v -> UGProduct.openProduct(context, bean.getIProductId(), bean.getICategoryId()));
    }
}
