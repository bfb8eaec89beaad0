/*
 * Checks start-up from the launcher intent, which must name MainActivity. On a first start the
 * main screen finishes at once and starts the intro with TAG false, so the intro later ends in
 * sign-in. Once the intro is marked as shown, the main screen stays and lists the three free cars
 * with a sign-in button. The last test inflates each listed view binding by reflection and fails
 * on any layout that cannot be inflated.
 */
package tech.selrilin.osamokatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

import tech.selrilin.osamokatapp.databinding.*;
import tech.selrilin.osamokatapp.ui.carinfo.SignContractActivity;
import tech.selrilin.osamokatapp.ui.intro.IntroActivity;
import tech.selrilin.osamokatapp.ui.main.MainActivity;

public class StartTest extends AppTestBase {

    private MainActivity launch() {
        App app = App.getInstance();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartOpensTheIntroThatEndsInSignIn() {
        // The app's component and API must exist before any screen starts.
        assertNotNull(App.getInstance().getComponent());
        assertNotNull(App.getInstance().getApi());
        MainActivity main = launch();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this fails both when TAG is missing and when it is true.
        assertFalse(next.getBooleanExtra("TAG", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartsStayOnTheMainScreenWithTheFreeCars() {
        introShown();
        MainActivity main = launch();
        assertFalse(main.isFinishing());
        ViewGroup cars = main.findViewById(R.id.carList);
        // The car rows and the card button both arrive after loading, so the wait covers both.
        waitFor(() -> cars.getChildCount() == 3 && main.findViewById(R.id.cardButton) != null);
        assertEquals("Kia Rio · А123ВС 777", ((TextView) cars.getChildAt(0)).getText().toString());
        assertEquals("Войти", ((Button) main.findViewById(R.id.cardButton)).getText().toString());
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // SignContractActivity only supplies a themed LayoutInflater for the bindings.
        android.view.LayoutInflater inflater = Robolectric.setupActivity(SignContractActivity.class).getLayoutInflater();
        Class<?>[] bindings = {ActivityFondBinding.class, ActivityFuelInfoBinding.class, ActivityGetSmsV2Binding.class,
                ActivityHistoryBinding.class, ActivityInspectionBinding.class, ActivityInsuranceBinding.class,
                ActivityIntroBinding.class, ActivityInvoiceBinding.class, ActivitySendSmsBinding.class,
                ActivitySignContarctBinding.class, ActivitySimpleInfoBinding.class, ActivitySplashBinding.class,
                ActivityStartInfoBinding.class, ActivitySupportV2Binding.class, ActivityVerifyMailBinding.class,
                ButtonSignoutBinding.class, FragmentCarInfoBinding.class, FragmentCarSheetLBinding.class};
        for (Class<?> binding : bindings) {
            // Each generated binding has a static inflate(LayoutInflater), called with a null
            // receiver. A layout that fails throws here, wrapped in InvocationTargetException.
            ViewBinding inflated = (ViewBinding) binding.getMethod("inflate", android.view.LayoutInflater.class)
                    .invoke(null, inflater);
            assertNotNull(binding.getSimpleName(), inflated.getRoot());
        }
    }
}
