/*
 * Builds the account screen as a vertical list of rows handed to MyAdapter, picking the rows from
 * the current user's status held by ProfileViewModel. onCreateView prepares the rows shared by
 * several states and a sign-out row. onActivityCreated obtains and injects the view model. onStart
 * asks it to reload the user and observes userInfoResult, and each change rebuilds the list
 * through refresh. onStop removes that observer and clears a stored error unless its code is 301,
 * while row clicks reach onFormItemClick and are routed by the numeric ids in the companion
 * object.
 */
package tech.selrilin.osamokatapp.ui.profile

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import tech.selrilin.osamokatapp.App
import tech.selrilin.osamokatapp.BuildConfig
import tech.selrilin.osamokatapp.R
import tech.selrilin.osamokatapp.model.User
import tech.selrilin.osamokatapp.ui.carinfo.RentResult
import tech.selrilin.osamokatapp.ui.getsms.GetSmsActivityV2
import tech.selrilin.osamokatapp.ui.profile.MyAdapter.ListItem
import tech.selrilin.osamokatapp.ui.registration.RegActivity
import tech.selrilin.osamokatapp.utils.AlertManager

/**
 * Acts as the row listener for MyAdapter and as the click listener for the social link view
 * inflated in onCreateView.
 */
class ProfileFragment : Fragment(), MyAdapter.OnFormItemListener, View.OnClickListener {

    private var mViewModel: ProfileViewModel? = null
    /**
     * Created once per fragment instance and reused when the view is recreated, which is why it is
     * reset before each install.
     */
    private val adapter: MyAdapter
    private var textViewFullName: TextView? = null
    private var textViewStatus: TextView? = null
    private var progressBar: ProgressBar? = null
    private var loadingPanel: View? = null
    /**
     * Built once in onCreateView and appended as the same instance on every refresh for NEW and
     * signed-in statuses, but never for NO_AUTHED.
     */
    private var signOutItem: MyAdapter.ListItem? = null
    private var staticItems : Array<MyAdapter.ListItem>? = null
    /**
     * A list view over staticItems, added to the rows by every status branch that refresh handles.
     */
    private var staticItemsList : List<MyAdapter.ListItem>? = null

