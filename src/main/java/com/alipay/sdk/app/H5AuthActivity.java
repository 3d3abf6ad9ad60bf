/*
 * Shows a WebView filling the window for the url in the intent extra "url" and turns its
 * navigations into a result stored in p.a. App-launch links become an ACTION_VIEW intent after a
 * signature check on the installed target app. Quit links parse an end code and memo, and other
 * links load in the same view. Each page start shows a loading widget and schedules loadTimeout 30
 * seconds later, and page finish dismisses the widget and cancels the timeout. finish() wakes one
 * thread waiting on AuthTask.lock, if any, before closing.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint({"DefaultLocale"})
public class H5AuthActivity extends Activity
{
  // When true, the next SSL error is accepted and the flag is cleared. Otherwise the error goes to
  // e on the UI thread.
  boolean d;
  com.alipay.sdk.widget.a b;
  private boolean loadError;
  private Handler handler;
  private WebView webView;
  private Runnable loadTimeout = new d(this);

  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String url;
    // Missing extras, or a failure reading them, closes the activity before any view exists, so
    // webView stays null.
    try
    {
      Bundle extras = getIntent().getExtras();
      if (extras == null)
      {
        finish();
        return;
      }
      url = extras.getString("url");
    }
    catch (Exception e)
    {
      finish();
      return;
    }
    if (!com.alipay.sdk.util.i.b(url))
    {
      finish();
      return;
    }
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.handler = new Handler(getMainLooper());
    LinearLayout layout = new LinearLayout(getApplicationContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layout.setOrientation(LinearLayout.VERTICAL);
    setContentView(layout, params);

    this.webView = new WebView(getApplicationContext());
    params.weight = 1.0F;
    this.webView.setVisibility(View.VISIBLE);
    layout.addView(this.webView, params);

    WebSettings settings = this.webView.getSettings();
    settings.setUserAgentString(settings.getUserAgentString() + com.alipay.sdk.util.i.c(getApplicationContext()));

    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setSupportMultipleWindows(true);
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Adds 8 to the current minimum font size, so 8 becomes 16.
    settings.setMinimumFontSize(8 + settings.getMinimumFontSize());
    settings.setAllowFileAccess(false);
    settings.setTextSize(WebSettings.TextSize.NORMAL);

    this.webView.setVerticalScrollbarOverlay(true);
    this.webView.setWebViewClient(new a());
    this.webView.setDownloadListener(new b(this));
    this.webView.loadUrl(url);

    this.webView.setDownloadListener(new c(this));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
    {
      try
      {
        Method method = this.webView.getSettings().getClass().getMethod("setDomStorageEnabled", boolean.class);
        if (method != null)
          method.invoke(this.webView.getSettings(), true);
      }
      catch (Exception e)
      {
      }
    }

    // Removes interfaces under these three names so page scripts cannot call objects bound to
    // them. If the direct call throws, the method is tried by reflection, and any further failure
    // is ignored.
    try
    {
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
      this.webView.removeJavascriptInterface("accessibility");
      this.webView.removeJavascriptInterface("accessibilityTraversal");
    }
    catch (Throwable t)
    {
      // Reflective fallback for WebViews without a public removeJavascriptInterface
      try
      {
        Method method = this.webView.getClass().getMethod("removeJavascriptInterface", String.class);
        if (method != null)
        {
          method.invoke(this.webView, "searchBoxJavaBridge_");
          method.invoke(this.webView, "accessibility");
          method.invoke(this.webView, "accessibilityTraversal");
        }
      }
      catch (Throwable ignored)
      {
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
  }

  // With back history and a recorded load error, a network-error status is stored in p.a and the
  // activity closes. With history and no error, nothing happens. With no history, p.a gets p.a()
  // and the activity closes.
  public void onBackPressed()
  {
    if (this.webView.canGoBack())
    {
      if (this.loadError)
      {
        q status = q.a(q.NETWORK_ERROR.a());
        p.a = p.a(status.a(), status.b(), "");
        finish();
      }
    }
    else
    {
      p.a = p.a();
      finish();
    }
  }

  // notify requires holding the monitor of AuthTask.lock, hence the synchronized block. It runs on
  // every close path, including the early exits in onCreate.
  public void finish()
  {
    Object lock = AuthTask.lock;
    synchronized (lock)
    {
      try
      {
        lock.notify();
      }
      catch (Exception e)
      {
      }
    }
    super.finish();
  }

  private static void notifyLock()
  {
    Object lock = AuthTask.lock;
    synchronized (lock)
    {
      try
      {
        lock.notify();
      }
      catch (Exception e)
      {
      }
    }
  }

  // Creates the widget lazily. If showing it throws, the reference is dropped so the next page
  // start builds a new one.
  private void showLoading()
  {
    if (this.b == null)
      this.b = new com.alipay.sdk.widget.a(this, "正在加载");
    try
    {
      this.b.a();
    }
    catch (Exception e)
    {
      this.b = null;
    }
  }

  private void dismissLoading()
  {
    if (this.b != null)
      this.b.b();
    this.b = null;
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  // Errors from destroy are swallowed, and the field is nulled so a later call returns at the null
  // check.
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.webView == null)
      return;
    this.webView.removeAllViews();
    try
    {
      this.webView.destroy();
    }
    catch (Throwable t)
    {
    }
    this.webView = null;
  }

  final class a extends WebViewClient
  {
    private a()
    {
    }

    H5AuthActivity activity()
    {
      return H5AuthActivity.this;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      H5AuthActivity.this.loadError = true;
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "\u8BC1\u4E66\u9519\u8BEF");
      if (H5AuthActivity.this.d)
      {
        handler.proceed();
        H5AuthActivity.this.d = false;
        return;
      }
      H5AuthActivity.this.runOnUiThread(new e(this, handler));
    }

    /**
     * Always returns true, so the WebView never loads a link by itself. An empty url is dropped,
     * and other links are loaded through view.loadUrl.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if (!TextUtils.isEmpty(url))
      {
        if ((url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())) || (url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())))
        {
          try
          {
            com.alipay.sdk.util.i.a appInfo = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
            if (appInfo != null)
            {
              String signature = com.alipay.sdk.util.i.a(appInfo.a);
              // Only a non-null signature that differs from the fixed string is logged and blocks
              // the launch. A null signature still launches, while a null appInfo launches
              // nothing.
              if ((signature != null) && (!TextUtils.equals(signature, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
              {
                com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", signature);
              }
              else
              {
                String targetUrl = url.startsWith("intent://platformapi/startapp")
                    ? url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?") : url;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                H5AuthActivity.this.startActivity(intent);
              }
            }
          }
          catch (Throwable t)
          {
          }
        }
        else if ((TextUtils.equals(url, "sdklite://h5quit")) || (TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")))
        {
          p.a = p.a();
          H5AuthActivity.this.finish();
        }
        else if (url.startsWith("sdklite://h5quit?result="))
        {
          try
          {
            String result = url.substring(url.indexOf("sdklite://h5quit?result=") + 24);
            int endCode = Integer.parseInt(result.substring(result.lastIndexOf("&end_code=") + 10));
            if (endCode == q.SUCCEEDED.a())
            {
              // The memo is cut from the whole decoded url, with the indexes found again in the
              // decoded text; the example gives abc.
              String decoded = URLDecoder.decode(url);
              String memo = decoded.substring(decoded.indexOf("sdklite://h5quit?result=") + 24, decoded.lastIndexOf("&end_code="));
              q status = q.a(endCode);
              p.a = p.a(status.a(), status.b(), memo);
            }
            else
            {
              q status = q.a(q.FAILED.a());
              p.a = p.a(status.a(), status.b(), "");
            }
          }
          catch (Exception e)
          {
            p.a = p.b();
          }
          H5AuthActivity.this.runOnUiThread(new h(this));
        }
        else
        {
          view.loadUrl(url);
        }
      }
      return true;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      H5AuthActivity.this.showLoading();
      // Every page start posts another loadTimeout, and removeCallbacks in onPageFinished clears
      // all pending posts of it at once.
      H5AuthActivity.this.handler.postDelayed(H5AuthActivity.this.loadTimeout, 30000L);
      super.onPageStarted(view, url, favicon);
    }

    public final void onPageFinished(WebView view, String url)
    {
      H5AuthActivity.this.dismissLoading();
      H5AuthActivity.this.handler.removeCallbacks(H5AuthActivity.this.loadTimeout);
    }
  }
}
