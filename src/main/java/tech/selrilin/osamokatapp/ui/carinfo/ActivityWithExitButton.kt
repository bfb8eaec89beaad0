/*
 * Base activity that shows the action bar's up arrow and treats a tap on it as finish, passing any
 * other menu item to the superclass. Subclasses must call super.onCreate or the arrow is not
 * enabled. The companion sets a slide-up enter animation with no exit animation, and does nothing
 * for a null activity.
 */
package tech.selrilin.osamokatapp.ui.carinfo

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import tech.selrilin.osamokatapp.R

/** A screen whose up button closes it. */
open class ActivityWithExitButton : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** The screen just started slides in from the bottom. */
        fun verticalStartTransaction(activity: Activity?) {
            activity?.overridePendingTransition(R.anim.slide_in_up, 0)
        }
    }
}
