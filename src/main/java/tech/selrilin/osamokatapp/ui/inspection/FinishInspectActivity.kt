/*
 * Screen that ends the current order. A tap on Next sends the order id and the typed comment to
 * the car info view model. The view model's finishResult then either shows the error in an alert
 * or opens the invoice with the ride report and closes this screen. The loading panel is shown
 * while the call runs and is hidden as soon as any result arrives.
 */
package tech.selrilin.osamokatapp.ui.inspection

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.databinding.ActivityInspectionBinding
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton
import tech.selrilin.osamokatapp.ui.carinfo.CarInfoViewModel
import tech.selrilin.osamokatapp.ui.carinfo.InvoiceActivity
import tech.selrilin.osamokatapp.utils.AlertManager

/** The end of a ride: the comment goes with the finish, then the invoice opens. */
class FinishInspectActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityInspectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProviders.of(this).get(CarInfoViewModel::class.java)
        // Injection has to come before the click handler calls getCurrentOrder and finish on this
        // view model.
        App.getInstance().component.inject(viewModel)
        viewModel.finishResult.observe(this) { result ->
            result ?: return@observe
            // Both an error and a success end the waiting state.
            binding.loadingPanel.visibility = View.GONE
            result.error?.let { AlertManager.showErrorAlert(this, it.errorMessage) }
            result.success?.let {
                startActivity(Intent(this, InvoiceActivity::class.java).putExtra("extraRideReport", it))
                // Finishing after starting the invoice takes this screen off the back stack, so
                // Back from the invoice does not return to the comment form.
                finish()
            }
        }
        binding.butNext.setOnClickListener {
            // With no current order the tap does nothing, and the loading panel stays hidden.
            val order = viewModel.getCurrentOrder().value ?: return@setOnClickListener
            binding.loadingPanel.visibility = View.VISIBLE
            viewModel.finish(order.id, binding.textInputEditText.text.toString())
        }
    }
}