    init {
        adapter = MyAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Looked up in the hosting activity's layout, not the fragment's, so the fragment must
        // already be attached; it covers the screen during logout.
        loadingPanel = activity!!.findViewById(R.id.loadingPanel)
        val socialInstagram = ListItem(MyAdapter.ItemsTypes.CUSTOM_VIEW, "")
        socialInstagram.view = layoutInflater.inflate(R.layout.item_circle_links, null)
        socialInstagram.view
                ?.findViewById<View>(R.id.view_social_instagram)
                ?.setOnClickListener(this);

        // These rows keep this order and always come after the status-specific rows and before the
        // sign-out row or sign-in button.
        staticItems = arrayOf(socialInstagram, ListItem(MyAdapter.ItemsTypes.HEADER, getString(R.string.account_docs_section_header)),
                ListItem(MyAdapter.ItemsTypes.TEXTVIEW_WITH_NARROW, getString(R.string.account_docs_laws))
                        .setID(ITEM_ID_SHOW_LAWS),
                ListItem(MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_docs_about))
                        .setID(ITEM_ID_SHOW_ABOUT)
                        .setUserText(BuildConfig.VERSION_NAME)
        )
        staticItemsList = staticItems!!.asList()
        // The inflater is given to the adapter here, before onViewCreated first installs it.
        adapter.setLayoutInflater(layoutInflater)
        signOutItem = ListItem(MyAdapter.ItemsTypes.CUSTOM_VIEW, "")
                        .setID(ITEM_ID_SIGN_OUT)
        signOutItem?.setView(layoutInflater.inflate(R.layout.button_signout, null))
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * Rebuilds the whole row list from scratch, e.g. an ACTIVE user with a phone, no email,
     * surname "A", name "B" and no middle name gives 7 rows (header, phone, four static rows,
     * sign-out) and the name text "A B ".
     */
    private fun refresh() {
        val listItems: MutableList<ListItem> = ArrayList()
        // Throws if the view model is not yet set or holds no user, so it must only run after
        // onActivityCreated.
        val curUser = mViewModel?.getCurUser()!!

        if (textViewStatus != null)
            textViewStatus!!.text = mViewModel?.getCurUser()?.status?.stringStatus

        when (curUser.status) {
            User.UserStatus.NEW -> {
                listItems.add(ListItem(MyAdapter.ItemsTypes.HEADER, getString(R.string.account_profile_section_header)))
                // In NEW status the phone is read with !!, so a NEW user without a phone throws
                // here.
                listItems.add(ListItem(MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_phone_number_label)).setUserText(curUser.phone!!))

                listItems.addAll(staticItemsList!!)
                signOutItem?.let { listItems.add(it) }

                textViewFullName?.setText(R.string.account_profile_fio_placeholder)
            }
            User.UserStatus.ACTIVE, User.UserStatus.ON_CHECK, User.UserStatus.NEED_DOCS, User.UserStatus.BLOCKED -> {
                listItems.add(ListItem(MyAdapter.ItemsTypes.HEADER, getString(R.string.account_profile_section_header)))

                if (curUser.phone != null)
                    listItems.add(ListItem(MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_phone_number_label)).setUserText(curUser.phone!!))
                if (curUser.email != null)
                    listItems.add(ListItem(MyAdapter.ItemsTypes.LABEL_TEXT, getString(R.string.account_email_label)).setUserText(curUser.email!!))

                listItems.addAll(staticItemsList!!)
                signOutItem?.let { listItems.add(it) }

                // данные о пользователе
                val userDetails = java.lang.StringBuilder()
                // Each present part gets a trailing space except the middle name, so missing parts
                // never leave a double space in the middle.
                if (curUser.surname != null)
                    userDetails.append(curUser.surname + " ")
                if (curUser.name != null)
                    userDetails.append(curUser.name + " ")
                if (curUser.middleName != null)
                    userDetails.append(curUser.middleName)
                textViewFullName?.text = userDetails.toString()
            }
            // A signed-out user gets no profile header and no sign-out row, only the shared rows
            // and a sign-in button.
            User.UserStatus.NO_AUTHED -> {
                listItems.addAll(staticItemsList!!)
                listItems.add(ListItem(MyAdapter.ItemsTypes.BUTTON, getString(R.string.account_sign_in_button)).setID(ITEM_ID_SIGN_IN))

                textViewFullName?.setText(R.string.account_profile_fio_placeholder)
            }
            else -> {
            }
        }

        // установка списка данных аккаунта в адаптер
        val container = view?.findViewById<ViewGroup>(R.id.scrollable_layout)
        // The view is null once it has been destroyed; the built rows are then dropped. Statuses
        // outside the branches above pass an empty list.
        if (container != null) {
            adapter.reset()
            adapter.setItems(listItems)
            adapter.installOn(container)
            adapter.setOnItemClickListener(this)

        }
    }

    /**
     * On first creation mViewModel is still null here, because onActivityCreated runs after this,
     * so the name falls back to the placeholder and the status stays empty until refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.reset()
        // The adapter is installed before any items are set; refresh supplies them once user data
        // arrives.
        adapter.installOn(view.findViewById(R.id.scrollable_layout))

        textViewFullName = view.findViewById(R.id.action_bar_full_name)
        textViewStatus = view.findViewById(R.id.action_bar_status)
        progressBar = view.findViewById(R.id.progressBar)

        // данные о пользователе
        if (textViewFullName != null)
            textViewFullName!!.text = if (mViewModel?.getCurUser() == null || mViewModel?.getCurUser()?.name == null) getString(R.string.account_profile_fio_placeholder)
                                        else mViewModel?.getCurUser()?.name

        if (textViewStatus != null)
            textViewStatus!!.text =
                    mViewModel?.getCurUser()?.status?.stringStatus

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same instance and its userInfoResult survive view
        // recreation; onStart relies on it being set here.
        mViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        App.getInstance().component.inject(mViewModel!!)
    }


    override fun onStart() {
        super.onStart()

        // обновление данных о пользователе
        mViewModel!!.updateUserInfo()

        // управление видимостью прогресс-бара
        progressBar?.visibility = View.VISIBLE

        // The reload is requested before observing, and the progress bar is shown until the
        // observer hides it.
        setUserObserver()
    }

    private fun setUserObserver() {
        // True when no result is stored yet. If a stale result is stored, LiveData delivers it
        // first on observe, which only sets flag, and the next delivery hides the progress bar.
        var flag = mViewModel!!.userInfoResult.value == null
        mViewModel!!.userInfoResult.observe(this, object : androidx.lifecycle.Observer<UserInfoResult?> {

            override fun onChanged(userInfoLoginResult: UserInfoResult?) {

                // Runs before the null check, so even a cleared value rebuilds the list from the
                // current user.
                refresh()

                if (userInfoLoginResult == null)
                    return
                if (flag)
                    progressBar?.visibility = View.GONE
                else
                    flag = true
                if (userInfoLoginResult.success != null) {
                }
                if (userInfoLoginResult.error != null) {
                    // Code 301 shows no alert; the list is rebuilt instead.
                    if (userInfoLoginResult.error!!.errorCode?.toInt() != 301)
                        AlertManager.showErrorAlert(context, userInfoLoginResult.error!!.errorMessage)
                    else
                        refresh()
                }

            }
        })
    }

    override fun onStop() {
        super.onStop()
        if (mViewModel != null && mViewModel?.userInfoResult != null) {
            // Removing the observer here stops the next onStart from stacking a second observer on
            // the same LiveData.
            mViewModel?.userInfoResult?.removeObservers(this)
        }
        if (mViewModel?.userInfoResult?.value?.error != null)
            // A non-301 error is cleared so it is not delivered again on the next start; a 301
            // error is kept and will be redelivered first.
            if (mViewModel?.userInfoResult?.value!!.error!!.errorCode?.toInt() != 301)
                mViewModel?.userInfoResult?.value = null
    }

    /**
     * Rows are matched by the ids set through setID; an id with no branch here, such as
     * ITEM_ID_SHOW_ABOUT, does nothing on click.
     */
    override fun onFormItemClick(item: MyAdapter.ListItem) {
        if (item.id == ITEM_ID_SIGN_IN) {
            val intent = Intent(context, GetSmsActivityV2::class.java)
            // CLEAR_TASK with NEW_TASK empties the current task, so the sign-in screen becomes the
            // only activity and back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        else if (item.id == ITEM_ID_SIGN_OUT) {
            loadingPanel!!.visibility = View.VISIBLE
            // Each click adds a new observer tied to this fragment's lifecycle; a null result is
            // ignored and leaves the loading panel showing.
            mViewModel?.logout()?.observe(this, object : androidx.lifecycle.Observer<RentResult?> {
                override fun onChanged(rentResult: RentResult?) {
                    if (rentResult == null) {
                        return
                    }
                    loadingPanel!!.visibility = View.GONE
                    if (rentResult.success != null) {
                        val intent = Intent(context, GetSmsActivityV2::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    if (rentResult.error != null) {
                        if (rentResult.error!!.errorCode?.toInt() != 301)
                            AlertManager.showErrorAlert(context, rentResult.error!!.errorMessage)
                        else
                            refresh()
                    }
                }
            })
        }
        else if (item.id == ITEM_ID_REG) {
            startActivity(Intent(activity, RegActivity::class.java))
        }
        else if (item.id == ITEM_ID_SHOW_LAWS) {
            startActivity(Intent(context, DocsActivity::class.java))
        }
        else if (item.id == ITEM_ID_CALL) {
            val pm = context!!.packageManager
            try {
                // getPackageInfo throws NameNotFoundException when the named package is absent,
                // which leads to the toast instead of opening the link.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)
                val waIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/+70000000000"))
                startActivity(waIntent)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            }
        }
        else if (item.id == ITEM_ID_MESSAGE) {
            val email = getString(R.string.account_contacts_email);
            // ACTION_SENDTO with a mailto URI built from the resource address lets only mail apps
            // handle it.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            startActivity(intent)
        }
        else if (item.id == ITEM_ID_TELEGRAM_BOT) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.account_contacts_link_tg_bot)))
            startActivity(intent)
        }
        else if (item.id == ITEM_ID_FAQ) {
            val intent = Intent(getContext(), WebViewActivity::class.java)
            // The title and page address travel as string extras under these two keys.
            intent.putExtra("extraTitle", getString(R.string.title_activity_faq))
            intent.putExtra("extraURL", getString(R.string.faq_url))
            startActivity(intent)
        }
        else if (item.id == ITEM_ID_HISTORY) {
            startActivity(Intent(context, HistoryActivity::class.java))
        }
    }

private fun onClickWhatsApp() {
    val pm = context!!.packageManager
    try {
        val number = "0000000000"
        val uri = Uri.parse("smsto:$number")
        val i = Intent(Intent.ACTION_SENDTO, uri)
        i.setPackage("com.whatsapp")
        startActivity(Intent.createChooser(i, ""))
    } catch (e: PackageManager.NameNotFoundException) {
        Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
    }
}
    /**
     * Distinct ids that tag list rows via setID and are compared in onFormItemClick.
     */
    companion object {
        const val ITEM_ID_SIGN_OUT = 1
        const val ITEM_ID_SIGN_IN = 2
        const val ITEM_ID_REG = 3
        const val ITEM_ID_SHOW_LAWS = 4
        const val ITEM_ID_SHOW_ABOUT = 5
        const val ITEM_ID_CALL = 6
        const val ITEM_ID_MESSAGE = 7
        const val ITEM_ID_TELEGRAM_BOT = 8
        const val ITEM_ID_FAQ = 9
        const val ITEM_ID_HISTORY = 10
    }

    /**
     * Only the social link view from onCreateView registers this listener; it opens the resource
     * link with ACTION_VIEW.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.view_social_instagram -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.account_contacts_link_inst))))
        }
    }
}
