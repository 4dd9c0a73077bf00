/*
 * Shows the privacy policy in a WebView, loading the online page when a connection is present and
 * a bundled HTML asset otherwise, with a progress dialog shown during the load. The page-finished
 * callback dismisses the dialog, and onDestroy dismisses it again so it is not left attached to a
 * closed window. The back key and the on-screen back view both just finish the activity.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {

    WebView webView;
    ImageView backButton;
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Cancelable by the back key or an outside tap, so the user is not stuck if a page never
        // finishes.
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");

        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        Context context = getApplicationContext();

        backButton = findViewById(R.id.fback);
        webView = findViewById(R.id.webView1);
        backButton.setOnClickListener(new BackClickListener());

        webView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            // Shows the error description, str, as a toast.
            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });

        if (ConnectivityChecker.getInstance(context).isOnline(context)) {

            progressDialog.show();

            try {
                webView.loadUrl("https://policy.example/privacy.html");

            } catch (Exception exception) {
                progressDialog.dismiss();

            }
        } else {

            // Offline, the bundled copy is loaded instead, and the toast below tells the user why.
            progressDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception exception) {
                progressDialog.dismiss();
            }

            Toast.makeText(context, "Please connect to internet! ", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away; dismissing a dialog that is not
        // showing has no effect.
        progressDialog.dismiss();
        super.onDestroy();
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            onBackPressed();

        }

    }
}
