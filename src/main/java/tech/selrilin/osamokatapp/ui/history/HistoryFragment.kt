/*
 * Lists past rides in a RecyclerView built in code, backed by one adapter that lives as long as
 * the fragment. Once the view exists, it asks the server for the history through CarInfoViewModel.
 * It then replaces the adapter's data with one row per ride, showing the start time and the
 * formatted cost, and redraws every row. Each row keeps its RideReport so that a tap can pass it
 * on to InvoiceActivity.
 */
package tech.selrilin.osamokatapp.ui.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.ui.carinfo.CarInfoViewModel
import tech.selrilin.osamokatapp.ui.carinfo.InvoiceActivity
import tech.selrilin.osamokatapp.utils.AlertManager
import tech.selrilin.osamokatapp.utils.FormatsStorage

/** The user's finished rides under the header; a tap opens that ride's invoice. */
class HistoryFragment : Fragment(), HistoryClickListener {
    private val adapter = HistoryAdapterWithFooter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HistoryFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProviders.of(this).get(CarInfoViewModel::class.java)
        // ViewModelProviders builds the view model with no Dagger fields set, so it must be
        // injected here before history() uses the repository.
        App.getInstance().component.inject(viewModel)
        viewModel.history().observe(viewLifecycleOwner) { result ->
            result.error?.let { AlertManager.showErrorAlert(context, it.errorMessage) }
            result.success?.let { rides ->
                adapter.dataSet = HistoryView().apply {
                    rides.forEach { items.add(HistoryView.HistoryItemView(it.startTime,
                        FormatsStorage.costSumFormatOnSheet.format(it.cost * 0.01), it)) }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onHistoryClick(item: HistoryView.HistoryItemView) {
        // The report travels as a Serializable extra under the key InvoiceActivity reads.
        startActivity(Intent(context, InvoiceActivity::class.java).putExtra("extraRideReport", item.report))
    }
}
