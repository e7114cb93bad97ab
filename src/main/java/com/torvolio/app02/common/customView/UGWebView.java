package com.torvolio.app02.common.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.SystemUtil;

import java.util.Map;

/**
 * The app's WebView for its H5 pages. Pages reach the object given to addJavascriptInterface as
 * window.android. With appendParams on, a page URL gets Platform and Version, plus userId when
 * logged in, so the page knows the user. http(s) links stay in the view; any other
 * scheme (weixin://, alipays://, ...) is handed to the app that handles it.
 */
public class UGWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "android";

    private boolean appendParams = true;

    public UGWebView(Context context) {
        super(context);
        init();
    }

    public UGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object) {
        addJavascriptInterface(object, JS_INTERFACE_NAME);
    }

    public void setAppendParams(boolean appendParams) {
        this.appendParams = appendParams;
    }

    /**
     * Appends the user params when setAppendParams left them on.
     */
    @Override
    public void loadUrl(String url) {
        loadUrl(url, appendParams, null);
    }

    /**
     * Loads url, with the user params when appendParams is true, and with the extra headers when
     * headers is not null. javascript: URLs are run as given.
     */
    public void loadUrl(String url, boolean appendParams, Map<String, String> headers) {
        if (appendParams && !url.startsWith("javascript:")) {
            url = SystemUtil.urlAddParam(url, "Platform=android");
            url = SystemUtil.urlAddParam(url, "Version=" + SystemUtil.getAppVersion());
            if (UGirlApplication.getSession().isLogined()) {
                url = SystemUtil.urlAddUser(url);
            }
        }
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    /**
     * Runs the action on the UI thread, after what is already queued for this view.
     */
    public void postRun(Runnable action) {
        post(action);
    }

    /**
     * Stops the page and frees the view; it must not be used afterwards.
     */
    public void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
