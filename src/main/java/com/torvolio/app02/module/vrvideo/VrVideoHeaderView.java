/*
 * Inflates the list header: a banner pager sized to the screen width plus two category image
 * tiles. setData sends the header response to both parts. Categories fill the tiles in order and
 * tag each tile with its category, while banners supply the pager's image URLs. A tile click reads
 * that tag back to choose between the VR list and the general video list, and an untagged tile
 * opens the general list with no tag id. The pager is exposed so the fragment can start and pause
 * cycling.
 */
package com.torvolio.app02.module.vrvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.view.MyViewPagerBanners;
import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.VrVideoBean;
import com.torvolio.app02.module.videolist.VideoListActivity;
import com.torvolio.app02.module.vrlist.VRListActivity;

import java.util.ArrayList;
import java.util.List;

public class VrVideoHeaderView extends LinearLayout{

    @BindView(R.id.banner)
    MyViewPagerBanners banners;

    /**
     * ButterKnife fills this from img_1 and img_2 in that order, replacing the inline array when
     * it binds.
     */
    @BindViews({R.id.img_1,R.id.img_2})
    RecycleSimpleDraweeView[] imgs = new RecycleSimpleDraweeView[2];

    public VrVideoHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        View view = inflate(getContext(), R.layout.vr_video_head,this);
        // Binding has to happen before the loop below, because the loop dereferences the imgs
        // entries.
        ButterKnife.bind(this, view);

        for (int i = 0; i < imgs.length; i++) {
            // The listener reads the category from the tapped view's tag at click time, so one
            // lambda serves both tiles and picks up data set later.
            imgs[i].setOnClickListener(v -> {

                Bundle bundle = new Bundle();
                VrVideoBean.Categorys categorys = (VrVideoBean.Categorys) v.getTag();
                if(categorys != null){
                    // Without a category the bundle stays empty and the general video list opens.
                    bundle.putInt("arg_tagid", categorys.getITagId());
                }

                //1006 为 VR 分类
                if(categorys != null && categorys.getICategoryId() == 1006){
                    BaseActivity.openActivity(getContext(), VRListActivity.class, bundle);
                }else{
                    BaseActivity.openActivity(getContext(), VideoListActivity.class, bundle);
                }
            });
        }

        //设置轮播高度
        initBanner();
    }

    private void initBanner(){

        int width = SystemUtil.getScreenWidth(getContext());
        // The height is the screen width times 268/640, plus 1 pixel. For a 1080-pixel width,
        // 1080*268 is 289440, integer division by 640 gives 452, and the height is 453.
        int height = width * 268 / 640 + 1;

        ViewGroup.LayoutParams lp = banners.getLayoutParams();
        // If the pager has no layout params yet, its height is left as inflated.
        if(lp != null){
            lp.height = height;
            banners.setLayoutParams(lp);
        }
    }

    /**
     * 设置头部数据
     * @param vrVideoBean
     */
    public void setData(VrVideoBean vrVideoBean){

        // A null data field leaves both the tiles and the banners unchanged.
        if(vrVideoBean.getData() != null){

            //设置分类数据
            List<VrVideoBean.Categorys> categorys = vrVideoBean.getData().getCategorys();
            setCategorysData(categorys);

            //设置轮播数据
            List<AdTypeBean.Data> bennerList = vrVideoBean.getData().getBanners();
            setBannerData(bennerList);
        }
    }

    /**
     * 设置分类数据
     * @param list
     */
    private void setCategorysData(List<VrVideoBean.Categorys> list){

        // Categories fill the tiles in list order. A null entry stops the filling, so later tiles
        // keep their previous image and tag.
        int count = 0;
        for (VrVideoBean.Categorys json : list) {
            if(json == null){
                return;
            }

            imgs[count].setImageUrl(json.getSImg());
            imgs[count].setTag(json);
            count ++;
        }
    }

    /**
     * 设置轮播图片数据
     * @param adTypeBeans
     */
    private void setBannerData(final List<AdTypeBean.Data> adTypeBeans){
        final List<String> urls = new ArrayList<>();

        boolean isEmpty = adTypeBeans.isEmpty();

        for (AdTypeBean.Data item: adTypeBeans){
            // URLs keep the banner order, so a clicked position indexes the matching banner in
            // adTypeBeans.
            urls.add(item.getSImg());
        }


        banners.setImageResources(urls, (position, v) -> {
            // Positions beyond the URL list are ignored before the banner list is indexed.
            if (position >= urls.size()) {
                return;
            }
            adTypeBeans.get(position).jump(getContext());
        });
    }


    public MyViewPagerBanners getBannerPager(){
        return  banners;
    }
}
