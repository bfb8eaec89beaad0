/*
 * Holds the rows of the ride history, each pairing display strings with its ride report, and the
 * interface that receives a tapped row.
 */
package tech.selrilin.osamokatapp.ui.history

import tech.selrilin.osamokatapp.model.RideReport

/** The rides of the history list. */
class HistoryView {
    val items = ArrayList<HistoryItemView>()

    class HistoryItemView(val startTime: String, val totalCost: String, val report: RideReport)
}

interface HistoryClickListener {
    fun onHistoryClick(item: HistoryView.HistoryItemView)
}
