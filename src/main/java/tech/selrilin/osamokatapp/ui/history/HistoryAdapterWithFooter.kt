/*
 * Feeds a RecyclerView a header row at position 0 followed by one row per history item, and uses
 * the layout resource id itself as the view type so onCreateViewHolder can inflate it directly.
 */
package tech.selrilin.osamokatapp.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.selrilin.osamokatapp.R

class HistoryAdapterWithFooter(private val listener: HistoryClickListener?) : RecyclerView.Adapter<EasyViewHolder>() {
    var dataSet: HistoryView = HistoryView()

    /**
     * One extra slot for the header, so an empty history still shows it.
     */
    override fun getItemCount(): Int = dataSet.items.size + 1

    override fun onBindViewHolder(holder: EasyViewHolder, position: Int) {
        if (position > 0 && position <= dataSet.items.size) {
            // Item rows are offset by one: position 3 shows items[2].
            holder.data = dataSet.items[position - 1]
        } else if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.top_text)
                    .setText(R.string.history_section_header)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EasyViewHolder {
        // The header view gets an EasyViewHolder too, but its data is never set, so tapping it
        // does nothing.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return EasyViewHolder(view, listener)
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> R.layout.list_history_header
        else -> R.layout.legacy_list_text_field_small_history
    }

}
