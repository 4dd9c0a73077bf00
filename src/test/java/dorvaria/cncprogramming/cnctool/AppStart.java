/*
 * Runs one Robolectric test from a plain main method so the app's start-up can be watched on a
 * console. The launcher intent from the manifest opens the first screen, and the main looper then
 * advances five seconds of virtual time. The activity that screen started next is built, and its
 * clickable images are printed with any hidden ones marked. The process exits with 0 only when the
 * run passes, after printing each failure's stack trace.
 */
package dorvaria.cncprogramming.cnctool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android launches it: the manifest's launcher activity, then
 * the 5 s splash, then prints the screen it lands on and that screen's buttons.
 */
public class AppStart {
    public static void main(String[] args) {
        // Robolectric is told not to use its preinstrumented Android jars, so it instruments the
        // framework classes itself when the run starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // runClasses honours Run's @RunWith, so this main method gets the same Robolectric sandbox
        // a test runner would give.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Screens.open(launch);
            System.out.println("Started " + splash.getLocalClassName() + ", waiting 5 s");
            // idleFor runs the delayed main-thread tasks that fall within five virtual seconds.
            // The splash's start of the next screen must be among them, or getNextStartedActivity
            // gives null and Screens.open fails with a NullPointerException.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Activity screen = Screens.open(shadowOf(splash).getNextStartedActivity());
            System.out.println("Now on " + screen.getLocalClassName() + ", buttons:");
            printButtons(screen.findViewById(android.R.id.content));
        }

        private void printButtons(View view) {
            // Only ImageViews with a click listener count as buttons. getResourceEntryName throws
            // when the view has no resource id.
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                        + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            }
            // Walks depth-first, so buttons print in layout order.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printButtons(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
