/*
 * A SimpleInfoActivity screen, built with the notice_fuel_ok string, whose onCreate fills a new
 * BaseAdapter with one big header of the act title and description and installs it on
 * adapterRootView.
 */
package tech.selrilin.osamokatapp.ui.inspection

import android.os.Bundle

import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.BaseAdapter
import tech.selrilin.osamokatapp.ui.carinfo.BigHeaderItem
import tech.selrilin.osamokatapp.ui.carinfo.SimpleInfoActivity

class ActActivity1: SimpleInfoActivity(R.string.notice_fuel_ok) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseAdapter(null).run {
            items.add(BigHeaderItem(getString(R.string.title_activity_act), getString(R.string.act_desc)))
            installOn(adapterRootView, layoutInflater)
        }
    }
}
