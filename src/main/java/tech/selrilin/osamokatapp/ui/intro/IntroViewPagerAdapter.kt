/*
 * Feeds the intro pager: each ScreenItem becomes one inflated page with its image, title and text.
 * The page view itself serves as the pager's key. instantiateItem adds the view to the container
 * and returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package tech.selrilin.osamokatapp.ui.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import tech.selrilin.osamokatapp.R

data class ScreenItem(@DrawableRes val image: Int, val title: String, val text: String)

/** One intro page per item: its image, title and text. */
class IntroViewPagerAdapter(private val context: Context, private val items: List<ScreenItem>) : PagerAdapter() {
    override fun getCount() = items.size

    /**
     * instantiateItem returns the page view as the key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, because the page is added to the container by hand just
        // below.
        val page = LayoutInflater.from(context).inflate(R.layout.item_intro, container, false)
        page.findViewById<ImageView>(R.id.intro_img).setImageResource(items[position].image)
        page.findViewById<TextView>(R.id.intro_title).text = items[position].title
        page.findViewById<TextView>(R.id.intro_text).text = items[position].text
        container.addView(page)
        return page
    }

    /**
     * The key is the page view, so it can be cast back and removed directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
