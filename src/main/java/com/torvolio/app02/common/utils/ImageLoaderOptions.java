package com.torvolio.app02.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvolio.app02.R;

/**
 * Universal ImageLoader 的显示配置
 */
public class ImageLoaderOptions {

    /**
     * 用户头像: the default head shows while loading and when the url is empty or fails
     */
    public static DisplayImageOptions setUserHeaderOptions() {
        return setOtherOptions(R.drawable.left_def_user, R.drawable.left_def_user, R.drawable.left_def_user);
    }

    /**
     * @param loadingRes 加载中显示的图片
     * @param emptyRes   地址为空时显示的图片
     * @param failRes    加载失败显示的图片
     */
    public static DisplayImageOptions setOtherOptions(int loadingRes, int emptyRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
