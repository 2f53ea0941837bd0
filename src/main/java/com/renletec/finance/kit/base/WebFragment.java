/*
 * Shows a single web address or image in a WebView. The address comes from createWebUrl in
 * onCreate. initView sets up JavaScript, progress display, link handling and cookies, and load()
 * posts a message that loads the page through mWebHandler one second later. Relative addresses get
 * the HttpConfig.IMAGE prefix, and addresses ending in .jpg or .png are wrapped in an HTML img tag
 * at full view width instead of being loaded directly. setWebUrl swaps the address and refreshes,
 * while finish and onDestroy cancel the pending load and tear the WebView down.
 */
package com.renletec.finance.kit.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.kit.cookie.CookieUtils;

public abstract class WebFragment extends VolleyFragment {
    public WebView mWebView;

    /**
     * Address to show. createWebUrl sets it, setWebUrl replaces it, and mWebHandler rewrites it in
     * place when it is relative.
     */
    private String url;

    private ProgressBar mProgressBar;
    protected TextView mTextView;

    private Handler mWebHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: "pics/a.png" does not start with http, so it becomes HttpConfig.IMAGE +
            // "pics/a.png" and then takes the image branch.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                url = HttpConfig.IMAGE + url;
            }
            if (url.endsWith(".jpg") || url.endsWith(".png")) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // htmlEncode escapes quotes and angle brackets, so the address stays inside the
                // src attribute of the generated img tag.
                mWebView.loadDataWithBaseURL(null, "<img style='width:100%'  src=\"" + TextUtils.htmlEncode(url) + "\">", "text/html", "charset=UTF-8", null);
            } else {
                mWebView.loadUrl(url);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = createWebUrl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    public boolean isRefreshEnabled() {
        // Reports refresh as disabled to the base fragment.
        return false;
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initView(View v) {
        mWebView = (WebView) v.findViewById(R.id.webView);
        mTextView = (TextView) v.findViewById(R.id.textView);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The bar is shown and updated until progress reaches 100, and onPageFinished hides
            // it; the text view is hidden once progress passes 90. Example: at 95 the bar shows 95
            // and the text is gone.
            public void onProgressChanged(WebView view, int progress) {//载入进度改变而触发
                if (progress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(progress);//设置进度值
                }
                if (progress > 90) {
                    mTextView.setVisibility(View.GONE);
                }
            }
        });
        //支持javascript

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Hook for subclasses to register JavaScript bridges on the WebView; it runs after
        // JavaScript is enabled.
        addJavascriptInterface(mWebView);

        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 通过此方法处理跳转
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Addresses starting with scheme: are handed to another app through ACTION_VIEW,
                // and returning true keeps the WebView from loading them; if no app can handle
                // them, the error is only printed. Every other address returns false and loads in
                // the WebView.
                if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Copies cookies for the address from createWebUrl into the WebView.
        CookieUtils.syncCookie(getActivity(), mWebView, url);
    }

    public void addJavascriptInterface(WebView webView) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void load() {
        // Waits one second, then mWebHandler loads url; finish removes this pending message.
        mWebHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void finish() {
        mWebHandler.removeMessages(0);
        super.finish();
    }

    protected void setWebUrl(String url) {
        this.url = url;
        // Cookies are synced for the new address, then the base fragment's onRefresh is called.
        CookieUtils.syncCookie(getActivity(), mWebView, url);
        onRefresh();
    }

    protected abstract String createWebUrl();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the child views, detaches the WebView from its root view and then destroys it.
        mWebView.removeAllViews();
        ((ViewGroup) mWebView.getRootView()).removeView(mWebView);
        mWebView.destroy();
    }
}
