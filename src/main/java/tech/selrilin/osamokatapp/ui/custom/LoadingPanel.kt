package tech.selrilin.osamokatapp.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import tech.selrilin.osamokatapp.R

/** The loading overlay: a spinner over a dimmed screen that takes the touches. */
class LoadingPanel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        setBackgroundResource(R.color.loading)
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
