/*
 * Walks the launch chain one screen at a time. Each step builds the activity from the intent's
 * component class, idles the main looper, prints the visible texts of the window's view tree, and
 * takes the next activity intent the screen started. It asserts nothing.
 */
package ua.belvavex.mdmaillite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as Android would (the manifest's application and its MAIN/LAUNCHER
 * activity), follows the activities it starts and prints each screen it reaches with its visible texts.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The walk stops when a screen starts no activity, or after 10 screens so that two screens
        // starting each other cannot loop forever.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            // The component's class is loaded by name. asSubclass throws ClassCastException if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs work posted during setup, so texts set later and activities started from
            // posts are seen before the next intent is read.
            ShadowLooper.idleMainLooper();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + type.getName() + texts);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree. TextView
        // subclasses count too, but empty ones add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
