/*
 * Tests the support screen against the contacts the app loads. The first test saves city 2, opens
 * the screen, waits for that city's rows and then switches to city 1 through the title's popup
 * menu, checking both the label and the saved choice. The second test opens the screen with no
 * city set by the test and clicks each row, checking the intent or toast that each click produces.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import tech.selrilin.osamokatapp.data.DataManager;
import tech.selrilin.osamokatapp.ui.intro.IntroActivity;
import tech.selrilin.osamokatapp.ui.profile.WebViewActivity;
import tech.selrilin.osamokatapp.ui.support.SupportActivityV2;

public class SupportTest extends AppTestBase {

    @Test
    public void opensOnTheSavedCityAndSwitchesCity() {
        DataManager dataManager = new DataManager(App.getInstance());
        // The city is saved before the activity is created, so the screen must read it on
        // start-up.
        dataManager.setCitySupport(2);
        SupportActivityV2 support = Robolectric.setupActivity(SupportActivityV2.class);
        View rows = support.findViewById(R.id.scrollable_layout);
        // The rows fill in after loading, so the test waits for Kazan's address before it checks
        // anything.
        waitFor(() -> withText(rows, "kzn@example.com") != null);
        assertEquals("Казань", ((TextView) support.findViewById(R.id.city_button)).getText().toString());

        support.findViewById(R.id.title).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Москва", popup.getMenu().getItem(0).getTitle().toString());
        // The shadow's listener is called directly because the popup is never shown for a tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("Москва", ((TextView) support.findViewById(R.id.city_button)).getText().toString());
        assertNotNull(withText(rows, "msk@example.com"));
        // The switch must also be saved as city 1 in the same store that was set up above.
        assertEquals(1, dataManager.getCitySupport());
    }

    @Test
    public void rowsOpenWhatTheySay() {
        SupportActivityV2 support = Robolectric.setupActivity(SupportActivityV2.class);
        View rows = support.findViewById(R.id.scrollable_layout);
        waitFor(() -> withText(rows, "msk@example.com") != null);

        withText(rows, "msk@example.com").performClick();
        // A mail row's intent carries the address as the scheme-specific part of its data.
        assertEquals("msk@example.com", shadowOf(support).getNextStartedActivity().getData().getSchemeSpecificPart());
        withText(rows, "@example_msk").performClick();
        assertEquals("https://t.me/example_msk", shadowOf(support).getNextStartedActivity().getDataString());
        withText(rows, "+70000000001").performClick();
        // No WhatsApp is installed in the test environment, so the phone row gives a toast instead
        // of an activity.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        withText(rows, "Вопросы и ответы").performClick();
        Intent faq = shadowOf(support).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ page for the current city reaches WebViewActivity through the "extraURL" extra.
        assertEquals("https://example.com/faq/msk", faq.getStringExtra("extraURL"));
        withText(rows, "Первые шаги").performClick();
        Intent intro = shadowOf(support).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("FROM_SUPPORT", false));
        // With activity checking on, an intent that no activity resolves is not recorded as
        // started, so this mail click must neither start anything nor throw.
        shadowOf(support.getApplication()).checkActivities(true);
        withText(rows, "msk@example.com").performClick();
        assertNull(shadowOf(support).getNextStartedActivity());
    }
}
