/*
 * Runs the app as the launcher would and follows the chain of screens. Each activity is built from
 * the intent the previous one started, for as long as that one finished and started another. It
 * then prints the first screen that stays, with its title and each visible, non-empty text view
 * found by a depth-first walk of its views.
 */
package tech.selrilin.osamokatapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the app from its launcher intent against the backend stand-in,
 * following the screens that open at once, then prints the first screen that stays.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        App app = App.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        do {
            // Loads the class by name, so the loop follows whatever screen the intent names.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);
        waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\nTitle: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect returns false for text that is clipped away or off screen, so that
        // text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
