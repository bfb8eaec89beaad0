/*
 * Shows the support contacts for one city and lets the user switch cities. onStart shows the
 * progress bar and asks SupportViewModel to fetch. The contacts observer hides the progress bar,
 * picks the saved city or the first one, and sets currentCity. The currentCity observer updates
 * the city button, shows the title and rebuilds the rows through refresh. Row taps reach
 * onFormItemClick, which opens mail, a Telegram link, WhatsApp, the FAQ web view or the intro,
 * while tapping the title opens a popup of cities that sets currentCity again.
 */
package tech.selrilin.osamokatapp.ui.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.databinding.ActivitySupportV2Binding
import tech.selrilin.osamokatapp.model.CitySupport
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton
import tech.selrilin.osamokatapp.ui.intro.IntroActivity
import tech.selrilin.osamokatapp.ui.profile.MyAdapter
import tech.selrilin.osamokatapp.ui.profile.MyAdapter.ListItem
import tech.selrilin.osamokatapp.ui.profile.WebViewActivity
import tech.selrilin.osamokatapp.utils.AlertManager

/**
 * The row ids below are the ListItem ids given to MyAdapter and compared in onFormItemClick,
 * whereas popup menu items use the city ids instead.
 */
class SupportActivityV2 : ActivityWithExitButton(), MyAdapter.OnFormItemListener, PopupMenu.OnMenuItemClickListener {
    private lateinit var binding: ActivitySupportV2Binding
    private val ITEM_ID_CALL                        = 6   //WhatsApp
    private val ITEM_ID_MESSAGE                     = 7   //e-mail
    private val ITEM_ID_TELEGRAM_BOT                = 8   //telegram
    private val ITEM_ID_FAQ                         = 9
    private val FIRST_STEPS                         = 11

    /**
     * The same list is reused and cleared on every refresh, so switching cities never stacks rows
     * from the previous city.
     */
    private val staticItems = ArrayList<MyAdapter.ListItem>()
    private var myAdapter: MyAdapter? = null

    private lateinit var supportViewModel: SupportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection fills userRepository, which getSupInfo, getCitySupport and saveCitySupport all
        // read, so it has to happen before onStart calls getSupInfo.
        supportViewModel = ViewModelProviders.of(this).get(SupportViewModel::class.java)
        App.getInstance().component.inject(supportViewModel)

        myAdapter = MyAdapter(layoutInflater)
        myAdapter?.setOnItemClickListener(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Fires for the first load and for every popup choice, so all rows are rebuilt from the
        // newly chosen city's fields.
        supportViewModel.currentCity.observe(this, Observer { cityInfo ->
            binding.cityButton.text = cityInfo.city
            binding.title.visibility = View.VISIBLE
            refresh(cityInfo)
        })
        supportViewModel.contacts.observe(this, Observer { supportResult: SupInfoResult? ->
            if (supportResult == null) {
                return@Observer
            }

            // The progress bar is hidden whether the result is a success or an error.
            binding.progBar.visibility = View.GONE
            val success = supportResult.success
            success?.let { response ->
                val contacts = response.contacts
                // -69 means no city has been saved yet
                if (supportViewModel.getCitySupport() != -69) {
                    // Example: with saved id 3 and contacts with ids 1, 3 and 5, the city with id
                    // 3 is chosen; a saved id not in the list falls back to the first entry.
                    supportViewModel.currentCity.value = contacts.firstOrNull { it?.id == supportViewModel.getCitySupport()
                        } ?: contacts[0]
                } else {
                    supportViewModel.currentCity.value  = contacts[0]
                }
            }

            // Checked separately from success, so an error alert is shown independently of the
            // city handling above.
            val error = supportResult.error
            if (error != null) {
                AlertManager.showErrorAlert(this, error.errorMessage)
            }
        })

        binding.title.setOnClickListener { view -> showPopupMenu(view) }
    }

