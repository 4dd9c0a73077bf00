/*
 * Shows the splash layout full screen, starts both ad SDKs, and after five seconds opens
 * Launcher_Activity and finishes itself. The delayed launch is one Runnable posted to a
 * main-thread Handler, and both the back key and onDestroy remove it so the launcher does not open
 * after the splash has gone.
 */
package dorvaria.cncprogramming.cnctool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created during construction on the main thread, so it posts to the main looper, where the
     * runnable may start activities.
     */
    Handler handler = new Handler();

    public void scheduleLaunch() {
        // 5000 milliseconds pass before launchRunnable runs.
        handler.postDelayed(launchRunnable, 5000);
    }

    @Override
    public void onBackPressed() {

        try {

            handler.removeCallbacks(launchRunnable);

        } catch(Exception e) {
        }

        finish();

    }

    @Override
    protected void onDestroy() {
        // A splash destroyed by a rotation or the system must not open the launcher later.
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {

            Intent launchIntent = new Intent(SplashActivity.this,
                    Launcher_Activity.class);
            startActivity(launchIntent);
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AudienceNetworkAds.initialize(this);

        // The completion callback is empty, so the launch timer below does not wait for ad setup
        // to finish.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        scheduleLaunch();

    }
}
