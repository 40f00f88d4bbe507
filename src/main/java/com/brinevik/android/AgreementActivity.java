/*
 * Shows an agreement page in a WebView. The activity supplies the inner AgreementView as its base
 * view, and that view inflates the agreement layout, sets a title bar with only a close button,
 * and loads protocol.html from the base URL in ParamConfig.
 */
package com.brinevik.android;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class AgreementActivity extends BaseActivity
{

    @Override
    protected BaseView getBaseView()
    {
        return new AgreementView(this);
    }

    @Override
    protected String getActivityName()
    {
        return "agreement";
    }

    class AgreementView extends BaseView
    {
        final AgreementActivity agreementActivity = AgreementActivity.this;

        public AgreementView(final Context context)
        {
            super(context);
        }

        @Override
        protected View.OnClickListener getReloadListener()
        {
            return null;
        }

        @Override
        protected void setTitle()
        {
            setTitleWithoutButton("\u4f7f\u7528\u534f\u8bae", true, -1, new CloseClickListener(this));
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.agreement;
        }

        @Override
        protected void findViews()
        {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
            final WebView webview = (WebView) findViewById(R.id.webview);
            // Passing true also clears files on disk, so each visit loads the page fresh.
            webview.clearCache(true);
            webview.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps links opening inside this WebView rather than in an
            // external browser, and the chrome client is given the progress bar so it can report
            // loading.
            webview.setWebViewClient(new WebViewClient());
            webview.setWebChromeClient(new AgreementChromeClient(this, progressBar));

            webview.loadUrl(com.melvenia.common.ParamConfig.URL + "protocol.html");

        }

        @Override
        protected void setListensers()
        {
        }

        @Override
        public void response(int actionId, ResponseBean res)
        {
        }

    }

}
