/*
 * End-to-end tests of the car sheet on the main screen, run against the in-process backend. Each
 * test opens the main screen for a phone number and waits until the user data and the car list
 * have both arrived. It then drives the sheet: choosing a car and a subscription and booking,
 * signing the contract first, meeting a car booked by another user, registering, and the status
 * sheet for users who cannot rent. The phone numbers select backend users whose states the asserts
 * show.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tech.selrilin.osamokatapp.data.remote.OPPApi;
import tech.selrilin.osamokatapp.ui.carinfo.SignContractActivity;
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2;
import tech.selrilin.osamokatapp.ui.main.MainActivity;
import tech.selrilin.osamokatapp.ui.main.MainViewModel;
import tech.selrilin.osamokatapp.ui.needdocs.NeedDocsActivity;
import tech.selrilin.osamokatapp.ui.registration.RegActivity;
import tech.selrilin.osamokatapp.ui.tariff.ChooseTariffActivity;

public class CarSheetTest extends AppTestBase {

    /** The main screen of the signed-in phone (or of a signed-out user), once the user and the cars came. */
    static MainActivity main(String phone) throws Exception {
        return mainController(phone).get();
    }

    /**
     * Returns the controller as well, for tests that need to drive the activity's lifecycle.
     */
    static ActivityController<MainActivity> mainController(String phone) throws Exception {
        // The intro flag is set first so that the main screen shows the map instead of the intro.
        introShown();
        // A null phone leaves the app signed out.
        if (phone != null) signIn(phone);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A one-element array because the lambda cannot assign a local variable; it turns true on
        // the first value the current order delivers.
        boolean[] userCame = {false};
        ViewModelProviders.of(main).get(MainViewModel.class).userRepository.getCurrentOrder().observeForever(order -> userCame[0] = true);
        // Waits for both the user answer and at least one car row, so the sheet has been chosen
        // from loaded data.
        waitFor(() -> userCame[0] && ((ViewGroup) main.findViewById(R.id.carList)).getChildCount() > 0);
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a car row to select it, then waits until the sheet's text_view exists and shows text.
     */
    static void selectCar(MainActivity main, int row) {
        ((ViewGroup) main.findViewById(R.id.carList)).getChildAt(row).performClick();
        waitFor(() -> main.findViewById(R.id.text_view) != null && text(main, R.id.text_view).length() > 0);
    }

    static void book(MainActivity main) {
        main.findViewById(R.id.cardButton).performClick();
        // Booking is done once the sheet's button switches to the open-car label.
        waitFor(() -> text(main, R.id.cardButton).equals("Открыть автомобиль"));
    }

    /**
     * An active user with a card and no debt selects a car, switches its tariff to a subscription
     * and books it.
     */
    @Test
    public void activeUserPicksACarAndASubscriptionAndBooks() throws Exception {
        MainActivity main = main("79000000001");
        // An active user who can rent and has chosen no car sees no sheet.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.sheetContainer)).getChildCount());
        selectCar(main, 0);
        assertEquals("Kia Rio", text(main, R.id.carModel));
        assertEquals("А123ВС 777", text(main, R.id.carNum));
        // The fuel icon is compared by the drawable resource it was created from.
        assertEquals(R.drawable.ic_fuel_7, shadowOf(((ImageView) main.findViewById(R.id.fuelView)).getDrawable()).getCreatedFromResId());
        assertEquals("Поминутный", text(main, R.id.text_view));
        // The car image arrives later than the texts, so the test waits for it.
        waitFor(() -> ((ImageView) main.findViewById(R.id.carImage)).getDrawable() != null);
        main.findViewById(R.id.cornerCard).performClick();
        // The sheet's centre-marker callback writes the centre into cornerCard as latitude, then
        // longitude.
        assertEquals("55.7558, 37.6173", text(main, R.id.cornerCard));

        main.findViewById(R.id.text_view).performClick();
        // The tariff screen is taken from the captured intent and built by hand.
        Intent choose = shadowOf(main).getNextStartedActivity();
        // The sheet passes the selected car's id, which is 1 for the first row.
        assertEquals(1, choose.getIntExtra("extraCarId", 0));
        ChooseTariffActivity tariffs = Robolectric.buildActivity(ChooseTariffActivity.class, choose).setup().get();
        waitFor(() -> withText(tariffs.getWindow().getDecorView(), "Абонемент 100 км") != null);
        // The current per-minute tariff is marked with the check.
        assertTrue(withText(tariffs.getWindow().getDecorView(), "\u2713 Поминутный") != null);
        withText(tariffs.getWindow().getDecorView(), "Абонемент 100 км").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tariffs).getResultCode());
        // receiveResult hands the chosen tariff back to the main screen as an activity result.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(tariffs).getResultIntent());
        assertEquals("Абонемент 100 км", text(main, R.id.text_view));
        // Price and distance of the chosen subscription now fill the two fields.
        assertEquals("1500 \u20bd", text(main, R.id.firstTextView));
        assertEquals("100 км", text(main, R.id.secondTextView));

        book(main);
        // Booking removes the car from the free list, which ends at two rows.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.carList)).getChildCount() == 2);
        // The sheet still shows the booked car, now taken from the current order.
        assertEquals("Kia Rio", text(main, R.id.carModel));
    }

    /**
     * A user who has not signed the contract is sent to the contract screen; a booking after a
     * server-side sign-out fails, and signing in again lets the same flow go through.
     */
    @Test
    public void contractIsSignedBeforeBooking() throws Exception {
        MainActivity main = main("79000000002");
        selectCar(main, 1);
        // With the contract unsigned, the button starts the contract screen instead of booking.
        main.findViewById(R.id.cardButton).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        // Signing out on the server before the contract result comes back makes the next call
        // fail.
        App.getInstance().getApi().logout().execute();
        shadowOf(main).receiveResult(sign, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The server's sign-in message appears in an alert, and the loading panel is hidden again.
        assertEquals("Необходимо войти", alertText());
        assertEquals(View.GONE, main.findViewById(R.id.loadingPanel).getVisibility());

        signIn("79000000002");
        main.findViewById(R.id.cardButton).performClick();
        sign = shadowOf(main).getNextStartedActivity();
        SignContractActivity contract = Robolectric.buildActivity(SignContractActivity.class, sign).setup().get();
        // Confirming on the contract screen reports RESULT_OK, which is handed back to the main
        // screen.
        contract.findViewById(R.id.but_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(contract).getResultCode());
        shadowOf(main).receiveResult(sign, Activity.RESULT_OK, null);
        // This time the booking goes through for the second car.
        waitFor(() -> text(main, R.id.cardButton).equals("Открыть автомобиль"));
        assertEquals("Volkswagen Polo", text(main, R.id.carModel));
    }

    /**
     * A car booked by another user between selection and booking yields the server's message.
     */
    @Test
    public void aCarTakenMeanwhileGivesTheServersMessage() throws Exception {
        MainActivity main = main("79000000001");
        selectCar(main, 0);
        // A second client with its own cookie jar keeps a separate session, so it acts as a
        // different user.
        OPPApi other = new Retrofit.Builder().baseUrl(backend.url())
                .client(new OkHttpClient.Builder().cookieJar(new tech.selrilin.osamokatapp.utils.SessionCookieJar()).build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build().create(OPPApi.class);
        other.getSms(Map.of("phone", "79000000002")).execute();
        other.signIn(Map.of("phone", "79000000002", "code", backend.codeFor("79000000002"))).execute();
        // The other user signs the contract and books car 1, the car selected in the app.
        other.signContract().execute();
        Map<String, Integer> car = new HashMap<>();
        car.put("car_id", 1);
        assertTrue(other.book(car).execute().isSuccessful());

        // The app's booking of the same car now fails, and the server's message is shown in an
        // alert.
        main.findViewById(R.id.cardButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Автомобиль уже занят", alertText());
    }

    /**
     * An unregistered phone sees the registration button; after the form is sent, the sheet turns
     * into the disabled documents-under-review state.
     */
    @Test
    public void newUserRegistersAndIsOnCheck() throws Exception {
        MainActivity main = main("79111111111");
        assertEquals("Регистрация", text(main, R.id.cardButton));
        main.findViewById(R.id.cardButton).performClick();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // RegActivity's content view is its form: the four fields come first and the send button
        // fifth.
        LinearLayout form = (LinearLayout) ((ViewGroup) reg.findViewById(android.R.id.content)).getChildAt(0);
        String[] values = {"Смирнов", "Алексей", "Петрович", "smirnov@example.com"};
        for (int i = 0; i < 4; i++) ((EditText) form.getChildAt(i)).setText(values[i]);
        form.getChildAt(4).performClick();
        // A successful registration closes the form.
        waitFor(reg::isFinishing);
        // The main screen then shows the review label, and its button cannot be pressed.
        waitFor(() -> text(main, R.id.cardButton).equals("Документы на проверке"));
        assertFalse(main.findViewById(R.id.cardButton).isEnabled());
    }

    /**
     * Users who cannot rent get the status sheet, whose button depends on their status.
     */
    @Test
    public void statusSheetFollowsTheUsersStatus() throws Exception {
        // Signed out, the button leads to the SMS sign-in screen.
        MainActivity signedOut = main(null);
        assertEquals("Войти", text(signedOut, R.id.cardButton));
        signedOut.findViewById(R.id.cardButton).performClick();
        assertEquals(GetSmsActivityV2.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // A user who still has to send documents is led to the documents screen.
        MainActivity needDocs = main("79000000003");
        needDocs.findViewById(R.id.cardButton).performClick();
        assertEquals(NeedDocsActivity.class.getName(), shadowOf(needDocs).getNextStartedActivity().getComponent().getClassName());

        // Users in debt and blocked users see their reason on a disabled button.
        String[][] disabled = {{"79000000004", "Погасите задолженность"}, {"79000000005", "Аккаунт заблокирован"}};
        for (String[] status : disabled) {
            MainActivity main = main(status[0]);
            assertEquals(status[1], text(main, R.id.cardButton));
            assertFalse(((Button) main.findViewById(R.id.cardButton)).isEnabled());
        }
    }
}
