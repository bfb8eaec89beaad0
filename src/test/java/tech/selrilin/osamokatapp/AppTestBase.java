/*
 * Base for the app's Robolectric tests. A single backend is started with port 0 before the tests
 * run, and its URL is stored in the app.server system property. The backend is reset before each
 * test so that tests do not see each other's data. Helpers run the main looper until a condition
 * holds, find shown text in a view tree, read the latest alert, mark the intro as seen, and sign a
 * phone in through the app's API.
 */
package tech.selrilin.osamokatapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import tech.selrilin.osamokatapp.data.DataManager;
import tech.selrilin.osamokatapp.data.remote.OPPApi;

/** Runs the app under Robolectric against the backend stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The static field keeps one backend across all test classes; later classes reuse it and
        // do not start another.
        if (backend == null) {
            backend = new Backend().start(0);
            System.setProperty("app.server", backend.url());
        }
    }

    @Before
    public void resetBackend() {
        // Clears the backend's state so that each test starts from the same data.
        backend.reset();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is measured in wall-clock time, so a condition that never holds fails with
        // "timed out" after about ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs the tasks queued on the main looper between checks, and the short sleep
            // lets work on other threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final step queued before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under root whose text contains the given one, or null. */
    protected static TextView withText(View root, String text) {
        // Only shown views count and matching is by substring, checked depth first, so the first
        // match in child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected static String alertText() {
        // Expects some dialog to have been shown; with none, this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void introShown() {
        // Setting the flag before the main screen starts keeps it from handing over to the intro.
        new DataManager(App.getInstance()).saveIntroWasShown();
    }

    /** Signs the phone in through the app's own client, as the sign-in screens do. */
    protected static void signIn(String phone) throws Exception {
        OPPApi api = App.getInstance().getApi();
        // The code comes straight from the backend instead of an SMS.
        api.getSms(Map.of("phone", phone)).execute();
        api.signIn(Map.of("phone", phone, "code", backend.codeFor(phone))).execute();
    }
}
