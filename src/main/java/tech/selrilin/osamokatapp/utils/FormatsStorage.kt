package tech.selrilin.osamokatapp.utils

import java.text.DecimalFormat

object FormatsStorage {
    /** A price per minute, e.g. 8.5 -> "8,5 ₽". */
    @JvmField
    val costFormatOnSheet = DecimalFormat("0.## \u20bd")

    /** A running total, e.g. 18 -> "18,00 ₽". */
    @JvmField
    val costSumFormatOnSheet = DecimalFormat("0.00 \u20bd")

    /** Milliseconds as m:ss, or h:mm:ss from an hour. */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
    }
}
