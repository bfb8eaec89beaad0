/*
 * Sign-in screen for the SMS code. The phone number from the starting intent is reduced to digits,
 * and a tap sends it with the typed code to the SMS view model. A progress bar shows while the
 * call runs. An error opens an alert, and a success restarts the app at the main screen.
 */
package tech.selrilin.osamokatapp.ui.sendsms

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.databinding.ActivitySendSmsBinding
import tech.selrilin.osamokatapp.ui.getsms.GetSmsViewModel
import tech.selrilin.osamokatapp.ui.main.MainActivity
import tech.selrilin.osamokatapp.utils.AlertManager

/** The code from the SMS sent to extra "PHONE" signs the user in; then the main screen opens. */
class SendSmsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySendSmsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProviders.of(this).get(GetSmsViewModel::class.java)
        App.getInstance().component.inject(viewModel)
        // Every non-digit is removed, so "+7 (900) 000-00-01" becomes "79000000001"; a missing
        // extra gives an empty string.
        val phone = intent.getStringExtra("PHONE").orEmpty().replace("[^0-9]".toRegex(), "")
        binding.signInBtn.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Any result, success or error, hides the progress bar again.
            viewModel.signIn(phone, binding.smsInp.text.toString()).observe(this) { result ->
                binding.progressBar.visibility = View.GONE
                result.error?.let { AlertManager.showErrorAlert(this, it.errorMessage) }
                if (result.success != null)
                    // NEW_TASK together with CLEAR_TASK drops this screen and everything under it,
                    // so Back from the main screen cannot return to sign-in.
                    startActivity(Intent(this, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }
}
