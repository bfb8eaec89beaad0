/*
 * Info screen with an OK button. Its whole content is one big header item, a title and a
 * description from string resources, placed by the shared adapter on the base class's root view.
 */
package tech.selrilin.osamokatapp.ui.needdocs

import android.os.Bundle
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.BaseAdapter
import tech.selrilin.osamokatapp.ui.carinfo.BigHeaderItem
import tech.selrilin.osamokatapp.ui.carinfo.SimpleInfoActivity

/** Which documents are needed and how to send them. */
class NeedDocsActivity : SimpleInfoActivity(R.string.ok) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseAdapter(null).run {
            items.add(BigHeaderItem(getString(R.string.need_docs_title), getString(R.string.need_docs_descr)))
            installOn(adapterRootView, layoutInflater)
        }
    }
}
