/*
 * Shows a web page chosen by the "Mode" extra and reacts when the page reaches a completion URL.
 * onCreate configures a WebView with the AuthInfo user agent and loads a page for the mode through
 * loadPage, which records the page's base URI in UrlHandlingClient. In modes 5, 6 and 7 the client
 * lets every URL load and acts when the completion URL comes up; in other modes non-redirect links
 * open outside. finish is overridden so that modes 6 and 5 check or refresh team data before
 * closing through finishActivity, and onDestroy clears history, cache, cookies and the WebView
 * databases.
 */
package com.dorvira.teamup.ui.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.splash.SplashActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AlertDialogBuilder;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.CrashSafeWebViewClient;
import unnamed.DepartmentInfoRepository;
import unnamed.EstDatabase;
import unnamed.FeedApi;
import unnamed.PcStatusRepository;
import unnamed.SchedulerProvider;
import unnamed.TeamRepository;
import unnamed.TeamRequest;
import unnamed.TeamUPActivity;
import unnamed.TokenStorage;
import unnamed.UriOpener;
import unnamed.AuthInfo;
import unnamed.UserInfoRepository;
import unnamed.ResourceUtils;
import androidx.appcompat.app.ActionBar;

public class WebPageActivity extends TeamUPActivity {
    public static final String TAG = WebPageActivity.class.getSimpleName();

    public WebView webView;
    public WebSettings webSettings;
    public LinearLayout loadingIndicator;
    /**
     * Read once in onCreate, defaulting to 3; both the URL handling and finish branch on it.
     */
    public int mode;
    /**
     * Requests are tagged with TAG so finishActivity can cancel pending ones.
     */
    public FeedApi requestManager;
    /**
     * Created on the first finish in mode 5 and reused on later attempts.
     */
    public TeamRequest teamRequest;

    public UrlHandlingClient webClient;

    public class UrlHandlingClient extends CrashSafeWebViewClient {
        /**
         * Replaced by loadPage before the first load; until then it matches no page.
         */
        public Uri baseUri = Uri.parse("");
        /**
         * Compared as an exact string with each URL, so a differing query or trailing slash does
         * not count as completion.
         */
        public String completeUrl;

        public UrlHandlingClient(final String completeUrl) {
            this.completeUrl = completeUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(Uri.parse(url), baseUri.equals(toBaseUri(url)));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // From Android N on, the request's own redirect flag decides.
            return handleUrl(request.getUrl(), request.isRedirect());
        }