    override fun onFormItemClick(item: MyAdapter.ListItem) {
        // Read at tap time from the current city, so the actions match the rows that refresh built
        // for it.
        val email   = supportViewModel.currentCity.value?.email
        val telegram = supportViewModel.currentCity.value?.telegram
        val whatsApp = supportViewModel.currentCity.value?.whatsapp
        val faq =  supportViewModel.currentCity.value?.faq

        if (item.id == ITEM_ID_MESSAGE) {
            // ACTION_SENDTO with a mailto URI restricts the chooser to mail apps. If there is none,
            // the tap does nothing.
            try {
                val mailto = Uri.fromParts("mailto", email, null)
                startActivity(Intent(Intent.ACTION_SENDTO, mailto))
            } catch (ignored: ActivityNotFoundException) {}
        } else if (item.id == ITEM_ID_TELEGRAM_BOT) {
            try {
                val url = "https://t.me/" + telegram?.replace("@", "")
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (ignored: ActivityNotFoundException) {}
        } else if (item.id == ITEM_ID_FAQ) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("extraTitle", getString(R.string.title_activity_faq))
            intent.putExtra("extraURL", faq)
            startActivity(intent)
        } else if (item.id == ITEM_ID_CALL) {
            val pm: PackageManager = packageManager
            try {
                val waIntent = Intent(Intent.ACTION_VIEW)
                // getPackageInfo throws NameNotFoundException when WhatsApp is not installed, so
                // it works as the install check before the link is opened.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)
                waIntent.data = Uri.parse("https://wa.me/$whatsApp")
                startActivity(waIntent)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            }
        } else if (item.id == FIRST_STEPS) {
            val intent = Intent(this, IntroActivity::class.java)
            // The flag tells IntroActivity that it was opened from the support screen.
            intent.putExtra("FROM_SUPPORT", true)
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so contacts are fetched again and the progress
        // bar stays until the contacts observer hides it.
        binding.progBar.visibility = View.VISIBLE
        supportViewModel.getSupInfo()
    }

    private fun refresh(currentCity: CitySupport) {
        staticItems.clear()
        // The rows appear in the order added here: header, email, WhatsApp, Telegram, first steps,
        // FAQ.
        staticItems.add(ListItem(MyAdapter.ItemsTypes.HEADER, "O, SAMOKAT!"))
        staticItems.add(
            ListItem(
                MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_support_email_label)
            )
                .setID(ITEM_ID_MESSAGE).setUserText(currentCity.email)
        )
        staticItems.add(
            ListItem(
                MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_support_call_us_label)
            )
                .setID(ITEM_ID_CALL).setUserText(currentCity.whatsapp)
        )
        staticItems.add(
            ListItem(
                MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_support_telegram_label)
            )
                .setID(ITEM_ID_TELEGRAM_BOT).setUserText(currentCity.telegram)
        )
        staticItems.add(
            ListItem(MyAdapter.ItemsTypes.TEXTVIEW_WITH_NARROW, getString(R.string.answers_and_questions))
                    .setID(FIRST_STEPS)
        )
        staticItems.add(
            ListItem(MyAdapter.ItemsTypes.TEXTVIEW_WITH_NARROW, getString(R.string.account_support_faq))
                .setID(ITEM_ID_FAQ)
        )

        // The adapter is reset, given the new list and installed into scrollableLayout in that
        // order, and onStop also resets it.
        myAdapter?.reset()
        myAdapter?.setItems(staticItems)
        myAdapter?.installOn(binding.scrollableLayout)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes every observer this activity registered on both LiveData fields.
        supportViewModel.currentCity.removeObservers(this)
        supportViewModel.contacts.removeObservers(this)
    }

    override fun onStop() {
        super.onStop()
        // The title stays hidden until the next fetch sets currentCity and its observer shows the
        // title again.
        binding.title.visibility = View.GONE
        myAdapter?.reset()
    }

    fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)

        // Each menu item uses the city id as its item id and the list index as its order, and no
        // items are added before contacts have loaded.
        supportViewModel.contacts.value?.success?.contacts?.let {
            for ((i, city) in it.withIndex()) {
                popup.menu.add(0, city.id, i, city.city)
            }
        }

        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        supportViewModel.contacts.value?.success?.contacts?.let { contacts ->
            contacts.forEach {
                if (it.id == item?.itemId) {
                    // Saving the id lets the next fetch select this city through getCitySupport.
                    supportViewModel.saveCitySupport(it.id)
                    binding.cityButton.text = it.city
                    supportViewModel.currentCity.value = it
                }
            }
        }

        // Returning true marks the click as handled even if no city matched.
        return true
    }
}
