/*
 * Holds one history row: setting data writes the item's start time and total cost into the row's
 * two text views, and a tap on the row passes that item to the listener.
 */
package tech.selrilin.osamokatapp.ui.history

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.selrilin.osamokatapp.R

class EasyViewHolder(v: View, private val listener: HistoryClickListener?) : RecyclerView.ViewHolder(v), View.OnClickListener {
    var data: HistoryView.HistoryItemView? = null
        set(value) {
            field = value
            if (value != null) {
                itemView.findViewById<TextView>(R.id.left_bottom_text)?.text = value.startTime
                itemView.findViewById<TextView>(R.id.right_text)?.text = value.totalCost
            }
        }

    override fun onClick(v: View?) {
        // Nothing is reported while data is null or when no listener was given.
        data?.let { listener?.onHistoryClick(it) }
    }

    init {
        v.setOnClickListener(this)
    }
}