        /**
         * Returns false to let the WebView load the URL and true when the URL was handed to
         * another app.
         */
        public final boolean handleUrl(Uri uri, boolean isRedirectionRequest) {
            // 팀생성 완료 처리
            if (mode == 6 ||
                    mode == 5 ||
                    mode == 7) {
                final Uri redirectUri = uri;

                if (redirectUri.toString().equals(completeUrl)) {
                    if (mode == 5 ||
                            mode == 7) {
                        // finish() here goes through the override below, so mode 5 refreshes team
                        // data first, while mode 7 closes directly.
                        finish();
                    } else if(mode == 6) {
                        // CLEAR_TASK with NEW_TASK removes this activity with the rest of the task
                        // and restarts from the splash screen with the invite flag.
                        Intent intent = new Intent(WebPageActivity.this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_FLAG_INVITE", true);
                        startActivity(intent);
                    }
                }
                // In these modes every URL, the completion URL included, still loads inside the
                // WebView.
                return false;
            }
            // Redirects stay inside the WebView
            if (isRedirectionRequest) {
                return false;
            }

            // Non-redirect links in other modes open through UriOpener, and the WebView stays on
            // its page.
            UriOpener.INSTANCE.open(WebPageActivity.this, uri);
            return true;
        }

        public final Uri toBaseUri(String urlString) {
            Uri url = Uri.parse(urlString);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(url.getScheme())
                    .authority(url.getAuthority());
            for (String path : url.getPathSegments()) {
                builder.appendPath(path);
            }
            return builder.build();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);

        requestManager = FeedApi.instance;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        loadingIndicator = (LinearLayout) findViewById(R.id.loading_progress);
        webView = (WebView) findViewById(R.id.web_page_webview);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setUserAgentString(AuthInfo.getInstance().getUserAgent());

        // The client must exist before loadPage runs, because loadPage writes its baseUri.
        webClient = new UrlHandlingClient(getString(R.string.make_team_url) + "/complete");
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app; if none can open the URL a toast reports an
                // error.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebPageActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The indicator is hidden only at 100 percent, so it stays up until the first page
                // finishes loading.
                if (newProgress == 100) {
                    if (loadingIndicator.getVisibility() == View.VISIBLE) {
                        loadingIndicator.setVisibility(View.GONE);
                    }
                }
            }
        });

        Intent intent = getIntent();
        mode = intent.getIntExtra("Mode", 3);
        switch (mode) {
            case 6:
            case 5:
                actionBar.setTitle(getString(R.string.make_team));
                // Modes 6 and 5 load the same page with the access token as a query parameter;
                // they differ only on completion and in finish.
                loadPage(getString(R.string.make_team_url) + "/new?token=" + TokenStorage.INSTANCE.getAccessToken());
                break;
            case 3:
                actionBar.setTitle(getString(R.string.notice));
                actionBar.setTitle(getString(R.string.notice));
                loadPage(getString(R.string.teamup_base_host).concat("/notice").concat("?device=android"));

                // Remember when the notice page was last opened (UTC)
                AppPreferences pref = AppPreferences.getInstance();
                Date currentTimeDate = new Date();
                // Quoted literal T and Z with the UTC zone give an ISO 8601 style UTC stamp, and
                // the US locale keeps the digits in ASCII whatever the device language.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedTime = formatter.format(currentTimeDate);
                pref.editor.putString("LastNotiTimeStamp", formattedTime).apply();

                break;
            case 7:
                actionBar.setTitle(getString(R.string.do_invite));
                // A missing TeamIndex extra becomes 0 in the invite URL.
                long teamIndex = getIntent().getLongExtra("TeamIndex", 0);
                loadPage(getString(R.string.make_team_url) + "/invite/" + teamIndex + "?token=" + TokenStorage.INSTANCE.getAccessToken());
                break;
        }
    }

    public final void loadPage(String url) {
        // The base URI is recorded before loading so the older link callback can recognise
        // redirects of this page.
        webClient.baseUri = webClient.toBaseUri(url);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // Clears history, cache, cookies and the WebView databases each time the activity is
        // destroyed.
        clearWebData(this, webView);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is
        // none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the parent finish directly, skipping the mode checks of the override, so dialog and
     * callback paths can close without looping.
     */
    public void finishActivity() {
        requestManager.cancelRequests(TAG);
        super.finish();
    }

    @Override
    public void finish() {
        // Mode 6 checks the user's teams, mode 5 refreshes team data, and every other mode closes
        // at once.
        switch (mode) {
            case 6:
                requestManager.getTeams(TAG, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        try {
                            // A parse failure falls through to the exit dialog, like an empty list
                            // does.
                            ArrayList<TeamInfo> teamInfoList = new ArrayList<>(ResourceUtils.parseList(res, TeamInfo.class));

                            if (!teamInfoList.isEmpty()) {
                                // With at least one approved team the app restarts at the splash
                                // screen and no dialog is shown.
                                ArrayList<TeamInfo> joinedTeams = TeamInfo.filterApproved(teamInfoList);

                                // 참여중인 팀이 있다면 그대로 앱을 이용 할 수 있도록 한다.
                                if (joinedTeams != null && !joinedTeams.isEmpty()) {
                                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("KEY_FLAG_INVITE", true);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Reached with no teams, no approved team or a parse error; quit closes
                        // through finishActivity, cancel keeps the page open.
                        AlertDialogBuilder builder = new AlertDialogBuilder(WebPageActivity.this);
                        builder.setMessage(R.string.exit_with_no_team_alert);
                        builder.setPositiveButton(R.string.dialog_quit, view -> finishActivity());
                        builder.setNegativeButton(R.string.dialog_cancel, null);
                        builder.show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed team request only shows a toast, and the activity stays open.
                        Toast.makeText(WebPageActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 5:
                if (teamRequest == null) {
                    // All four repositories share the ApiClient and EstDatabase instances.
                    TeamRepository teamRepository = new TeamRepository(ApiClient.getInstance(), EstDatabase.getInstance());
                    PcStatusRepository groupRepository = new PcStatusRepository(ApiClient.getInstance(), EstDatabase.getInstance());
                    DepartmentInfoRepository deptRepository = new DepartmentInfoRepository(EstDatabase.getInstance());
                    UserInfoRepository userRepository = new UserInfoRepository(getApplicationContext(), ApiClient.getInstance(), EstDatabase.getInstance());

                    teamRequest = new TeamRequest(teamRepository, groupRepository, deptRepository, userRepository);
                }
                // Success closes through finishActivity; failure shows a toast and leaves the
                // activity open, so the user can try again.
                teamRequest.execute(new TeamRequest.Params(TeamRequest.Kind.Default.INSTANCE))
                        .compose(SchedulerProvider.singleSchedulers())
                        .subscribe(integer -> finishActivity(), throwable -> Toast.makeText(WebPageActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show());
                break;
            default:
                super.finish();
                break;
        }
    }

    public void clearWebData(Context context, WebView mWebView) {

        //1. To clear the history and cache
        mWebView.clearHistory();
        mWebView.clearCache(true);

        //2. To delete all cookies in memory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

        //3. Delete all data of the DB (after clearing all cookies in memory,)
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

    }
}
