/*
 * Lists the contract and the privacy policy as tappable rows in a vertical layout; a tap opens the
 * web view screen with that entry's title and link. Each row's id is its index in docs, and that
 * index maps a click back to the title and URL strings.
 */
package tech.selrilin.osamokatapp.ui.profile

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton

/** The laws: the contract and the privacy policy, each opening its page. */
class DocsActivity : ActivityWithExitButton(), MyAdapter.OnFormItemListener {
    /**
     * Pairs of a title resource and a link resource, in row order.
     */
    private val docs = listOf(
        R.string.contract to R.string.contract_link,
        R.string.privacy_policy to R.string.privacy_policy_link
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(list)
        MyAdapter(layoutInflater).run {
            // setID stores the row's index into docs; for example, the privacy policy row gets 1.
            setItems(docs.mapIndexed { i, doc ->
                MyAdapter.ListItem(MyAdapter.ItemsTypes.TEXTVIEW_WITH_NARROW, getString(doc.first)).setID(i)
            })
            setOnItemClickListener(this@DocsActivity)
            installOn(list)
        }
    }

    /**
     * item.id is the index set when the rows were built, so both strings come from the same pair.
     */
    override fun onFormItemClick(item: MyAdapter.ListItem) {
        startActivity(Intent(this, WebViewActivity::class.java)
            .putExtra("extraTitle", getString(docs[item.id].first))
            .putExtra("extraURL", getString(docs[item.id].second)))
    }
}
