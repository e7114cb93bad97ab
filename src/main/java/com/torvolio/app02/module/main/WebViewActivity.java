/*
 * Shows a URL in a UGWebView and exposes a JsHook object that lets the page close the screen,
 * toggle the title bar, open recharge, launch or download apps and open the browser. open builds
 * the intent from URL, title and an optional append-params flag, except that the value "income"
 * goes straight to the recharge screen. onCreate finishes at once when no URL was passed;
 * otherwise it loads the URL, adding a Referer header for one payment title. While the title bar
 * is hidden, back presses go to the page's script instead of closing the activity.
 */
package com.torvolio.app02.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.customView.UGWebView;
import com.torvolio.app02.common.utils.SocialUtil;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    public static final String URL_ARG = "URL";
    public static final String TITLE_ARG = "TITLE";
    public static final String APPEND_PARAMS = "APPEND_PARAMS";

    private UGWebView webView;
    private RelativeLayout titleRL;

    private String url;
    private String title;

    /**
     * Without the flag, the intent carries no APPEND_PARAMS extra, so initWebview falls back to
     * true.
     */
    public static void open(Context context, String url, String title) {
        if ("income".equals(url)) {
            openActivity(context, RechargeCenterActivity.class, null);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_ARG, url);
        intent.putExtra(TITLE_ARG, title);
        context.startActivity(intent);
    }

    public static void open(Context context, String url, String title, boolean isAppendParams) {
        if ("income".equals(url)) {
            openActivity(context, RechargeCenterActivity.class, null);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_ARG, url);
        intent.putExtra(TITLE_ARG, title);
        intent.putExtra(APPEND_PARAMS, isAppendParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so title and url are already set when the
        // base-class setup runs.
        url = getIntent().getStringExtra(URL_ARG);
        title = getIntent().getStringExtra(TITLE_ARG);

        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(title)) {
            // The page name, also used in the recharge trace event, falls back to the URL when no
            // title is given.
            mPageName = url;
        } else {
            mPageName = title;
        }
        setBaseContentView(R.layout.activity_webview);
        titleRL = findViewById(R.id.title_layout);

        initWebview();

    }

    private void initWebview() {
        webView = findViewById(R.id.ug_webview);
        webView.addJavascriptInterface(new JsHook());
        webView.setAppendParams(getIntent().getBooleanExtra(APPEND_PARAMS, true));
        // Only this exact title loads with a Referer header, and the header value depends on
        // whether the environment's service URL is the testing one.
        if ("微信支付".equals(title)) {//微信支付需要带Referer
            HashMap<String, String> map = new HashMap<>(1);
            if (EnvironmentManager.getServiceUrl().equals("https://app-testing.service.example")) {
                map.put("Referer", "http://callback-testing.payment.example");
            } else {
                map.put("Referer", "http://callback.payment.example");
            }
            webView.loadUrl(url, false, map);
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText(title).setLeftFinishListener().showBottomLine().build();
    }

    @Override
    public void onBackPressed() {
        // A GONE title bar means the page asked for full screen through hideTitle; back then calls
        // appTools.back() in the page, and the activity stays open.
        if (titleRL.getVisibility() == View.GONE) {//全屏模式下，重法呼叫webkit
            webView.postRun(
                    () -> webView.loadUrl("javascript:appTools.back()", false, null)
            );
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView can be null when onCreate finished early because the URL was empty.
        if (webView != null) {
            webView.release();
        }
    }

    class JsHook {

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void hideTitle() {
            runOnUiThread(() -> {
                if (titleRL != null) {
                    titleRL.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showTitle() {
            runOnUiThread(() -> {
                if (titleRL != null) {
                    titleRL.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void bindPhoneCallback() {

        }

        /**
         * 打开充值页面
         */
        @JavascriptInterface
        public void income() {
            // Opens recharge, records the event under this page's name, then closes this screen.
            openActivity(RechargeCenterActivity.class);
            EAUtil.traceTDEvent("进入充值页面", mPageName);
            finish();
        }

        @JavascriptInterface
        public void downloadHappyU(String url) {
            SocialUtil.goDownLoadSocial(WebViewActivity.this, url);

        }

        @JavascriptInterface
        public void openBrowser(String url) {
            SocialUtil.openBrowser(WebViewActivity.this, url);
        }

        @JavascriptInterface
        public void openOrDownloadApp(String appUrl, String packageName, String launchParams) {
            // Falls back to opening appUrl in the browser when the package is not installed.
            if (SocialUtil.hasInstallApp(WebViewActivity.this, packageName)) {
                SocialUtil.launchApp(WebViewActivity.this, packageName, launchParams);
            } else {
                openBrowser(appUrl);
            }
        }

    }
}
