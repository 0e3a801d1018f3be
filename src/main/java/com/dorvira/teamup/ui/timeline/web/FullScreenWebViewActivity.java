/*
 * Shows one feed item's HTML in a full screen web view, under a toolbar whose navigation button
 * closes the activity. onCreate reads a FeedInfo from the intent, configures the view, routes
 * tapped links through DeepLinkHandler and loads either note HTML built from the feed, for type 2,
 * or the feed's content as it is.
 */
package com.dorvira.teamup.ui.timeline.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.custom.HtmlWebView;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.hshi.R;

import unnamed.CrashSafeWebViewClient;
import unnamed.ResourceUtils;
import unnamed.TeamUPActivity;
import unnamed.DeepLinkHandler;
import androidx.appcompat.app.ActionBar;

public class FullScreenWebViewActivity extends TeamUPActivity {

    public HtmlWebView webView;
    public FeedInfo feed;
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_webview_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.browse_using_web));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The feed extra is required: teamId, push, type and the content fields are read from it
        // below without a null check.
        feed = intent.getParcelableExtra("FeedInfo");

        webView = (HtmlWebView) findViewById(R.id.fullscreen_webview);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is on, and wide viewport with overview mode makes the page fit the screen
        // width; pinch zoom works while the on-screen zoom buttons stay hidden.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The load and finish overrides only call the parent; only link handling is changed.
        webView.setWebViewClient(new CrashSafeWebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tag links open a profile or a feed and any other link an outside app, so the
                // WebView never navigates away from the feed content. A tag whose tail isn't a
                // number falls back to the default handling.
                return new DeepLinkHandler(feed.teamId, FullScreenWebViewActivity.this).handleUrl(url)
                        || super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Only a push value of 1 turns the push icon on.
        if(feed.push == 1 )
            webView.setPushIconEnabled(true);

        webView.setContentPadding(10);
        // Type 2 feeds are rendered from the note together with its user id and feed id sets;
        // every other type loads content as stored.
        if (feed.type == 2) {
            String htmlString = ResourceUtils.toNoteHtml(feed.note, feed.userIdSet, feed.feedIdSet, getResources());
            webView.loadHtmlContent(htmlString, "text/html; charset=utf-8", null);
        } else {
            webView.loadHtmlContent(feed.content, "text/html; charset=utf-8", null);
        }
    }

}
