/*
 * Checks the profile tab of the main screen for a signed-in and a signed-out user. openProfile
 * marks the intro as shown so the main screen stays open, selects the profile item, and waits for
 * a fixed row so later lookups find the rows filled. The signed-in test follows the social link,
 * then the legal documents list into a web page, then sign-out. Sign-out must restart sign-in as a
 * cleared task and leave the API answering 401. The signed-out test expects the sign-in row in
 * place of sign-out, and no dialog.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2;
import tech.selrilin.osamokatapp.ui.main.MainActivity;
import tech.selrilin.osamokatapp.ui.profile.DocsActivity;
import tech.selrilin.osamokatapp.ui.profile.WebViewActivity;

public class ProfileTest extends AppTestBase {

    private MainActivity openProfile() {
        // This must run before the main screen is set up; StartTest shows that without it the main
        // screen finishes and starts the intro.
        introShown();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        waitFor(() -> withText(main.findViewById(R.id.scrollable_layout), "О приложении") != null);
        return main;
    }

    @Test
    public void activeUserSeesTheProfileThenSignsOut() throws Exception {
        // Signing in before openProfile means the main screen is created with the user already
        // known.
        signIn("79000000001");
        MainActivity main = openProfile();
        assertEquals("Иванов Иван Иванович", ((TextView) main.findViewById(R.id.action_bar_full_name)).getText().toString());
        assertEquals("Активен", ((TextView) main.findViewById(R.id.action_bar_status)).getText().toString());
        // Each row's label and value form one text joined by a newline, which is why the lookups
        // include the newline.
        assertNotNull(withText(main.findViewById(R.id.scrollable_layout), "Телефон\n79000000001"));
        assertNotNull(withText(main.findViewById(R.id.scrollable_layout), "Эл. почта\nivanov@example.com"));

        main.findViewById(R.id.view_social_instagram).performClick();
        Intent instagram = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertTrue(instagram.getDataString().contains("instagram.com"));

        withText(main.findViewById(R.id.scrollable_layout), "Правовая информация").performClick();
        Intent laws = shadowOf(main).getNextStartedActivity();
        assertEquals(DocsActivity.class.getName(), laws.getComponent().getClassName());
        DocsActivity docs = Robolectric.buildActivity(DocsActivity.class, laws).setup().get();
        withText(docs.getWindow().getDecorView(), "Политика конфиденциальности").performClick();
        Intent page = shadowOf(docs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The document link passes its page address to WebViewActivity in the extraURL extra.
        assertEquals("https://example.com/privacy", page.getStringExtra("extraURL"));

        withText(main.findViewById(R.id.scrollable_layout), "Выйти").performClick();
        // Sign-out completes asynchronously, so the next intent is only peeked until it appears
        // and is taken afterwards.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(GetSmsActivityV2.class.getName(), signIn.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK leaves sign-in as the only screen, so Back cannot return to the
        // signed-in profile.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The API itself must now refuse user info with 401, not just the screen.
        assertEquals(401, App.getInstance().getApi().userInfo().execute().code());
    }

    @Test
    public void signedOutUserGetsTheSignInButtonAndNoAlert() {
        MainActivity main = openProfile();
        // A signed-out user must see no dialog when the profile opens.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Имя не указано", ((TextView) main.findViewById(R.id.action_bar_full_name)).getText().toString());
        assertNull(withText(main.findViewById(R.id.scrollable_layout), "Выйти"));
        withText(main.findViewById(R.id.scrollable_layout), "Войти").performClick();
        assertEquals(GetSmsActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
