/*
 * Shows one RideReport from the Intent as label and value rows through MyAdapter; the extra must
 * be present, or the cast fails. Cost is kept in hundredths and multiplied by 0.01 before
 * formatting, e.g. 12550 is passed on as 125.5.
 */
package tech.selrilin.osamokatapp.ui.carinfo

import android.os.Bundle
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.databinding.ActivityInvoiceBinding
import tech.selrilin.osamokatapp.model.RideReport
import tech.selrilin.osamokatapp.ui.profile.MyAdapter
import tech.selrilin.osamokatapp.utils.FormatsStorage

/** The report of extra "extraRideReport": start, duration, tariff and cost; OK closes it. */
class InvoiceActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val report = intent.getSerializableExtra("extraRideReport") as RideReport
        val rows = listOf(
            R.string.invoice_start to report.startTime,
            R.string.invoice_duration to report.durationMinutes.toString(),
            R.string.invoice_tariff to report.tariff,
            R.string.invoice_cost to FormatsStorage.costSumFormatOnSheet.format(report.cost * 0.01)
        )
        MyAdapter(layoutInflater).run {
            // Each row pairs a string resource label with the report value shown as user text.
            setItems(rows.map { MyAdapter.ListItem(MyAdapter.ItemsTypes.LABEL_TEXT, getString(it.first)).setUserText(it.second) })
            installOn(binding.scrollableLayout)
        }
        binding.butOk.setOnClickListener { finish() }
    }
}
