/*
 * Shows a five-page walkthrough in a ViewPager with a tab indicator, and leaves it either through
 * the cancel button or by pressing Next on the last page. Both exits record that the intro was
 * shown, then either just finish when opened from support, or start MainActivity or
 * GetSmsActivityV2, depending on the TAG extra, before finishing. onLastPage is shared by the Next
 * handler and the tab listener: the listener updates it whenever a page is selected, and Next
 * reads it before moving on. dataManager is injected in onCreate, so it is ready before any click.
 */
package tech.selrilin.osamokatapp.ui.intro

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.data.DataManager
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2
import tech.selrilin.osamokatapp.ui.main.MainActivity

class IntroActivity : AppCompatActivity() {
    var introViewPagerAdapter: IntroViewPagerAdapter? = null
    var tabIndicator: TabLayout? = null
    var btnNext: Button? = null
    var cancelButton: ImageButton? = null
    /**
     * Page index read from the pager by the Next button; it is incremented and then passed back to
     * setCurrentItem.
     */
    var position = 0
    /**
     * Used as a flag: 1 once the last page is selected, 0 otherwise.
     */
    var onLastPage = 0
    private var nextActivity = false
    private var fromSupport = false
    @Inject
    lateinit var dataManager: DataManager
    private var screenPager: ViewPager? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)
        App.getInstance().component.inject(this)

        // A missing TAG extra counts as true, so leaving the intro opens MainActivity unless the
        // caller passed false.
        nextActivity = intent.getBooleanExtra("TAG", true)
        // When set, leaving only closes this screen and starts no other activity.
        fromSupport = intent.getBooleanExtra("FROM_SUPPORT", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.decorView.systemUiVisibility = 0
        }
        this.window.statusBarColor = this.resources.getColor(R.color.colorPrimaryDark)
        // Lets the content be laid out beneath the status bar, whose color is set just before.
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        btnNext = findViewById(R.id.btn_next)
        tabIndicator = findViewById(R.id.tab_indicator)
        cancelButton = findViewById(R.id.cancel_button)

        val mList = arrayListOf<ScreenItem>(
                ScreenItem(R.drawable.instr_1, getString(R.string.first_step), getString(R.string.first_step_descr)),
                ScreenItem(R.drawable.instr_2, getString(R.string.second_step), getString(R.string.second_step_descr)),
                ScreenItem(R.drawable.instr_3, getString(R.string.third_step), getString(R.string.third_step_descr)),
                ScreenItem(R.drawable.instr_4, getString(R.string.fourth_step), getString(R.string.fourth_step_descr)),
                ScreenItem(R.drawable.instr_5, getString(R.string.fifth_step), getString(R.string.fifth_step_descr))
        )

        // ini viewpager
        screenPager = findViewById(R.id.screen_viewpager)
        introViewPagerAdapter = IntroViewPagerAdapter(this, mList)
        screenPager?.adapter = introViewPagerAdapter


        // setup tablayout with viewpager
        tabIndicator?.setupWithViewPager(screenPager)
        // Must run after setupWithViewPager, which creates the tab views; making them unclickable
        // means tapping an indicator dot does not change the page.
        disableTabSwipe(tabIndicator)


        // cancel button click listener
        cancelButton?.setOnClickListener(View.OnClickListener {
            // Saved before any navigation, so the flag is recorded on every exit path.
            dataManager.saveIntroWasShown()
            if (fromSupport) {
                finish()
                return@OnClickListener
            }
            // true opens MainActivity and false opens GetSmsActivityV2; in both cases this
            // activity finishes afterwards.
            if (nextActivity) {
                val mainActivity = Intent(this@IntroActivity, MainActivity::class.java)
                startActivity(mainActivity)
            } else {
                val getSmsActivity = Intent(this@IntroActivity, GetSmsActivityV2::class.java)
                startActivity(getSmsActivity)
            }
            finish()
        })

        btnNext?.setOnClickListener(View.OnClickListener {
            // onLastPage is 1 only when the last page was reached before this press, so this press
            // leaves the intro.
            if (onLastPage == 1) {
                // Same exit sequence as the cancel button.
                dataManager.saveIntroWasShown()
                if (fromSupport) {
                    finish()
                    return@OnClickListener
                }
                if (nextActivity) {
                    val mainActivity = Intent(this@IntroActivity, MainActivity::class.java)
                    startActivity(mainActivity)
                } else {
                    val getSmsActivity = Intent(this@IntroActivity, GetSmsActivityV2::class.java)
                    startActivity(getSmsActivity)
                }
                finish()
            }
            // With five pages, a press on index 3 moves to index 4. Selecting that tab sets
            // onLastPage to 1, so the next press exits.
            position = screenPager?.currentItem!!
            // The page shown at this press sets the flag: with five pages, indices 0 to 3 clear it
            // and index 4 sets it.
            if (position < mList.size - 1) {
                onLastPage = 0
            }
            if (position == mList.size - 1) {
                onLastPage = 1
            }
            if (position < mList.size) {
                position++
                screenPager?.setCurrentItem(position)
            }
        })

        // tablayout add change listener
        tabIndicator?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // This keeps onLastPage in step with swipes and page changes, so the last page is ready
            // to exit on the next press.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position < mList.size - 1) {
                    onLastPage = 0
                }
                if (tab.position == mList.size - 1) {
                    onLastPage = 1
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun disableTabSwipe(tablayout: TabLayout?) {
        // The !! throws NullPointerException when tablayout is null; every touchable descendant,
        // which includes the tab views, is made non-clickable.
        for (view in tablayout!!.touchables) {
            view.isClickable = false
        }
    }
}
