package tech.selrilin.osamokatapp.ui.carinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.databinding.ActivitySimpleInfoBinding

/** An info screen: rows in [adapterRootView] and one button, labelled [buttonText], that closes it. */
open class SimpleInfoActivity(@StringRes private val buttonText: Int) : ActivityWithExitButton() {
    lateinit var adapterRootView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimpleInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapterRootView = binding.scrollableLayout
        binding.butOk.setText(buttonText)
        binding.butOk.setOnClickListener { finish() }
    }
}

/** A row of a [BaseAdapter]. */
interface BaseItem {
    fun createView(inflater: LayoutInflater, parent: ViewGroup): View
}

/** A title with its description. */
class BigHeaderItem(private val title: String, private val description: String) : BaseItem {
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.item_big_header, parent, false).apply {
            findViewById<TextView>(R.id.header_title).text = title
            findViewById<TextView>(R.id.header_descr).text = description
        }
}

/** Puts its items' views into a group; a tap on one goes to [listener]. */
class BaseAdapter(private val listener: ((BaseItem) -> Unit)?) {
    val items = ArrayList<BaseItem>()

    fun installOn(group: ViewGroup, inflater: LayoutInflater) {
        for (item in items) {
            group.addView(item.createView(inflater, group).apply {
                listener?.let { l -> setOnClickListener { l(item) } }
            })
        }
    }
}
