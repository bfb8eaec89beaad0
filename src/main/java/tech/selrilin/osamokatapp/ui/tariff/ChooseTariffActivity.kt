/*
 * Lets the user pick a tariff for a car. The car's rates and subscriptions are loaded through the
 * car info view model and shown as a scrolling list under two headers, with the current choice
 * marked by a check. Each selectable row's id indexes choices, which holds the matching RateView.
 * A tap on such a row returns that RateView as the activity result and closes the screen.
 */
package tech.selrilin.osamokatapp.ui.tariff

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton
import tech.selrilin.osamokatapp.ui.carinfo.CarInfoViewModel
import tech.selrilin.osamokatapp.ui.profile.MyAdapter
import tech.selrilin.osamokatapp.utils.AlertManager

/**
 * The tariffs and subscriptions of car "extraCarId"; the current one ("EXTRA_RATE_VIEW") is marked.
 * A tap returns the chosen one as "extraResTariff".
 */
class ChooseTariffActivity : ActivityWithExitButton(), MyAdapter.OnFormItemListener {
    /**
     * Runs in step with the selectable rows: a row's id is the index of its RateView here. Headers
     * add no entry.
     */
    private val choices = ArrayList<RateView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        // Null when no current tariff was passed, and then no row is checked.
        val current = intent.getSerializableExtra("EXTRA_RATE_VIEW") as RateView?
        val viewModel = ViewModelProviders.of(this).get(CarInfoViewModel::class.java)
        App.getInstance().component.inject(viewModel)
        // A missing car id extra falls back to 0.
        viewModel.getTariffs(intent.getIntExtra("extraCarId", 0)).observe(this) { result ->
            result.error?.let { AlertManager.showErrorAlert(this, it.errorMessage) }
            // After an error, or when there is no success value, the list stays empty.
            val tariffs = result.success ?: return@observe
            val items = ArrayList<MyAdapter.ListItem>()
            fun add(name: String, chosen: Boolean, choice: RateView) {
                items.add(MyAdapter.ListItem(MyAdapter.ItemsTypes.TEXTVIEW_WITH_NARROW, if (chosen) "\u2713 $name" else name)
                    .setID(choices.size))
                choices.add(choice)
            }
            items.add(MyAdapter.ListItem(MyAdapter.ItemsTypes.HEADER, getString(R.string.tariffs_header)))
            // Rates are compared by id with the current rate, and subscriptions with the current
            // subscription.
            tariffs.rates.forEach { add(it.displayName, current?.rate?.id == it.id, RateView(it)) }
            items.add(MyAdapter.ListItem(MyAdapter.ItemsTypes.HEADER, getString(R.string.subscriptions_header)))
            tariffs.subscriptions.forEach { add(it.displayName, current?.abonebent?.id == it.id, RateView(it)) }
            MyAdapter(layoutInflater).run {
                setItems(items)
                setOnItemClickListener(this@ChooseTariffActivity)
                installOn(list)
            }
        }
    }

    override fun onFormItemClick(item: MyAdapter.ListItem) {
        // Header rows keep the default id 0, so without this check a header tap would return the
        // first choice.
        if (item.type == MyAdapter.ItemsTypes.HEADER) return
        // RateView is Serializable, which lets it travel as an intent extra.
        setResult(RESULT_OK, Intent().putExtra("extraResTariff", choices[item.id]))
        finish()
    }
}
