/*
 * Checks the ride history screen end to end. Two orders are created and finished through the API
 * before any screen opens. The history menu item on the main screen must then start the history
 * activity, whose list fragment shows a header row followed by one row per finished order, the
 * latest first. Tapping a ride row must start the invoice activity carrying that ride's report. A
 * second test checks that the inspection act screen shows its header and description, and that its
 * button finishes the activity.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import tech.selrilin.osamokatapp.data.remote.OPPApi;
import tech.selrilin.osamokatapp.model.Order;
import tech.selrilin.osamokatapp.model.RentRequestModel;
import tech.selrilin.osamokatapp.model.RideReport;
import tech.selrilin.osamokatapp.ui.carinfo.InvoiceActivity;
import tech.selrilin.osamokatapp.ui.inspection.ActActivity1;
import tech.selrilin.osamokatapp.ui.main.MainActivity;
import tech.selrilin.osamokatapp.ui.profile.HistoryActivity;

public class HistoryTest extends AppTestBase {

    /**
     * Returns the text of the view with the given id inside the item at that adapter position.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out yet, which
     * would throw here, so callers first wait for the item count.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedRidesAreListedNewestFirstAndOpenTheirInvoice() throws Exception {
        introShown();
        signIn("79000000001");
        OPPApi api = App.getInstance().getApi();
        // The first order is booked, sent init and then finished, while the second is finished
        // straight after booking. The amount checks below expect the second to start with 0 and
        // the first with 50.
        Order ride = api.book(Map.of("car_id", 1)).execute().body();
        api.command(ride.id, "init").execute();
        RideReport first = api.finish(ride.id, new RentRequestModel()).execute().body();
        Order booking = api.book(Map.of("car_id", 2)).execute().body();
        RideReport second = api.finish(booking.id, new RentRequestModel()).execute().body();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_history);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) history.getSupportFragmentManager().findFragmentByTag("history").getView();
        // Three items: the header at position 0 and the two finished orders at 1 and 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("История поездок", row(list, 0, R.id.top_text));
        // Position 1 holds the order finished last, so the list runs newest first.
        assertEquals(second.startTime, row(list, 1, R.id.left_bottom_text));
        assertTrue(row(list, 1, R.id.right_text).startsWith("0"));
        assertTrue(row(list, 2, R.id.right_text).startsWith("50"));

        // Clicking the newest ride must pass its whole RideReport to the invoice as a serializable
        // extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent invoice = shadowOf(history).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(second.id, ((RideReport) invoice.getSerializableExtra("extraRideReport")).id);
        // With distinct ids, matching second.id on the extra proves the invoice got the clicked
        // ride and not the other one.
        assertTrue(first.id != second.id);
    }

    @Test
    public void actShowsItsHeaderAndItsButtonCloses() {
        ActActivity1 act = Robolectric.setupActivity(ActActivity1.class);
        assertEquals("Акт осмотра", ((TextView) act.findViewById(R.id.header_title)).getText().toString());
        assertTrue(((TextView) act.findViewById(R.id.header_descr)).getText().length() > 0);
        TextView button = act.findViewById(R.id.but_ok);
        assertEquals("Понятно", button.getText().toString());
        button.performClick();
        assertTrue(act.isFinishing());
    }
}
