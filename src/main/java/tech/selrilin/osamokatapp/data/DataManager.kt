/*
 * Stores the intro flag and the chosen support city in the private "app" SharedPreferences. Writes
 * use apply, so they reach disk asynchronously, while reads made right after already see the new
 * value.
 */
package tech.selrilin.osamokatapp.data

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** Settings kept on the device. */
@Singleton
class DataManager @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun saveIntroWasShown() = prefs.edit().putBoolean("intro_was_shown", true).apply()

    fun introWasShown() = prefs.getBoolean("intro_was_shown", false)

    /** The saved support city id, -69 when none. */
    var citySupport: Int
        get() = prefs.getInt("city_support", -69)
        set(value) = prefs.edit().putInt("city_support", value).apply()
}
