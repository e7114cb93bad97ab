/*
 * Per-item download control for a purchased photo product. It switches between an idle state with
 * preview, name and download buttons and a downloading state with a progress bar and percentage
 * text. initStatus wires the buttons and reattaches this view to a download that is already
 * running in the session's downloading map. On success the view hides itself, and on failure it
 * returns to idle.
 */
package com.torvolio.app02.module.alreadybuy.alreadyPhoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.UGDownloadCallBack;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;

import java.io.File;
import java.util.Map;

public class AlreadBuyPhotoDownView extends RelativeLayout {

    @BindView(R.id.preview)
    TextView previewView;
    @BindView(R.id.progress)
    ProgressBar progressBarView;
    @BindView(R.id.progress_text)
    TextView progressTextView;
    @BindView(R.id.download)
    TextView downloadView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.separator)
    TextView separatorView;

    private AlreadyBuyPhotoPresenter presenter;

    public AlreadBuyPhotoDownView(Context context) {
        super(context);
        // All three constructors share init, so inflation and binding happen whatever way the view
        // is created.
        init();
    }

    public AlreadBuyPhotoDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlreadBuyPhotoDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view and then binds the fields. The bound fields must not
        // be used before this runs.
        inflate(getContext(), R.layout.already_buy_down_view, this);
        ButterKnife.bind(this);
    }


    /**
     * The click handlers read the product id from the view's tag at click time, so the tag must
     * hold an Integer product id. The productId parameter is used only to find a download already
     * in progress. That lookup uses the absolute path of the product's temporary zip file for type
     * 1000. If a download is found, the existing callback is redirected to a new MyAjaxCallBack,
     * so its progress updates this view.
     */
    public void initStatus(final int productId, AlreadyBuyPhotoPresenter fragment) {
        this.presenter = fragment;
        previewView.setOnClickListener(v -> UGProduct.openProduct(getContext(), (Integer) AlreadBuyPhotoDownView.this.getTag(), 1000));
        downloadView.setOnClickListener(view -> {
            int productId1 = (Integer)AlreadBuyPhotoDownView.this.getTag();
            setDownloading();
            fragment.download(productId1, new MyAjaxCallBack(productId1));
        });
        Map<String, UGDownloadCallBack> down = UGirlApplication.getSession().downloading;
        File file = ContentManager.getZipFileTempPath(productId + "", 1000);
        if (down.containsKey(file.getAbsolutePath())) {
            this.setDownloading();
            UGDownloadCallBack downloadCallBack = down.get(file.getAbsolutePath());
            downloadCallBack.setCallBack(new MyAjaxCallBack(productId));
        } else {
            this.setInit();
        }
    }

    public void setDownloading() {
        setVisibility(VISIBLE);
        downloadView.setVisibility(GONE);
        previewView.setVisibility(GONE);
        nameView.setVisibility(GONE);
        separatorView.setVisibility(GONE);
        progressBarView.setVisibility(VISIBLE);
        progressTextView.setVisibility(VISIBLE);
    }

    /**
     * The progress bar is made INVISIBLE rather than GONE, so it keeps its layout space, while the
     * progress text is removed entirely.
     */
    public void setInit() {
        setVisibility(VISIBLE);
        downloadView.setVisibility(VISIBLE);
        previewView.setVisibility(VISIBLE);
        nameView.setVisibility(VISIBLE);
        separatorView.setVisibility(VISIBLE);
        progressBarView.setVisibility(INVISIBLE);
        progressTextView.setVisibility(GONE);
    }

    public void setProgress(int progress) {
        progressBarView.setProgress(progress);
        progressTextView.setText("loading " + progress + " %");
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    /**
     * Forwards download events for one product id to the enclosing view.
     */
    private class MyAjaxCallBack extends UGDownloadOuterCallBack {

        private int productId;

        public MyAjaxCallBack(int productId) {
            this.productId = productId;
        }

        @Override
        public void onSuccess(Object o) {
            // Caches the product's content through the presenter, then hides the whole control,
            // since the download no longer needs it.
            AlreadBuyPhotoDownView.this.presenter.cacheMagazineFreeContent(productId);
            AlreadBuyPhotoDownView.this.setVisibility(GONE);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            AlreadBuyPhotoDownView.this.setInit();
        }

        @Override
        public void onLoading(long count, long current) {
            // Computes in long before narrowing to int, so large byte counts do not overflow. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            long progress = current * 100L / count;
            AlreadBuyPhotoDownView.this.setProgress((int) progress);
        }
    }
}
