/*
 * Checks the intro pager and its two ways out. Walking forward with the next button must pass five
 * pages in order, each showing its title. It must then finish the intro, start the sign-in screen
 * and record that the intro was shown. The close button instead follows the boolean extra the
 * intro was started with: TAG true leads to the main screen, and FROM_SUPPORT true only finishes
 * without starting anything.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

import tech.selrilin.osamokatapp.data.DataManager;
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2;
import tech.selrilin.osamokatapp.ui.intro.IntroActivity;
import tech.selrilin.osamokatapp.ui.main.MainActivity;

public class IntroTest extends AppTestBase {

    /**
     * Builds the intro through setup with a single boolean extra, so each test chooses which exit
     * it sees.
     */
    private IntroActivity intro(String extra, boolean value) {
        return Robolectric.buildActivity(IntroActivity.class,
                new Intent(App.getInstance(), IntroActivity.class).putExtra(extra, value)).setup().get();
    }

    @Test
    public void nextWalksTheFivePagesThenGoesToSignIn() {
        IntroActivity intro = intro("TAG", false);
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        String[] titles = {"Найдите автомобиль", "Забронируйте", "Осмотрите автомобиль", "Откройте и поезжайте", "Завершите аренду"};
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            // The pager holds only the current page and its neighbours as children, so the check
            // is that the expected title is among them, not that it is the first child.
            assertTrue(pageTitles(pager).contains(titles[page]));
            assertFalse(intro.isFinishing());
            intro.findViewById(R.id.btn_next).performClick();
        }
        // Only the fifth click, made on the last page, ends the intro.
        assertTrue(intro.isFinishing());
        assertEquals(GetSmsActivityV2.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // A fresh DataManager reads the flag, so the flag must outlive the intro activity.
        assertTrue(new DataManager(App.getInstance()).introWasShown());
    }

    /** The titles of the pages the pager holds: the current one and its neighbours. */
    private static List<String> pageTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++)
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.intro_title)).getText().toString());
        return titles;
    }

    @Test
    public void closeLeavesAtOnceAsTheExtrasSay() {
        IntroActivity toMain = intro("TAG", true);
        toMain.findViewById(R.id.cancel_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(toMain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new DataManager(App.getInstance()).introWasShown());

        IntroActivity fromSupport = intro("FROM_SUPPORT", true);
        fromSupport.findViewById(R.id.cancel_button).performClick();
        assertTrue(fromSupport.isFinishing());
        // Null means the close started no screen at all.
        assertNull(shadowOf(fromSupport).getNextStartedActivity());
    }
}
