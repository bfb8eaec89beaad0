/*
 * Shows the activity_history layout on a screen built on ActivityWithExitButton, adding no logic
 * of its own.
 */
package tech.selrilin.osamokatapp.ui.profile

import android.os.Bundle
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton

class HistoryActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate to run before the layout is set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
    }
}
