/*
 * Entry screen of the app. On a first start, judged by the intro flag in the data manager, it
 * hands over to the intro and closes. Otherwise it shows the main layout with the map fragment in
 * its container. Its menu swaps in the profile fragment on the back stack, or starts the support
 * or history screen.
 */
package tech.selrilin.osamokatapp.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.intro.IntroActivity
import tech.selrilin.osamokatapp.ui.profile.HistoryActivity
import tech.selrilin.osamokatapp.ui.profile.ProfileFragment
import tech.selrilin.osamokatapp.ui.support.SupportActivityV2

/** Launcher and main screen: the cars with their sheet; the menu opens profile, support, history. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        // The view model's fields are injected before dataManager is read just below.
        App.getInstance().component.inject(viewModel)
        // The very first start shows the intro, which then goes on to sign-in.
        if (!viewModel.dataManager.introWasShown()) {
            startActivity(Intent(this, IntroActivity::class.java).putExtra("TAG", false))
            finish()
            // Returning here skips the layout and fragment setup for an activity that is already
            // finishing.
            return
        }
        setContentView(R.layout.activity_main)
        // Only on a fresh start; after re-creation the fragment manager restores the map fragment
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, MapFragment()).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // addToBackStack lets Back return from the profile to the map fragment in the same
            // container.
            R.id.menu_profile -> supportFragmentManager.beginTransaction()
                .replace(R.id.container, ProfileFragment()).addToBackStack(null).commit()
            R.id.menu_support -> startActivity(Intent(this, SupportActivityV2::class.java))
            R.id.menu_history -> startActivity(Intent(this, HistoryActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items report true so that the menu event stops here.
        return true
    }
}
