/*
 * Shows a web page in a WebView under a title bar, and for modes 1 and 2 adds a partner login
 * button. One start maps a page name to a server path and a matching title; the other takes a
 * title, address and mode and records the foreground LoginActivity, if there is one, in a static
 * weak reference. init resolves server-relative paths against the base address from NetClient and
 * loads the page. The login button hands a fixed account for the mode to that recorded
 * LoginActivity and closes this screen, and back first steps through the WebView history.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.net.NetClient;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 网页：extras "file"（网址）和"title"。
 * mode 1（央音）/2（捕梦）为合作方登录页：页面显示在WebView中，"授权并登录"代替合作方的登录结果，
 * 以由mode得出的固定账号（openid "partner&lt;mode&gt;-user"）交给LoginActivity.goLogin。
 */
public class WebActivity extends BaseActivity {
    /**
     * start(String)的页面，服务器在/files/&lt;名称&gt;.html提供
     */
    public static final String ABOUT = "about";
    /**
     * Like ABOUT, each name becomes the path /files/<name>.html.
     */
    public static final String COMMON_QUESTION = "question";
    public static final String PROTOCOL = "protocol";
    public static final String PRIVATE = "private";

    /**
     * Intent keys shared by both start methods and init.
     */
    private static final String EXTRA_FILE = "file";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MODE = "mode";

    /**
     * 打开合作方登录页的登录界面，登录结果交给它
     */
    private static WeakReference<LoginActivity> sLoginActivity;

    private WebView mWebView;
    /**
     * 0 when the extra is absent, as with start(String); only 1 and 2 show the login button.
     */
    private int mMode;

    /**
     * 合作方登录：mode 1 央音，2 捕梦
     */
    public static void start(String title, String url, int mode) {
        Activity foreground = AppUtils.getForegroundActivity();
        // Held weakly so this static does not keep a closed login screen in memory. Every call
        // resets it, to null when the foreground screen is not a LoginActivity.
        sLoginActivity = foreground instanceof LoginActivity
                ? new WeakReference<>((LoginActivity) foreground) : null;
        Intent intent = new Intent(AppUtils.getAppContext(), WebActivity.class);
        intent.putExtra(EXTRA_FILE, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MODE, mode);
        AppUtils.startActivity(intent);
    }

    /**
     * @param page ABOUT、COMMON_QUESTION、PROTOCOL或PRIVATE
     */
    public static void start(String page) {
        String title;
        if (ABOUT.equals(page)) {
            title = "关于我们";
        } else if (COMMON_QUESTION.equals(page)) {
            title = "常见问题";
        } else if (PROTOCOL.equals(page)) {
            title = "服务协议";
        } else {
            // Any other value, null included, gets the privacy title while the path still uses
            // page as given, so null yields /files/null.html.
            title = "隐私准则";
        }
        String url = "/files/" + page + ".html";
        Intent intent = new Intent(AppUtils.getAppContext(), WebActivity.class);
        intent.putExtra(EXTRA_FILE, url);
        intent.putExtra(EXTRA_TITLE, title);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        mMode = getIntent().getIntExtra(EXTRA_MODE, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = absolute(getIntent().getStringExtra(EXTRA_FILE));
        // A missing address leaves the WebView empty rather than loading null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
        if (mMode == 1 || mMode == 2) {
            View login = findViewById(R.id.tv_partner_login);
            login.setVisibility(View.VISIBLE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    partnerLogin();
                }
            });
        }
    }

    /**
     * 合作方登录完成：固定的合作方账号交给登录界面去登录，本页关闭
     */
    private void partnerLogin() {
        // The reference may be unset, cleared, or point to a finishing screen; in those cases no
        // login happens, but this screen still closes.
        LoginActivity login = sLoginActivity == null ? null : sLoginActivity.get();
        if (login != null && !login.isFinishing()) {
            if (mMode == 1) {
                login.goLogin(LoginActivity.YANGYIN, "partner1-user", "央音用户", "");
            } else {
                login.goLogin(LoginActivity.BUMENG, "partner2-user", "捕梦用户", "");
            }
        }
        finish();
    }

    /**
     * "/files/..."加上服务器的scheme://host:port
     */
    private static String absolute(String url) {
        // Null, empty and already absolute addresses are returned unchanged.
        if (TextUtils.isEmpty(url) || !url.startsWith("/")) {
            return url;
        }
        Uri base = Uri.parse(NetClient.baseUrl());
        // Only scheme, host and port are taken from the base, so any path in the base is dropped;
        // getPort returns -1 when the base names no port, and then no ":port" is added, otherwise
        // e.g. port 8443 adds ":8443" before the path.
        return base.getScheme() + "://" + base.getHost() + (base.getPort() == -1 ? "" : ":" + base.getPort()) + url;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is nothing left
        // to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
