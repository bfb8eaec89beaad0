/*
 * Collects a phone number through a Russian phone mask and asks the view model to send an SMS code
 * to it, opening the code entry screen when the request succeeds. The request button's enabled
 * state is driven by an EnableController that holds three flags: a fully filled mask (EN_TEXT), no
 * request in flight (EN_NETWORK) and an ended resend countdown (EN_TIMER). A click clears the
 * network and timer flags, the result observer restores the network flag, and either a 30-second
 * countdown or an error restores the timer flag. Below the input, a text with two clickable words
 * opens the contract and privacy policy pages.
 */
package tech.selrilin.osamokatapp.ui.getsms

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.databinding.ActivityGetSmsV2Binding
import tech.selrilin.osamokatapp.ui.main.MainActivity
import tech.selrilin.osamokatapp.ui.profile.WebViewActivity
import tech.selrilin.osamokatapp.ui.sendsms.SendSmsActivity
import tech.selrilin.osamokatapp.utils.AlertManager
import timber.log.Timber

class GetSmsActivityV2 : AppCompatActivity() {

    private lateinit var viewModel: GetSmsViewModel
    lateinit var binding: ActivityGetSmsV2Binding

    /**
     * Three flags, indexed by the EN_ constants below; whatever the controller reports after each
     * setState call is copied to the button's isEnabled.
     */
    val enController = EnableController(3, true)

    companion object {
        const val EN_TEXT = 0
        const val EN_NETWORK = 1
        const val EN_TIMER = 2

        const val TAG = "GetSmsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGetSmsV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProviders.of(this).get(GetSmsViewModel::class.java)
        // Injection has to run before the click listener can call getSms, which relies on the
        // injected dependencies.
        App.getInstance().component.inject(viewModel)

        val formatWatcher: MaskFormatWatcher =
            MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER))
        formatWatcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                return false
            }

            override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                // Runs on every formatted edit, so deleting a single digit clears EN_TEXT again.
                if (formatWatcher.mask.filled())
                    enController.setState(EN_TEXT, true)
                else
                    enController.setState(EN_TEXT, false)
            }
        })

        enController.setOnChangeStateListener { enable: Boolean -> binding.getSmsButton.isEnabled = enable }
        formatWatcher.installOnAndFill(binding.phoneInp)
        // Filling the mask on install calls no callback, so the empty mask's state is set here.
        enController.setState(EN_TEXT, formatWatcher.mask.filled())

        viewModel.getGetSmsResult().observe(this, Observer {
            // A null result is ignored, so the progress bar and the network flag stay as they are.
            it ?: return@Observer
            binding.progressBar.visibility = View.GONE
            enController.setState(EN_NETWORK, true)
            // The countdown below runs for any success result, even when isSuccess is false,
            // because only the navigation depends on it.
            it.success?.let { s ->
                if (s.isSuccess) {
                    startActivity(Intent(this, SendSmsActivity::class.java).apply {
                        // Passes the masked text as shown, not the stripped digits sent to the
                        // server.
                        putExtra("PHONE", binding.phoneInp.text.toString())
                    })
                }
                // lifecycleScope cancels this coroutine when the activity is destroyed, and delay
                // suspends it without blocking the main thread; 30 steps of 1000 ms keep resending
                // blocked for about 30 seconds.
                lifecycleScope.launch {
                    Timber.d("KEK мы в таймере")
                    binding.timeLayout.visibility = View.VISIBLE
                    for (i in 30 downTo 1) {
                        binding.timer.text = i.toString()
                        delay(1000)
                    }
                    binding.timeLayout.visibility = View.GONE
                    enController.setState(EN_TIMER, true)

                }
            }
            // After an error the timer flag is restored at once, so the user can retry without
            // waiting.
            it.error?.let { e ->
                enController.setState(EN_TIMER, true)

                AlertManager.showErrorAlert(this, e.errorMessage)
            }
        })

        binding.getSmsButton.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            enController.setState(EN_NETWORK, false)
            // Clearing both flags keeps the button disabled until a response arrives and any
            // countdown it starts has ended.
            enController.setState(EN_TIMER, false)

            // Every character that is not a Latin letter or a digit is removed, so "+7 (999)
            // 123-45-67" becomes "79991234567".
            viewModel.getSms(binding.phoneInp.text.toString().replace("[^a-zA-Z0-9]".toRegex(), ""))
        }

        createClickableWords()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.three_dots, menu)
        return true
    }

    /**
     * Only show_map is handled; returning false for any other item leaves it to default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.show_map -> {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                true
            }
            else -> false
        }
    }

    private fun createClickableWords() {
        val spannableText =
            SpannableString("Нажимая Получить код, вы принимаете условия\nДоговора и Политики конфиденциальности")

        val contractClick = object : ClickableSpan() {

            override fun onClick(widget: View) {
                Timber.d("KEK click new Activity")

                val i = Intent(this@GetSmsActivityV2, WebViewActivity::class.java)

                i.putExtra("extraTitle", getString(R.string.contract))
                i.putExtra("extraURL", getString(R.string.contract_link))
                startActivity(i)
            }

            // Calling super first keeps the link colour, and only the underline is removed.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val privacyClick = object : ClickableSpan() {

            override fun onClick(widget: View) {

                val i = Intent(this@GetSmsActivityV2, WebViewActivity::class.java)

                i.putExtra("extraTitle", getString(R.string.privacy_policy))
                i.putExtra("extraURL", getString(R.string.privacy_policy_link))
                startActivity(i)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        // Character ranges of "Договора" and "Политики конфиденциальности" in the text above
        spannableText.setSpan(
            contractClick,
            44,
            52,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both offsets are tied to the literal string, so any edit to its wording has to be
        // matched by new span ranges.
        spannableText.setSpan(
            privacyClick,
            55,
            82,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.agreement.text = spannableText

        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpans,
        // and their onClick never runs.
        binding.agreement.movementMethod = LinkMovementMethod.getInstance()
    }
}
