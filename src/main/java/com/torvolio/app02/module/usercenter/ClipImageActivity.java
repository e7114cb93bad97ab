/*
 * Reads an image from the Uri in the launching intent, decoding it at a power-of-two reduced size,
 * then cuts out the centred square and displays it. onCreate decodes and clips once and keeps the
 * square in clipBitmap. The title bar's right button later compresses that bitmap to a file and
 * hands the file's Uri back to the caller. When decoding fails, the activity shows an error and
 * finishes without setting a result.
 */
package com.torvolio.app02.module.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.UGIndicatorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given as the intent data to its centre square and shows it. "确定" writes the
 * square as a JPEG into the cache folder and returns RESULT_OK with that file's Uri as data; back
 * returns RESULT_CANCELED.
 */
public class ClipImageActivity extends BaseActivity {
    /**
     * A fixed name, so each save overwrites the previous clip in the cache folder.
     */
    private static final String CLIP_FILE_NAME = "clip_image.jpg";
    /**
     * Larger images are decoded at a reduced size, halving until the shorter side fits.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Set only when decoding succeeded; saveAndReturn does nothing while it is null.
     */
    private Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "裁剪图片";
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The ImageView is the whole content; FIT_CENTER scales the square to fit inside it,
        // leaving black bars around it.
        setBaseContentView(imageView);

        // decode returns null for a missing Uri, for a stream that cannot be opened or read, and
        // when BitmapFactory cannot decode the data.
        Bitmap source = decode(getIntent().getData());
        if (source == null) {
            UGIndicatorManager.showError("图片读取失败");
            finish();
            return;
        }
        clipBitmap = clipCenterSquare(source);
        imageView.setImageBitmap(clipBitmap);
    }

    @Override
    protected void setTopBar() {
        // The right button saves the clip and returns it.
        new TitleBarBuilder(this).setTitleText("裁剪图片").setLeftFinishListener()
                .setRightText("确定").setRightOnClickListener(v -> saveAndReturn()).build();
    }

    /**
     * Makes two passes. The first decodes bounds only, to learn the size; the second does the real
     * decode with inSampleSize. The stream is opened twice because the first read consumes it.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Example: a 4000x3000 image has short side 3000. Dividing by 1 and by 2 leaves 3000
            // and 1500, both above 1024, and dividing by 4 leaves 750, so sampleSize becomes 4. If
            // the bounds pass cannot read the image, outWidth and outHeight are -1, the loop does
            // not run, and the second pass returns null.
            int shortSide = Math.min(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (shortSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 400x300 image gives the 300x300 square starting at x 50.
     */
    private static Bitmap clipCenterSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        return Bitmap.createBitmap(source, x, y, side, side);
    }

    private void saveAndReturn() {
        if (clipBitmap == null) {
            return;
        }
        File file = new File(getCacheDir(), CLIP_FILE_NAME);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            UGIndicatorManager.showError("图片保存失败");
            // On a write error the activity stays open, so the user can press the button again.
            return;
        }
        Intent data = new Intent();
        // The caller receives a file Uri pointing into this app's cache folder.
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
