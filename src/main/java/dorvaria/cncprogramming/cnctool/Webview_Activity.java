/*
 * Shows one asset or page in a WebView and sends the user back to the screen it came from. The
 * source screen is an ID taken from the Activity_ID extra, or from ActivityIdHolder when the extra
 * is 0 or unreadable. That ID picks both the layout and where the back button and back key lead. A
 * progress dialog covers the page until loading finishes and reappears whenever a link is followed
 * inside the view.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class Webview_Activity extends Activity {
    WebView webView;
    ImageView backButton;
    TextView headingText;
    RelativeLayout topLayout;
    ProgressDialog progressDialog;
    int activityId = 0;
    AdMobLoader adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // getInt gives 0 when the extra is absent, and getExtras() can be null when no extras
            // were sent. Either way the shared ID is used instead.
            activityId = getIntent().getExtras().getInt("Activity_ID");
            if (activityId == 0) {
                activityId = ActivityIdHolder.activityId;
            }
        } catch (Exception e) {
            activityId = ActivityIdHolder.activityId;
        }
        // IDs 1 to 4 each have their own layout; 0 and any other value get the generic one.
        switch (activityId) {
            case 1: {
                setContentView(R.layout.tutorial_webview);
                break;
            }
            case 2: {
                setContentView(R.layout.example_webview);
                break;
            }
            case 3: {
                setContentView(R.layout.favorite_webview);
                break;
            }
            case 4: {
                setContentView(R.layout.interview_webview);
                break;
            }
            default: {
                setContentView(R.layout.activity_webview);
                break;
            }
        }

        // Views are looked up after the layout switch, so whichever layout was chosen has to
        // provide adView, webview, heading_text, top and b_back.
        adHelper = new AdMobLoader(this);
        adHelper.loadAd((AdView) findViewById(R.id.adView));

        webView = (WebView) findViewById(R.id.webview);
        headingText = (TextView) findViewById(R.id.heading_text);
        topLayout = (RelativeLayout) findViewById(R.id.top);
        backButton = (ImageView) findViewById(R.id.b_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // ID 0 reopens the launcher. IDs outside 0 to 4 make the click do nothing, since
                // no intent is built.
                switch (activityId) {
                    case 0: {
                        intent = new Intent(getApplicationContext(), Launcher_Activity.class);
                        break;
                    }
                    case 1: {
                        intent = new Intent(getApplicationContext(), Tutorial.class);
                        break;
                    }
                    case 2: {
                        intent = new Intent(getApplicationContext(), Example.class);
                        break;
                    }
                    case 3: {
                        intent = new Intent(getApplicationContext(), Favorite.class);
                        break;
                    }
                    case 4: {
                        intent = new Intent(getApplicationContext(), Interview.class);
                        break;
                    }
                    default: {
                        return;
                    }
                }
                startActivity(intent);
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Scale 0 leaves the initial zoom to the WebView default. Combined with overview mode and
        // a wide viewport, this fits the page to the screen width.
        webView.setInitialScale(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setDisplayZoomControls(false);
        // The dialog is shown before loadUrl so it covers the first load; PageLoadClient dismisses
        // it in onPageFinished.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait Loading...");
        progressDialog.show();

        webView.setWebViewClient(new PageLoadClient());
        String url_path = "";
        Bundle bundle = getIntent().getExtras();
        // The page to show arrives in the file_path extra, such as an asset URL built by
        // TutorialDataHolder.
        url_path = bundle.getString("file_path");
        webView.loadUrl(url_path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back leaves the page; other keys, and back for IDs outside 0 to 4, get the default
        // handling only.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        switch (activityId) {
            case 0: {
                Intent intent = new Intent(getApplicationContext(), Launcher_Activity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 1: {
                Intent intent = new Intent(getApplicationContext(), Tutorial.class);
                startActivity(intent);
                finish();
                break;
            }
            case 2: {
                Intent intent = new Intent(getApplicationContext(), Example.class);
                startActivity(intent);
                finish();
                break;
            }
            case 3: {
                Intent intent = new Intent(getApplicationContext(), Favorite.class);
                startActivity(intent);
                finish();
                break;
            }
            case 4: {
                Intent intent = new Intent(getApplicationContext(), Interview.class);
                startActivity(intent);
                finish();
                break;
            }
            default: {
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Keeps link navigation inside this WebView and ties the progress dialog to each page load.
     */
    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            return true;
        }

    }
}
