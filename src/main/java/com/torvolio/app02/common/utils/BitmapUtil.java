/*
 * Three independent helpers. loadBitmap decodes a resource at reduced size on the io thread and
 * scales it exactly before delivering it on the main thread. adjustPhotoRotation allocates the
 * rotated copy through Fresco, so the caller owns and must close the returned reference.
 * saveBitmapToLocal writes a JPEG and announces it to the media scanner only on success.
 */
package com.torvolio.app02.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.torvolio.app02.application.UGirlApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 在后台线程加载资源图片, 等比缩放到能放进 width x height, 在主线程回调. A width or height of 0
     * keeps the decoded size. A failed decode calls nothing back.
     */
    public static void loadBitmap(int resId, int width, int height, UGCallback<Bitmap> callback) {
        // fromCallable defers the decode until subscription, so it runs on the io scheduler, not
        // the caller's thread.
        Observable.fromCallable(() -> decodeResource(UGirlApplication.getInstance().getResources(), resId, width, height))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::callback, throwable -> {
                });
    }

    private static Bitmap decodeResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Decode at the largest power-of-two reduction that still covers the target size.
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Example, 1000x800 to fit 200x150: 500x400 and 250x200 both still cover, 125x100 does
            // not, so sampleSize ends at 4.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // With sampleSize 4, the example decodes to about 250x200.
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("decode failed: " + resId);
        }
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // Continuing, scale = min(200/250, 150/200) = 0.75, giving 188x150 (187.5 rounds up), so
        // the aspect ratio is kept.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 pixel, so a very thin image cannot round to a zero dimension, which
        // createScaledBitmap rejects.
        int dstWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int dstHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (dstWidth == bitmap.getWidth() && dstHeight == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        // createScaledBitmap may return its input; only a separate intermediate is recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 旋转图片, 新图由Fresco的bitmapFactory分配
     */
    public static CloseableReference<Bitmap> adjustPhotoRotation(Bitmap source, int degree, PlatformBitmapFactory bitmapFactory) {
        Matrix matrix = new Matrix();
        // Rotating about the centre; the filter flag smooths the resampled pixels.
        matrix.setRotate(degree, source.getWidth() / 2f, source.getHeight() / 2f);
        return bitmapFactory.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * 保存图片到本地(jpg), 成功后通知媒体库. 返回是否保存成功
     */
    public static boolean saveBitmapToLocal(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A missing parent folder is created first; if that fails nothing is written.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; if compress reports failure, no scan broadcast is sent.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    // A close failure is ignored because the data has already been flushed.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // The media scanner is told about the new file so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
