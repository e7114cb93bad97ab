/*
 * Binds newest-list entries into three row layouts chosen by category id: 1000 gives album rows
 * with an image grid, 2000 gives crowdfunding rows, and any other id gives single-image rows.
 * getView inflates a layout only when no recycled view is passed in, then calls showAlbum,
 * showCrowd or showOther. It then wires the forward button, in the layouts that have one, to a
 * share popup. Views are looked up on the row each time they are bound. Tags on the grid and on
 * the big image hold the last bound content, so a recycled row skips reloading images that did not
 * change. list and context come from the BaseAdapter superclass.
 */
package com.torvolio.app02.module.newest;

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
import com.torvolio.app02.data.bean.NewestModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;
import com.torvolio.app02.module.crowdfunding.CrowdTagsAdapter;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupShare;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 最新功能
 */
public class NewestModelAdapter extends BaseAdapter<NewestModelBean.SpecialListBean> {

    public NewestModelAdapter(Context context) {
        super(context);
    }

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, because ListView keeps its
     * recycled views by these values.
     */
    private final int TYPE_IMG_BIG = 0;
    private final int TYPE_CROWD = 1;
    private final int TYPE_IMG_NINE = 2;

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        NewestModelBean.SpecialListBean bean = list.get(position);
        switch (bean.getICategoryId()) {
            case 1000:
                return TYPE_IMG_NINE;
            case 2000:
                return TYPE_CROWD;
            default:
                return TYPE_IMG_BIG;
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // ListView passes back only views of the same type as this position, so a non-null view
        // already has the matching layout.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_IMG_NINE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.model_info_album_item, parent, false);
                    break;
                case TYPE_IMG_BIG:
                    convertView = LayoutInflater.from(context).inflate(R.layout.model_info_item, parent, false);
                    break;
                case TYPE_CROWD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.crowd_fundind_model_item,parent, false);
                    break;
            }
        }
        final NewestModelBean.SpecialListBean bean = list.get(position);
        switch (getItemViewType(position)) {
            case TYPE_IMG_NINE:
                showAlbum(bean, convertView, position);
                break;
            case TYPE_CROWD:
                showCrowd(bean, convertView,position);
                break;
            case TYPE_IMG_BIG:
            default:
                showOther(bean, convertView, position);
                break;
        }

        // Layouts without a forward button return null here and skip the share wiring.
        MyImageView ivForward = ViewHolder.getViewID(convertView, R.id.image_forward);
        if (ivForward != null) {
            // When isScokpuppet2 is set, the button is made invisible with zero width so it takes
            // no room; otherwise it is shown again, which matters for recycled rows.
            if (!UGirlApplication.isScokpuppet2) {
                ivForward.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams lp = ivForward.getLayoutParams();
                lp.width = 0;
                ivForward.setLayoutParams(lp);
                ivForward.setVisibility(View.INVISIBLE);
            }

            ivForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs the first content entry; items with no content ignore the
                    // click.
                    if (bean.getSContent() == null || bean.getSContent().isEmpty()) {
                        return;
                    }
                    final int id = bean.getSContent().get(0).getIContentId();
                    final String imgUrl = bean.getSContent().get(0).getSImg();

                    ProductIdBean shareBean = new ProductIdBean(bean.getIProductId(), bean.getICategoryId());
                    shareBean.setContentId(id);
                    shareBean.setFreeContent(false);
                    PopupShare popupShare = new PopupShare((Activity) context)
                            .setShareBean(shareBean)
                            .setmMessage(bean.getSProductDesp())
                            .setmTitle(bean.getSNick())
                            .setImgUrl(imgUrl)
                            .build();
                    // Categories 1005 and 1007 lose the favorite action in the popup; all others
                    // lose the copy action.
                    if (bean.getICategoryId() == 1005 || bean.getICategoryId() == 1007) {
                        popupShare.disableFavorite();
                    } else {
                        popupShare.disableCopy();
                    }
                    popupShare.show();

                }
            });
        }
        return convertView;
    }


    /**
     * Fills an album row. A single image is shown in the big view. Any other count, including
     * zero, uses the grid. Clicks on the avatar open the model's page, and clicks on a grid cell
     * open the product.
     */
    private void showAlbum(final NewestModelBean.SpecialListBean bean, View view, final int finalPosition) {
        RecycleSimpleDraweeView userIcon = ViewHolder.getViewID(view, R.id.user_icon);
        TextView textName = ViewHolder.getViewID(view, R.id.text_name);
        TextView textType = ViewHolder.getViewID(view, R.id.text_type);
        TextView textTime = ViewHolder.getViewID(view, R.id.text_time);
        TextView textContent = ViewHolder.getViewID(view, R.id.text_content);
        TextView textNum = ViewHolder.getViewID(view, R.id.text_num);
        MyGridView gvImages = ViewHolder.getViewID(view, R.id.gv_images);
        RecycleSimpleDraweeView imgBig = ViewHolder.getViewID(view, R.id.image_big);
        userIcon.setImageUrl(bean.getSHeaderImg());
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UGProduct.openModelInfo(context, bean.getIModelId());
            }
        });
        textName.setText(bean.getSNick());
        textContent.setText(bean.getSDesp() + bean.getSProductDesp());
        textType.setText(bean.getsCategoryName());
        textNum.setText("已被" + NumberHelper.toViewTimeNumber(bean.getICount())+ "人订阅");
        int length = bean.getSContent().size();
        if (length == 1) {
            gvImages.setVisibility(View.GONE);
            imgBig.setVisibility(View.VISIBLE);
            imgBig.setImageUrl(bean.getSContent().get(0).getSImg());
        } else {
            gvImages.setVisibility(View.VISIBLE);
            imgBig.setVisibility(View.GONE);
            // Pads 5 images to 6 and 8 to 9 by repeating the first image's URL. The padding is
            // added to the bean's own list, so later binds see 6 or 9 and do not pad again.
            if (length == 8 || length == 5) {
                NewestModelBean.SpecialListBean.SContentBean specialListBean = new NewestModelBean.SpecialListBean.SContentBean();
                specialListBean.setSImg(bean.getSContent().get(0).getSImg());
                bean.getSContent().add(specialListBean);
            }
            // List.equals compares elements, so the grid adapter is reused or rebuilt only when
            // this row's content differs from what the grid last showed.
            if (gvImages.getTag() == null || !bean.getSContent().equals(gvImages.getTag())) {
                gvImages.setTag(bean.getSContent());
                NewestModelGridAdapter adapter = (NewestModelGridAdapter) gvImages.getAdapter();
                if (adapter == null) {
                    adapter = new NewestModelGridAdapter(context, bean.getSContent());
                } else {
                    adapter.setInitList(bean.getSContent());
                }
                gvImages.setAdapter(adapter);
            }
        }
        // The publish time is in seconds and is turned into milliseconds. It is formatted in the
        // default time zone. Dates from earlier years show the full yyyy-MM-dd, and dates in the
        // current year drop the year and show only MM-dd.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(bean.getDtPubTime() * 1000L));
        int textYear = Integer.parseInt(dateTime.substring(0, 4));
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (textYear < currentYear) {
            textTime.setText(dateTime);
        } else {
            textTime.setText(dateTime.substring(5, dateTime.length()));
        }
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The item is read from the list at click time, using the position bound to this
                // row.
                UGProduct.openProduct(context, list.get(finalPosition).getIProductId(), list.get(finalPosition).getICategoryId());
            }
        });
    }

    /**
     * Fills a crowdfunding row. The tag list reuses the row's existing adapter when there is one.
     * The progress text shows the raw percentage while the bar is capped at 100. The status label
     * is shown only for rows the user has joined.
     */
    private void showCrowd(final NewestModelBean.SpecialListBean bean, View view,final  int position) {
        RecycleSimpleDraweeView userIcon = ViewHolder.getViewID(view, R.id.image_user_icon);
        TextView textName = ViewHolder.getViewID(view, R.id.user_name);
        TextView textType = ViewHolder.getViewID(view, R.id.text_type);

        TextView crowdFundingStatus = ViewHolder.getViewID(view, R.id.crowd_funding_status);
        RecycleSimpleDraweeView crowdFundingImage = ViewHolder.getViewID(view, R.id.crowd_funding_img);
        TextView crowdFundingTitle = ViewHolder.getViewID(view, R.id.crowd_funding_title);
        TextView crowdFundingProgressText = ViewHolder.getViewID(view, R.id.crowd_funding_progress_text);
        ProgressBar crowdFundingProgress = ViewHolder.getViewID(view, R.id.crowd_funding_progress);
        TextView supportPeopleCount = ViewHolder.getViewID(view, R.id.support_people_count);
        TextView getUGGold = ViewHolder.getViewID(view, R.id.get_ug_gold);
        TextView leftTime = ViewHolder.getViewID(view, R.id.left_time);
        TextView goal = ViewHolder.getViewID(view, R.id.crowd_funding_goal);


        FlowRecyclerView crowdFundingTags = ViewHolder.getViewID(view,  R.id.crowd_tags);
        crowdFundingTags.setAutoMeasureEnabled(true);

        CrowdTagsAdapter tagsAdapter =(CrowdTagsAdapter) crowdFundingTags.getAdapter();
        if(tagsAdapter==null){
            tagsAdapter=new CrowdTagsAdapter(context,bean.getsTag());
            crowdFundingTags.setAdapter(tagsAdapter);
        }else {
            tagsAdapter.setData(bean.getsTag());
            tagsAdapter.notifyDataSetChanged();
        }
        userIcon.setImageUrl(bean.getSHeaderImg());
        textName.setText(bean.getSNick());
        userIcon.setOnClickListener(v ->{
            //进入个人页面

            UGProduct.openModelInfo(context, bean.getIModelId());
        });
        textType.setText(bean.getsCategoryName());
        crowdFundingImage.setImageUrl(bean.getsFaceUrl());

        crowdFundingTitle.setText(bean.getSDesp());
        goal.setText(String.format(context.getString(R.string.crowd_goal),bean.getiNeedYgCoin()));
        // The percentage is truncated to an int; 150.7 shows "150%" while the bar is set to 100.
        int percent = (int) bean.getiPresent();
        crowdFundingProgressText.setText(percent+"%");
        crowdFundingProgress.setProgress(percent>100?100:percent);
        supportPeopleCount.setText(bean.getiJoinCount() + "人");
        getUGGold.setText(bean.getiHaveYgCoin() + "");
        // A join status of 0 hides the label. Otherwise status 0, 3, 4 and 5 set their text, 1 and
        // 2 hide the label, and any other value leaves the label as it was.
        if (bean.getiJoinStatus() == 0) {
            crowdFundingStatus.setVisibility(View.GONE);
        } else {
            switch (bean.getiStatus()) {
                case 0:
                    crowdFundingStatus.setText("参与中");
                    crowdFundingStatus.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    crowdFundingStatus.setVisibility(View.GONE);

                    break;
                case 2:
                    crowdFundingStatus.setVisibility(View.GONE);
                    break;
                case 3:
                    crowdFundingStatus.setText("回报制作中");
                    crowdFundingStatus.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    crowdFundingStatus.setText("回报已发放");
                    crowdFundingStatus.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    crowdFundingStatus.setText("金币已退回");
                    crowdFundingStatus.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }


        }

        // The campaign counts as ended when its status is not 0 or no days are left.
        if (bean.getiStatus() != 0 || bean.getLeftDay()==0) {
            leftTime.setText("已结束");
            leftTime.setTextColor(context.getResources().getColor(R.color.gray_a6));
        } else {
            leftTime.setText(bean.getLeftDay() + "天");
            leftTime.setTextColor(context.getResources().getColor(R.color.deepgray));
        }

        crowdFundingImage.setOnClickListener(v -> {
            //众筹图
            if (PopupLogin.isShowLoginView((Activity) context)) {
                return;
            } else {
                // An empty content list opens the details page without a share image.
                CrowdDetailsActivity.start(context, bean.getIProductId(),bean.getSProductDesp(), bean.getSDesp(),
                        bean.getSContent() == null || bean.getSContent().isEmpty() ? null : bean.getSContent().get(0).getSImg());
            }
        });
    }


    /**
     * Fills a single-image row. The big image is loaded only when its URL differs from the one
     * stored in the view's tag. An empty or missing URL clears the tag and the displayed image, so
     * a recycled row does not keep another item's picture.
     */
    private void showOther(final NewestModelBean.SpecialListBean bean, View view,final int finalPosition) {
        RecycleSimpleDraweeView userIcon = ViewHolder.getViewID(view, R.id.user_icon);
        TextView textName = ViewHolder.getViewID(view, R.id.text_name);
        TextView textType = ViewHolder.getViewID(view, R.id.text_type);
        TextView textTime = ViewHolder.getViewID(view, R.id.text_time);
        TextView textContent = ViewHolder.getViewID(view, R.id.text_content);
        TextView textNum = ViewHolder.getViewID(view, R.id.text_num);
        RecycleSimpleDraweeView imgBig = ViewHolder.getViewID(view, R.id.image_big);

        userIcon.setImageUrl(bean.getSHeaderImg());
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UGProduct.openModelInfo(context, bean.getIModelId());
            }
        });
        textName.setText(bean.getSNick());
        textContent.setText(bean.getSDesp() + bean.getSProductDesp());
        textType.setText(bean.getsCategoryName());
        textNum.setText("已被" + NumberHelper.toViewTimeNumber(bean.getICount()) + "人订阅");
        String dateTime = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(bean.getDtPubTime() * 1000L));
        int textYear = Integer.parseInt(dateTime.substring(0, 4));
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (textYear < currentYear) {
            textTime.setText(dateTime);
        } else {
            textTime.setText(dateTime.substring(5, dateTime.length()));
        }
        // An empty sContent counts as having no image.
        String ImgUrl = (bean.getSContent() == null || bean.getSContent().isEmpty())
                ? null : bean.getSContent().get(0).getSImg();
        if (!TextUtils.isEmpty(ImgUrl)) {
            if (imgBig.getTag() == null || !ImgUrl.equals(imgBig.getTag())) {
                // The tag keeps the loaded URL, so rebinding the same item skips a new image load.
                imgBig.setTag(bean.getSContent().get(0).getSImg());
                ImageLoader.getInstance().displayImage(bean.getSContent().get(0).getSImg(), imgBig);
            }
        } else {
            imgBig.setTag(null);
            ImageLoader.getInstance().displayImage(null, imgBig);
        }
        // Tapping the image opens the product using its id and category.
        imgBig.setOnClickListener(v -> UGProduct.openProduct(context, bean.getIProductId(), bean.getICategoryId()));
    }
}
