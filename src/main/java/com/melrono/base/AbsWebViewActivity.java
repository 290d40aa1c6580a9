/*
 * Base web page screen built on FastActivity. In alreadyPrepared it looks up the WebView and an
 * optional progress bar by ids passed in the intent, applies settings, and loads either the "URL"
 * extra or the HTML "data" extra. A "title" extra fixes the title; otherwise page titles are
 * forwarded to webTitle. Back steps through the WebView's history first, and onDestroy detaches
 * and destroys the WebView.
 */
package com.melrono.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melrono.app.module.FastActivity;

/**
 * 网页页面。子类在onCreate之前把WebView和进度条的id放入Intent（"webviewId"、"progressBarId"），
 * 地址由"URL"给出
 */
public abstract class AbsWebViewActivity extends FastActivity
{
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private boolean mFixedTitle;

    @Override
    protected void alreadyPrepared()
    {
        Intent intent=getIntent();
        // Missing id extras default to 0.
        mWebView=findViewById(intent.getIntExtra("webviewId",0));
        View progress=findViewById(intent.getIntExtra("progressBarId",0));
        // The progress view is optional and used only if it is a ProgressBar; a max of 100 matches
        // WebChromeClient's 0 to 100 progress.
        if(progress instanceof ProgressBar)
        {
            mProgressBar=(ProgressBar)progress;
            mProgressBar.setMax(100);
        }
        String title=intent.getStringExtra("title");
        if(title!=null)
        {
            // The flag is set before any page loads, so onReceivedTitle never replaces the
            // caller's title.
            mFixedTitle=true;
            webTitle(title);
        }
        // Without a WebView the title is still applied, but nothing is configured or loaded.
        if(mWebView==null)
            return;
        initWebview(mWebView);
        // Wide viewport plus overview mode lets the page's layout width scale to fit the view.
        if(intent.getBooleanExtra("viewPortMatchParent",false))
        {
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
        }
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view,int newProgress)
            {
                if(mProgressBar==null)
                    return;
                mProgressBar.setProgress(newProgress);
                // Hidden at 100 and shown again by onPageStarted for the next load.
                mProgressBar.setVisibility(newProgress>=100?View.GONE:View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view,String title)
            {
                if(!mFixedTitle)
                    webTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url)
            {
                // http(s) pages stay in this WebView; other schemes go to the app that handles them.
                if(url.startsWith("http://")||url.startsWith("https://"))
                    return false;
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,android.net.Uri.parse(url)));
                }
                catch(Exception e)
                {
                    // No app handles the scheme: the link does nothing.
                }
                // Returning true for non-http schemes stops the WebView from trying to load them
                // itself, whether or not an app opened the link.
                return true;
            }

            @Override
            public void onPageStarted(WebView view,String url,Bitmap favicon)
            {
                super.onPageStarted(view,url,favicon);
                if(mProgressBar!=null)
                    mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        String url=intent.getStringExtra("URL");
        String data=intent.getStringExtra("data");
        // URL takes precedence over data; with neither, the WebView stays blank. Data loads as
        // UTF-8 HTML with no base URL.
        if(!TextUtils.isEmpty(url))
            mWebView.loadUrl(url);
        else if(data!=null)
            mWebView.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
    }

    /**
     * Called once before the page loads. The base enables JavaScript and DOM storage.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebview(WebView webView)
    {
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The page's title, or the "title" extra when the caller gave one.
     */
    protected abstract void webTitle(String title);

    @Override
    public void onBackPressed()
    {
        // After onDestroy nulls the field, back falls through to the default behaviour.
        if(mWebView!=null&&mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        if(mWebView!=null)
        {
            // Detached from its parent before destroy so the view tree no longer references it.
            if(mWebView.getParent() instanceof ViewGroup)
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView=null;
        }
        super.onDestroy();
    }
}
