/*
 * Registration form built in code: four text fields with hint resources, then a send button, in a
 * vertical layout. A tap trims the four values and passes them to the profile view model's
 * register. An error result shows an alert and keeps the form open; a success closes the screen.
 */
package tech.selrilin.osamokatapp.ui.registration

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton
import tech.selrilin.osamokatapp.ui.profile.ProfileViewModel
import tech.selrilin.osamokatapp.utils.AlertManager

/** Registration of a new user: surname, name, middle name and e-mail go to the server. */
class RegActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        // The repository has to be injected before register is called from the button.
        App.getInstance().component.inject(viewModel)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The field order must match the destructuring in the click handler: surname, name, middle
        // name, e-mail.
        val fields = listOf(R.string.reg_surname, R.string.reg_name, R.string.reg_middle_name, R.string.reg_email)
            .map { hint -> EditText(this).apply { setHint(hint) }.also { form.addView(it) } }
        form.addView(Button(this).apply {
            setText(R.string.reg_send)
            setOnClickListener {
                // Destructuring takes the first four values by position, so the list has to keep
                // four entries in hint order.
                val (surname, name, middleName, email) = fields.map { it.text.toString().trim() }
                // Each tap starts a new register call, with its own observation tied to this
                // activity.
                viewModel.register(surname, name, middleName, email).observe(this@RegActivity) { result ->
                    result.error?.let { AlertManager.showErrorAlert(this@RegActivity, it.errorMessage) }
                    if (result.success != null) finish()
                }
            }
        })
        setContentView(form)
    }
}
