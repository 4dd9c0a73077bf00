/*
 * Main menu that opens the tutorial, example, favorite and interview screens and handles a
 * two-step exit. initViews must run before onCreate registers the listeners, because it fills the
 * button and animation fields they use. The view with id privacy toggles the share and rate
 * buttons in and out with fade animations; the share view opens PrivacyPolicyActivity and the rate
 * view opens the store page. A first back press only shows a hint, and later ones open an exit
 * dialog with exit, stay and rate choices.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Launcher_Activity extends AppCompatActivity {

    ImageView shareButton, privacyButton, exampleButton, tutorialButton, favoriteButton, interviewButton, rateButton;
    /**
     * backPressCount is never reset here, so after the first press every back press shows the exit
     * dialog; toggleState is 0 while share and rate are hidden and 1 while they are shown.
     */
    int backPressCount = 0, toggleState = 0;
    ExitDialogHelper exitDialog;
    Animation fadeOutAnimation, fadeInAnimation;
    Context context;

    public void initViews() {

        tutorialButton = (ImageView) findViewById(R.id.tutorial_);
        exampleButton = (ImageView) findViewById(R.id.example_);
        favoriteButton = (ImageView) findViewById(R.id.favorite_);
        interviewButton = (ImageView) findViewById(R.id.interview_);
        shareButton = (ImageView) findViewById(R.id.share_);
        rateButton = (ImageView) findViewById(R.id.rate_);

        /*Set Visibility Gone*/
        shareButton.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);

        privacyButton = (ImageView) findViewById(R.id.privacy);
        /*For Animation*/
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {

        if(backPressCount >= 1) {

            exitDialog.showExitDialog(this);

        } else {

            backPressCount++;
            Toast.makeText(context, "Press once more back to exit", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the content view is attached; they keep the screen on and
        // hide the status bar for this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        initViews();

        exitDialog = new ExitDialogHelper();
        // The application context is used for the back-press toast and for the package name in
        // RateListener.
        context = getApplicationContext();

        /*Register the setOnClickListener*/
        exampleButton.setOnClickListener(new ExampleListener());
        tutorialButton.setOnClickListener(new TutorialListener());
        favoriteButton.setOnClickListener(new FavoriteListener());
        interviewButton.setOnClickListener(new InterviewListener());
        // The view with id privacy gets ShareToggleListener, and the share view gets
        // PrivacyListener, which opens the privacy policy.
        privacyButton.setOnClickListener(new ShareToggleListener());
        rateButton.setOnClickListener(new RateListener());
        shareButton.setOnClickListener(new PrivacyListener());

    }

    public class ExitDialogHelper {
        /**
         * Builds and shows a new dialog on each call, so each later back press creates another
         * one.
         */
        public void showExitDialog(final Activity activity) {

            final Dialog dialog = new Dialog(activity);
            ImageView yesExit, noExit, rateExit;
            try {

                // Makes the dialog window transparent so only the exit_dialog layout's own drawing
                // shows; a failure here is ignored and the dialog still opens.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.exit_dialog);


            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                // Sizes the dialog to 90% of the screen in each direction; for example, 1080 x
                // 1920 pixels gives 972 x 1728. If this step fails, the dialog keeps its default
                // size.
                layoutParams.width = (int) (width * 0.9f);
                layoutParams.height = (int) (height * 0.9f);
                dialog.getWindow().setAttributes(layoutParams);
            } catch (Exception e) {

            }

            yesExit = (ImageView) dialog.findViewById(R.id.yes_exit);
            noExit = (ImageView) dialog.findViewById(R.id.no_exit);
            rateExit = (ImageView) dialog.findViewById(R.id.rate_exit);

            noExit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yesExit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes this activity and every activity below it in the task that shares
                    // its affinity, closing the app's screens.
                    finishAffinity();
                }
            });
            rateExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the store app's page for this package; if no app handles the market
                    // scheme, the ActivityNotFoundException branch opens the same page over the
                    // web instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    // These flags keep the store page out of this app's back stack and open it as
                    // its own document in a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            dialog.show();
        }

    }

    class InterviewListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(Launcher_Activity.this, Interview.class));


        }
    }

    class FavoriteListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(Launcher_Activity.this, Favorite.class));


        }
    }

    class TutorialListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(Launcher_Activity.this, Tutorial.class));

        }
    }

    class ExampleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(Launcher_Activity.this, Example.class));

        }
    }

    class ShareToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Alternates on each tap: from 0 the two buttons become visible and fade in, and from
            // 1 they become GONE and then play the fade-out.
            if (toggleState == 0) {

                toggleState = 1;

                shareButton.setVisibility(View.VISIBLE);
                rateButton.setVisibility(View.VISIBLE);

                shareButton.startAnimation(fadeInAnimation);
                rateButton.startAnimation(fadeInAnimation);

            } else {
                toggleState = 0;

                shareButton.setVisibility(View.GONE);
                rateButton.setVisibility(View.GONE);

                shareButton.startAnimation(fadeOutAnimation);
                rateButton.startAnimation(fadeOutAnimation);

            }
        }
    }

    class RateListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Same store link and web fallback as the exit dialog's rate button.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }

        }
    }

    class PrivacyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            Intent privacyIntent = new Intent(Launcher_Activity.this, PrivacyPolicyActivity.class);
            startActivity(privacyIntent);

        }
    }
}
