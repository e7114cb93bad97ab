/*
 * Shows a QR code image, an account number and a description, all read from the WxConfig passed
 * in, as a full-width dialog. One button copies the number to the clipboard. The other asks for
 * external-storage write permission through AndPermission and, once it is granted, saves the
 * image. To save, saveQrPic fetches the same image URL through the Fresco pipeline, writes the
 * decoded bitmap to a fixed file, and posts the outcome message through a static Handler.
 */
package com.torvolio.app02.module.recharge;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.BitmapUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.WxConfig;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class WxQrCodeDialog extends Dialog{


    /**
     * Kept after construction because saveQrPic reads the image URL from it again when a save is
     * requested.
     */
    WxConfig config;

    /**
     * Created with the looper of the thread that first loads this class. Messages posted to it run
     * on that thread rather than on the pipeline's callback thread.
     */
    private static Handler handler = new Handler();

    public WxQrCodeDialog(@NonNull  final Context context, final WxConfig config) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_wx_qr_code);

        this.config = config;

        // Width becomes MATCH_PARENT and height WRAP_CONTENT. Passing the edited params to
        // onWindowAttributesChanged applies them to this dialog's window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);

        TextView wxCode = findViewById(R.id.wx_code);
        // Every value here goes through config.getData().getQrCode(), so config must carry data
        // with a QR code entry, or the constructor throws before the dialog is built.
        wxCode.setText("微信号：" + config.getData().getQrCode().getWechatNumber());
        RecycleSimpleDraweeView qrPic = findViewById(R.id.wx_qr_code_pic);
        qrPic.setImageUrl(config.getData().getQrCode().getImg());

        TextView descTv = findViewById(R.id.wx_config_desc);
        descTv.setText(config.getData().getQrCode().getDesc());

        findViewById(R.id.copy_wx_code).setOnClickListener((v) -> {

            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(config.getData().getQrCode().getWechatNumber());
            UGIndicatorManager.showError("复制成功");

        });

        // Needed because inside the anonymous PermissionListener below, this would refer to the
        // listener, not to the dialog.
        final WxQrCodeDialog dialog = this;

        findViewById(R.id.save_qr_code).setOnClickListener((v) -> {

            // The save only starts from onSucceed. A denial shows a message and writes nothing.
            AndPermission.with(dialog.getContext())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            dialog.saveQrPic();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            UGIndicatorManager.showError("请授予读写内存卡权限");
                        }
                    })
                    .start();

        });

    }

    /**
     * The request uses the same URL the image view shows, and this dialog is passed as the caller
     * context.
     */
    final void saveQrPic(){

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(config.getData().getQrCode().getImg()))
                        .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        // With CallerThreadExecutor, the callbacks run on whatever thread delivers the result. The
        // bitmap given to onNewResultImpl is only guaranteed to be valid during that call, so it
        // is written to disk synchronously inside it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                // The target path is fixed, so every save aims at the same torvolio_qr.jpg.
                boolean success =
                        BitmapUtil.saveBitmapToLocal(getContext(), bitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/torvolio/torvolio_qr.jpg");

                // The outcome of the file write picks which message is posted to the handler's
                // thread.
                if(success){
                    handler.post(() -> UGIndicatorManager.showError("保存成功"));
                }else{
                    handler.post(() -> UGIndicatorManager.showError("保存失败，请重试"));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // A failed fetch or decode gets the same retry message as a failed write.
                handler.post(()->UGIndicatorManager.showError("保存失败，请重试"));
            }

        }, CallerThreadExecutor.getInstance());
    }
}
