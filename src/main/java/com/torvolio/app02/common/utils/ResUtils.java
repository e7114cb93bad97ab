package com.torvolio.app02.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import io.reactivex.Observable;

/**
 * Loads large drawables (backgrounds, guide pages) decoded down to the screen width, so a big
 * image does not take its full size in memory.
 */
public class ResUtils {

    /**
     * Decodes the drawable resource with a sample size that keeps its width at or above the
     * screen width. A resource that is no bitmap (e.g. a shape) is loaded the ordinary way.
     */
    public static Drawable getScaledDrawable(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        int reqWidth = resources.getDisplayMetrics().widthPixels;
        int inSampleSize = 1;
        if (reqWidth > 0) {
            while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap == null) {
            return resId == 0 ? null : ResourcesCompat.getDrawable(resources, resId, null);
        }
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * getScaledDrawable run when subscribed, for callers that decode off the main thread.
     */
    public static Observable<Drawable> getScaledDrawableObs(Resources resources, int resId) {
        return Observable.fromCallable(() -> getScaledDrawable(resources, resId));
    }
}
