/*
 * Drives a rental through the main screen's car sheet. The backend clock is moved forward with
 * backend.advance. bookedController reuses CarSheetTest's helpers to sign in, pick the first car
 * and book it, so every test here starts from a booked order. From there the tests open the car,
 * switch the ride state, finish through the inspection screen into an invoice, cancel a booking,
 * send a beep, send a command the order state refuses, and let the booking time run out. The
 * drawable resource id on the fourth button is how the tests tell which state the sheet shows.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.selrilin.osamokatapp.CarSheetTest.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tech.selrilin.osamokatapp.model.Order;
import tech.selrilin.osamokatapp.ui.carinfo.InvoiceActivity;
import tech.selrilin.osamokatapp.ui.inspection.FinishInspectActivity;
import tech.selrilin.osamokatapp.ui.main.MainActivity;

public class RideTest extends AppTestBase {

    /**
     * For tests that never pause or resume the activity and need only the screen.
     */
    private static MainActivity booked() throws Exception {
        return bookedController().get();
    }

    private static ActivityController<MainActivity> bookedController() throws Exception {
        ActivityController<MainActivity> controller = CarSheetTest.mainController("79000000001");
        CarSheetTest.selectCar(controller.get(), 0);
        CarSheetTest.book(controller.get());
        return controller;
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the button, then waits until the fourth button shows the given drawable and the
     * loading panel is hidden. Checking both keeps the icon alone from being taken as done while
     * loading is still shown.
     */
    private static void tapAndWait(MainActivity main, int button, int image) {
        main.findViewById(button).performClick();
        waitFor(() -> shadowOf(((ImageButton) main.findViewById(R.id.fourth_button)).getDrawable()).getCreatedFromResId() == image
                && !shown(main, R.id.loadingPanel));
    }

    /**
     * Checks the target class before building, so a wrong screen fails on the class name.
     */
    private static InvoiceActivity invoice(Intent intent) {
        assertEquals(InvoiceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
    }

    @Test
    public void bookOpenParkDriveAndFinishWithTheInvoice() throws Exception {
        ActivityController<MainActivity> controller = bookedController();
        MainActivity main = controller.get();
        // Opening the car replaces the card button with the fourth button row.
        main.findViewById(R.id.cardButton).performClick();
        waitFor(() -> shown(main, R.id.rl_fourth_button) && !shown(main, R.id.cardButton));
        // The backend clock moves two minutes while the activity is stopped, and the timer must
        // read "2:" once it is started and resumed again.
        controller.pause().stop();
        backend.advance(Duration.ofMinutes(2).toMillis());
        controller.start().resume();
        waitFor(() -> text(main, R.id.firstTextView).startsWith("2:"));
        // The first tap leaves the start icon and the park marker, the second the stop icon.
        tapAndWait(main, R.id.fourth_button, R.drawable.ic_start);
        assertTrue(shown(main, R.id.imageViewPark));
        // The same 67 appears as the invoice cost below for the two-minute ride.
        assertTrue(text(main, R.id.secondTextView).startsWith("67"));
        tapAndWait(main, R.id.fourth_button, R.drawable.ic_stop);

        // With the ride stopped, the first button opens the finishing inspection rather than the
        // cancel dialog seen in the booking-only test.
        main.findViewById(R.id.first_button).performClick();
        Intent finishIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FinishInspectActivity.class.getName(), finishIntent.getComponent().getClassName());
        FinishInspectActivity finish = Robolectric.buildActivity(FinishInspectActivity.class, finishIntent).setup().get();
        TextView comment = finish.findViewById(R.id.textInputEditText);
        assertEquals("Комментарий", comment.getHint().toString());
        comment.setText("Всё хорошо");
        finish.findViewById(R.id.but_next).performClick();
        // The invoice intent is read only once the inspection screen is finishing.
        waitFor(finish::isFinishing);
        InvoiceActivity invoice = invoice(shadowOf(finish).getNextStartedActivity());
        View rows = invoice.findViewById(R.id.scrollable_layout);
        assertNotNull(withText(rows, "Длительность, мин\n2"));
        assertNotNull(withText(rows, "Тариф\nПоминутный"));
        assertNotNull(withText(rows, "Стоимость, ₽\n67"));
        invoice.findViewById(R.id.but_ok).performClick();
        assertTrue(invoice.isFinishing());
        // After the invoice closes, the card button must offer booking again and the list must
        // show all three cars.
        waitFor(() -> text(main, R.id.cardButton).equals("Забронировать"));
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.carList)).getChildCount());
    }

    @Test
    public void cancelledBookingEndsInItsInvoice() throws Exception {
        MainActivity main = booked();
        main.findViewById(R.id.first_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Отменить бронирование?", alertText());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        View rows = invoice(shadowOf(main).getNextStartedActivity()).findViewById(R.id.scrollable_layout);
        assertNotNull(withText(rows, "Стоимость, ₽\n0"));
        // The cancelled order must also be gone from the user info the API returns.
        assertEquals(null, App.getInstance().getApi().userInfo().execute().body().getOrder());
    }

    @Test
    public void oneTapBeeps() throws Exception {
        MainActivity main = booked();
        main.findViewById(R.id.second_button).performClick();
        // The loading panel shows at once on the click, and a beep that goes through leaves no
        // dialog behind.
        assertTrue(shown(main, R.id.loadingPanel));
        waitFor(() -> !shown(main, R.id.loadingPanel));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCommandTheStateRefusesShowsTheServersMessage() throws Exception {
        MainActivity main = booked();
        main.findViewById(R.id.cardButton).performClick();
        waitFor(() -> shown(main, R.id.rl_fourth_button) && !shown(main, R.id.cardButton));
        Order order = App.getInstance().getApi().userInfo().execute().body().getOrder();
        // The order is parked through the API without the screen knowing, so the screen's next
        // command is one the backend refuses in that state. Its refusal text must reach the dialog
        // unchanged.
        App.getInstance().getApi().command(order.id, "park").execute();
        main.findViewById(R.id.fourth_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Команда недоступна в текущем состоянии заказа", alertText());
    }

    @Test
    public void aFreeBookingTurnsPaidWhenItsMinutesRunOut() throws Exception {
        MainActivity main = booked();
        TextView timer = main.findViewById(R.id.firstTextView);
        assertEquals(main.getColor(R.color.black87), timer.getCurrentTextColor());
        // The backend clock moves 16 minutes while the main looper idles 15, so the screen's own
        // timers run as well. Afterwards the timer must turn the error colour and the cost must
        // start with 3.
        backend.advance(Duration.ofMinutes(16).toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        waitFor(() -> ((TextView) main.findViewById(R.id.firstTextView)).getCurrentTextColor() == main.getColor(R.color.errorColor));
        assertTrue(text(main, R.id.secondTextView).startsWith("3"));
    }
}
