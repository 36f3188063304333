/*
 * Shows web content in a WebView, either a remote page from the "url" extra or an HTML string from
 * the "webData" extra. onCreate injects both extras through ARouter before initView runs. initView
 * configures the WebView, copies page titles into the bar, and attaches a client through the
 * performance instrumentation that hides the loading dialog when a page finishes or an SSL error
 * occurs. It then loads whichever content is present. When both extras are set, both loads are
 * issued and loadData comes second.
 */
package com.fenlaza.main.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebViewClient;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.databinding.MainActivityWebBinding;
import com.fenlaza.main.utils.LoadingDialogUtilX;

public class WebUrlActivity extends MvvmBaseActivity<MainActivityWebBinding, IMvvmBaseViewModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_web;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    String url;
    String webData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenAutoAdapter.match(this, 375.0f);
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads url and webData.
        ARouter.getInstance().inject(WebUrlActivity.this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_base_color_white)//修改状态栏颜色，默认为colorPrimary
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true).init();
        initView();
    }

    private void initView() {
        viewDataBinding.rlyBarBack.setOnClickListener(view -> {
            finish();
        });
        WebSettings settings = viewDataBinding.webView.getSettings();
        // 自定义标识
        String userAgent = settings.getUserAgentString();
        // Appends a marker to the default user agent so the loaded pages can tell they run inside
        // this app.
        settings.setUserAgentString(userAgent + "match_cat/");

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        // Text zoom 100 keeps page font sizes fixed regardless of the system font scale.
        viewDataBinding.webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        viewDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // An empty or null title becomes "".
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                // Here url is the activity field, not a callback parameter, so page titles replace
                // the bar text only when a URL was supplied.
                if (url != null) {
                    viewDataBinding.tvBarTitle.setText(s);
                }

            }
        });

        ShooterWebviewInstrumentation.setWebViewClient(((MainActivityWebBinding)viewDataBinding).webView, new ShooterWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load on an SSL error, so the loading dialog is hidden here as
                // well.
                handler.cancel();
                LoadingDialogUtilX.hideLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading dialog shown before loadUrl or loadData once the page has
                // finished.
                LoadingDialogUtilX.hideLoading();
            }
        });

        // Shows the loading dialog only when url has content; onPageFinished or onReceivedSslError
        // hides it.
        if (!StringUtils.isNullString(url)) {
            LoadingDialogUtilX.showLoading(getSupportFragmentManager());
            viewDataBinding.webView.loadUrl(url);
        }

        if (!StringUtils.isNullString(webData)) {
            LoadingDialogUtilX.showLoading(getSupportFragmentManager());
            // HTML content gets this fixed bar title, because onReceivedTitle updates the title
            // only when url is set.
            viewDataBinding.tvBarTitle.setText("PLUS会员协议");
            // The HTML string is loaded as text/html with UTF-8 encoding.
            viewDataBinding.webView.loadData(webData, "text/html", "utf-8");
        }
    }

    @Override
    public void timeReceiver() {

    }
}
