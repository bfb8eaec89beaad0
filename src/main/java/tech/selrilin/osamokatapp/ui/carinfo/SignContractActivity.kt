/*
 * Shows the contract text in the scrollable area. Only the OK button sets RESULT_OK, so leaving by
 * the up arrow or back gives the caller the default RESULT_CANCELED.
 */
package tech.selrilin.osamokatapp.ui.carinfo

import android.os.Bundle
import android.widget.TextView
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.databinding.ActivitySignContarctBinding

/** The contract to sign; OK returns RESULT_OK. */
class SignContractActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySignContarctBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.scrollableLayout.addView(TextView(this).apply { setText(R.string.contract_text) })
        binding.butOk.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
