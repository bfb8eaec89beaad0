/*
 * Covers SMS sign-in. The phone screen requests a code and passes the formatted number on. The
 * code screen then signs in and opens the main screen as a new task. A wrong code or a refused
 * phone must show the server's text in a dialog and start no other screen. The last test checks
 * the two links in the agreement text and the menu item that opens the map without signing in.
 * askCode is the shared first step and reaches the phone screen's views through its public
 * binding.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tech.selrilin.osamokatapp.model.User;
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2;
import tech.selrilin.osamokatapp.ui.main.MainActivity;
import tech.selrilin.osamokatapp.ui.profile.WebViewActivity;
import tech.selrilin.osamokatapp.ui.sendsms.SendSmsActivity;

public class SignInTest extends AppTestBase {

    /**
     * Types the number, clicks, and returns the code screen built from the intent the phone screen
     * started. The PHONE extra carries the number formatted with the country prefix: 9123456789
     * becomes +7 (912) 345-67-89.
     */
    private SendSmsActivity askCode(GetSmsActivityV2 getSms, String phone) {
        getSms.binding.phoneInp.setText(phone);
        assertTrue(getSms.binding.getSmsButton.isEnabled());
        getSms.binding.getSmsButton.performClick();
        // The button is disabled right after the click, so a second request cannot be sent at
        // once.
        assertFalse(getSms.binding.getSmsButton.isEnabled());
        waitFor(() -> shadowOf(getSms).peekNextStartedActivity() != null);
        Intent next = shadowOf(getSms).getNextStartedActivity();
        assertEquals("+7 (912) 345-67-89", next.getStringExtra("PHONE"));
        return Robolectric.buildActivity(SendSmsActivity.class, next).setup().get();
    }

    @Test
    public void newUserSignsInWithTheCodeFromTheSms() throws Exception {
        GetSmsActivityV2 getSms = Robolectric.setupActivity(GetSmsActivityV2.class);
        // With an empty phone field the button starts disabled.
        assertFalse(getSms.binding.getSmsButton.isEnabled());
        SendSmsActivity sendSms = askCode(getSms, "9123456789");
        // Idling the main looper for 31 seconds must enable the button again, so the resend lock
        // is no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getSms.binding.getSmsButton.isEnabled());

        ((TextView) sendSms.findViewById(R.id.smsInp)).setText(backend.codeFor("79123456789"));
        sendSms.findViewById(R.id.signInBtn).performClick();
        waitFor(() -> shadowOf(sendSms).peekNextStartedActivity() != null);
        Intent main = shadowOf(sendSms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the sign-in screens, so Back cannot return to them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        User user = App.getInstance().getApi().userInfo().execute().body().getUser();
        // A number not seen before yields a user with status NEW.
        assertEquals(User.UserStatus.NEW, user.status);
        assertEquals("79123456789", user.phone);
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        SendSmsActivity sendSms = askCode(Robolectric.setupActivity(GetSmsActivityV2.class), "9123456789");
        ((TextView) sendSms.findViewById(R.id.smsInp)).setText("no code");
        sendSms.findViewById(R.id.signInBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Неверный код из СМС", alertText());
        assertNull(shadowOf(sendSms).getNextStartedActivity());
    }

    @Test
    public void refusedPhoneShowsTheServersMessage() {
        GetSmsActivityV2 getSms = Robolectric.setupActivity(GetSmsActivityV2.class);
        // Three digits are sent as is; the error comes from the backend's reply, shown in a
        // dialog.
        getSms.binding.phoneInp.setText("912");
        getSms.binding.getSmsButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Неверный номер телефона", alertText());
        assertNull(shadowOf(getSms).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirPagesAndTheMenuTheMap() {
        GetSmsActivityV2 getSms = Robolectric.setupActivity(GetSmsActivityV2.class);
        Spanned agreement = (Spanned) getSms.binding.agreement.getText();
        // The test expects the spans in text order. The first column is the linked text and the
        // second the extraTitle the link passes to WebViewActivity.
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        String[][] expected = {{"Договора", "Договор"}, {"Политики конфиденциальности", "Политика конфиденциальности"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], agreement.subSequence(agreement.getSpanStart(links[i]), agreement.getSpanEnd(links[i])).toString());
            // Calling onClick directly fires the link as a tap would.
            links[i].onClick(getSms.binding.agreement);
            Intent page = shadowOf(getSms).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra("extraTitle"));
            assertTrue(page.getStringExtra("extraURL").startsWith("https://"));
        }
        // The map is reachable from sign-in without an account.
        shadowOf(getSms).clickMenuItem(R.id.show_map);
        assertEquals(MainActivity.class.getName(), shadowOf(getSms).getNextStartedActivity().getComponent().getClassName());
    }
}
