/*
 * A TextInputEditText whose getHint, on Meizu devices below API 28, returns TextView's private
 * mHint field read by reflection; on all other devices it returns the parent's hint.
 */
package tech.selrilin.osamokatapp.ui.inspection

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

open class MeizuTextInput(context: Context, attrs: AttributeSet?): TextInputEditText(context, attrs) {
    override fun getHint(): CharSequence? {
        return if(Build.VERSION.SDK_INT < 28 && Build.MANUFACTURER.contains("MEIZU", true)) {
            try {
                val f = TextView::class.java.getDeclaredField("mHint")
                f.isAccessible = true
                // Yields null if the field holds something other than a CharSequence; any
                // reflection failure falls back to the parent's hint.
                f[this] as? CharSequence
            } catch (e: Exception) {
                super.getHint()
            }
        } else {
            super.getHint()
        }
    }
}
