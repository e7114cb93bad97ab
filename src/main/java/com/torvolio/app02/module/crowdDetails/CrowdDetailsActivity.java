/*
 * Shows the details page of one crowdfunding project in a web view, and lets both the page and the
 * title bar open native screens. start() packs the project id and the share texts into the intent,
 * and onCreate reads them back into a ShareCrowd holder. It then asks the address repository for
 * the details URL and loads it with the id appended. JsHook methods, called from the page's
 * script, open the support list, the support selection screen or a video player, all keyed by the
 * same crowdId. The title bar's share button builds its popup from the stored texts on the first
 * tap.
 */
package com.torvolio.app02.module.crowdDetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.customView.UGWebView;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.payment.PaymentDetailsActivity;
import com.torvolio.app02.module.selectCrowdFundingSupport.SelectCrowdFundingSupportActivity;
import com.torvolio.app02.popupwindow.PopupShare;

import java.io.Serializable;

public class CrowdDetailsActivity extends BaseShareActivity implements View.OnClickListener {

    private UGWebView webView;
    private PopupShare popupShare;
    private int crowdId;
    private ShareCrowd shareCrowd;
    private static final String CROWD_ID = "crowdId";
    private static final String CROWD_TITLE = "crowdTitle";
    private static final String CROWD_MESSAGE = "crowdMessage";
    private static final String CROWD_IMAGE = "crowdImage";

    public static void start(Context context, int crowdId, String crowdTitle, String crowdMessage, String crowdImage) {
        Intent intent = new Intent(context, CrowdDetailsActivity.class);
        intent.putExtra(CROWD_ID, crowdId);
        intent.putExtra(CROWD_TITLE, crowdTitle);
        intent.putExtra(CROWD_MESSAGE, crowdMessage);
        intent.putExtra(CROWD_IMAGE, crowdImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTopBar uses mPageName as the title text.
        mPageName = getString(R.string.crowd_details);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_crowd_detials);
        crowdId = getIntent().getIntExtra(CROWD_ID,-1);
        // -1 is the default when no id extra was passed, so the activity closes at once. The
        // return keeps the share holder and the web view from being set up.
        if(crowdId==-1) {
            finish();
            return;
        }
        shareCrowd = new ShareCrowd();
        shareCrowd.title = getIntent().getStringExtra(CROWD_TITLE);
        shareCrowd.message = getIntent().getStringExtra(CROWD_MESSAGE);
        shareCrowd.imageUrl = getIntent().getStringExtra(CROWD_IMAGE);
        initWebView();
    }

    @SuppressLint("CheckResult")
    private void initWebView() {
        webView = findViewById(R.id.ug_webview);
        webView.addJavascriptInterface(new JsHook());
        // The details URL is looked up asynchronously. When it arrives, the page is loaded with
        // terminal=true and the project id, so id 42 gives url?terminal=true&CrowdId=42. A failed
        // lookup loads nothing.
        InterfaceAddressRepository.getInstance().getInterfaceAddress()
                .map(interfaceAddress -> interfaceAddress.getOuterLink().getCROWDINFO())
                .subscribe(url ->
                        webView.loadUrl(url + "?terminal=true&CrowdId=" + crowdId), throwable -> {
                });
    }

    @Override
    protected void setTopBar() {
        // When isScokpuppet2 is set, the bar gets no share image and no click listener, so no
        // share popup can be opened from it.
        if (!UGirlApplication.isScokpuppet2) {
            new TitleBarBuilder(this)
                    .setTitleText(mPageName)
                    .showBottomLine()
                    .setLeftFinishListener()
                    .setRightImage(R.drawable.audio_share)
                    .setRightOnClickListener(this)
                    .build();
        } else {
            new TitleBarBuilder(this)
                    .setTitleText(mPageName)
                    .showBottomLine()
                    .setLeftFinishListener()
                    .build();
        }
    }

    @Override
    public void onClick(View view) {
        // The popup is built on the first tap and reused, so later taps only show it again.
        if(popupShare==null){
            popupShare = new PopupShare(this,1)
                    .setShareBean(crowdId)
                    .setmTitle(shareCrowd.title)
                    .setmMessage(shareCrowd.message)
                    .setImgUrl(shareCrowd.imageUrl)
                    .disableCopy()
                    .disableFavorite()
                    .build();
        }
        popupShare.show();
    }

    /**
     * These methods run off the UI thread when the page calls them through the WebView bridge.
     */
    class JsHook {
        @JavascriptInterface
        public void supportList() {
            Bundle bundle = new Bundle();
            // The bundle key is crowId, not crowdId, and the receiving screen has to read this
            // exact key.
            bundle.putInt("crowId", crowdId);
            openActivity(CrowdDetailsActivity.this, PaymentDetailsActivity.class, bundle);
        }

        @JavascriptInterface
        public void openWindow() {
            SelectCrowdFundingSupportActivity.start(CrowdDetailsActivity.this, crowdId);
        }

        @JavascriptInterface
        public void openVideoUrl(String url) {
            // The video player gets, as its title, the project title stored from the intent.
            PlayCrowdVideoActivity.start(CrowdDetailsActivity.this, shareCrowd.title, url);
        }


        @JavascriptInterface
        public String getClientParams() {
            // Gives the page the same client parameter map that API requests use, as JSON text,
            // since the bridge hands pages only primitives and strings.
            return new Gson().toJson(BaseInterface.buildEntity(true));
        }


        @JavascriptInterface
        public void showSource(String html) {
            Log.e("HTML",html);
        }

    }

    /**
     * Holds the three share texts taken from the intent; any of them is null if the caller passed
     * null.
     */
    private static class ShareCrowd implements Serializable {
        private static final long serialVersionUID = -4690942686599588990L;
        private String title;
        private String message;
        private String imageUrl;
    }
}
