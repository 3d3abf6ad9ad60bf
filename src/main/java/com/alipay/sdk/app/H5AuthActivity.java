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
  boolean d;
  com.alipay.sdk.widget.a b;
  private boolean e;
  private Handler c;
  private WebView a_3;
  private Runnable f = new d(this);

  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    String str;
    try
    {
      Bundle localBundle = getIntent().getExtras();
      if (localBundle == null)
      {
        finish();
        return;
      }
      str = localBundle.getString("url");
    }
    catch (Exception localException)
    {
      finish();
      return;
    }
    if (!com.alipay.sdk.util.i.b(str))
    {
      finish();
      return;
    }
    super.requestWindowFeature(1);
    this.c = new Handler(getMainLooper());
    LinearLayout localLinearLayout = new LinearLayout(getApplicationContext());
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
    localLinearLayout.setOrientation(1);
    setContentView(localLinearLayout, localLayoutParams1);

    this.a_3 = new WebView(getApplicationContext());
    localLayoutParams1.weight = 1.0F;
    this.a_3.setVisibility(View.VISIBLE);
    localLinearLayout.addView(this.a_3, localLayoutParams1);

    WebSettings localWebSettings = this.a_3.getSettings();
    String str1 = localWebSettings.getUserAgentString();
    String str2 = str1 + com.alipay.sdk.util.i.c(getApplicationContext());

    localWebSettings.setUserAgentString(str2);
    localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    localWebSettings.setSupportMultipleWindows(true);
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setSavePassword(false);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setMinimumFontSize(8 + localWebSettings.getMinimumFontSize());
    localWebSettings.setAllowFileAccess(false);
    localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

    this.a_3.setVerticalScrollbarOverlay(true);
    this.a_3.setWebViewClient(new a());
    this.a_3.setDownloadListener(new b(this));
    this.a_3.loadUrl(str);

    this.a_3.setDownloadListener(new c(this));

    if (Build.VERSION.SDK_INT >= 7)
    {
      try
      {
        Method localMethod = this.a_3.getSettings().getClass().getMethod("setDomStorageEnabled", boolean.class);
        if (localMethod != null)
          localMethod.invoke(this.a_3.getSettings(), true);
      }
      catch (Exception localException)
      {
      }
    }

    try
    {
      this.a_3.removeJavascriptInterface("searchBoxJavaBridge_");
      this.a_3.removeJavascriptInterface("accessibility");
      this.a_3.removeJavascriptInterface("accessibilityTraversal");
    }
    catch (Throwable localThrowable1)
    {
      // Reflective fallback for WebViews without a public removeJavascriptInterface
      try
      {
        Method localMethod = this.a_3.getClass().getMethod("removeJavascriptInterface", String.class);
        if (localMethod != null)
        {
          localMethod.invoke(this.a_3, "searchBoxJavaBridge_");
          localMethod.invoke(this.a_3, "accessibility");
          localMethod.invoke(this.a_3, "accessibilityTraversal");
        }
      }
      catch (Throwable localThrowable2)
      {
      }
    }

    if (Build.VERSION.SDK_INT >= 19)
      this.a_3.getSettings().setCacheMode(1);
  }

  public void onBackPressed()
  {
    if (this.a_3.canGoBack())
    {
      if (this.e)
      {
        q localResultStatus = q.a(q.NETWORK_ERROR.a());
        p.a = p.a(localResultStatus.a(), localResultStatus.b(), "");
        finish();
      }
    }
    else
    {
      p.a = p.a();
      finish();
    }
  }

  public void finish()
  {
    Object lock = AuthTask.a_3;
    synchronized (lock)
    {
      try
      {
        lock.notify();
      }
      catch (Exception localException)
      {
      }
    }
    super.finish();
  }

  private static void a()
  {
    Object lock = AuthTask.a_3;
    synchronized (lock)
    {
      try
      {
        lock.notify();
      }
      catch (Exception localException)
      {
      }
    }
  }

  private void b()
  {
    if (this.b == null)
      this.b = new com.alipay.sdk.widget.a(this, "正在加载");
    try
    {
      this.b.a();
    }
    catch (Exception localException)
    {
      this.b = null;
    }
  }

  private void c()
  {
    if (this.b != null)
      this.b.b();
    this.b = null;
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (this.a_3 == null)
      return;
    this.a_3.removeAllViews();
    try
    {
      this.a_3.destroy();
    }
    catch (Throwable localThrowable)
    {
    }
    this.a_3 = null;
    this.a_3 = null;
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

    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
      H5AuthActivity.this.e = true;
      super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
      com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "\u8BC1\u4E66\u9519\u8BEF");
      if (H5AuthActivity.this.d)
      {
        paramSslErrorHandler.proceed();
        H5AuthActivity.this.d = false;
        return;
      }
      H5AuthActivity.this.runOnUiThread(new e(this, paramSslErrorHandler));
    }

    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
      if (!TextUtils.isEmpty(paramString))
      {
        if ((paramString.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())) || (paramString.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())))
        {
          try
          {
            com.alipay.sdk.util.i.a localAppInfo = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
            if (localAppInfo != null)
            {
              String str = com.alipay.sdk.util.i.a(localAppInfo.a);
              if ((str != null) && (!TextUtils.equals(str, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
              {
                com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", str);
              }
              else
              {
                String targetUrl = paramString.startsWith("intent://platformapi/startapp")
                    ? paramString.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?") : paramString;
                Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
                H5AuthActivity.this.startActivity(localIntent);
              }
            }
          }
          catch (Throwable localThrowable)
          {
          }
        }
        else if ((TextUtils.equals(paramString, "sdklite://h5quit")) || (TextUtils.equals(paramString, "http://m.alipay.com/?action=h5quit")))
        {
          p.a = p.a();
          H5AuthActivity.this.finish();
        }
        else if (paramString.startsWith("sdklite://h5quit?result="))
        {
          try
          {
            String str = paramString.substring(paramString.indexOf("sdklite://h5quit?result=") + 24);
            int i = Integer.parseInt(str.substring(str.lastIndexOf("&end_code=") + 10));
            if (i == q.SUCCEEDED.a())
            {
              String localString = URLDecoder.decode(paramString);
              String memo = localString.substring(localString.indexOf("sdklite://h5quit?result=") + 24, localString.lastIndexOf("&end_code="));
              q localResultStatus = q.a(i);
              p.a = p.a(localResultStatus.a(), localResultStatus.b(), memo);
            }
            else
            {
              q localResultStatus = q.a(q.FAILED.a());
              p.a = p.a(localResultStatus.a(), localResultStatus.b(), "");
            }
          }
          catch (Exception localException)
          {
            p.a = p.b();
          }
          h localRunnable = new h(this);
          H5AuthActivity.this.runOnUiThread(localRunnable);
        }
        else
        {
          paramWebView.loadUrl(paramString);
        }
      }
      return true;
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
      H5AuthActivity.this.b();
      H5AuthActivity.this.c.postDelayed(H5AuthActivity.this.f, 30000L);
      super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public final void onPageFinished(WebView paramWebView, String paramString)
    {
      H5AuthActivity.this.c();
      H5AuthActivity.this.c.removeCallbacks(H5AuthActivity.this.f);
    }
  }
}
