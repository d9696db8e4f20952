package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.MoreFooterAdapter
import com.banking.bankinglibrary.adapters.MoreOptionsAdapter
import com.banking.bankinglibrary.adapters.QuickActionBarAdapter
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.Utils
import app.sso.AccountsDisplayState
import app.session.SessionManager
import tracking.AnalyticsTracker

/**
 * The More screen, built from the "More" widgets: toolbar, quick action bar, sectioned navigation
 * list and footer notes.
 */
class MoreOptionsFragment : BaseFragment() {
    private lateinit var moreOptionsRecyclerAdapter: MoreOptionsAdapter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mParentView = inflater.inflate(R.layout.more_option_fragment_ui_refresh, container, false)
        return mParentView
    }

    /**
     * Runs after mParentView is inflated. setupOptionsRecycler must run before onStop, because
     * onStop reads the lateinit adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        setupQuickActionBar()
        setupOptionsRecycler()
        setupFooterList()
    }

    override fun onStop() {
        super.onStop()
        // persist the state of each section header
        val holder = moreOptionsRecyclerAdapter.getSectionState()
        // Header states are stored by section position, under separate keys for logged in and
        // logged out. If the section order changes, saved states apply to different sections.
        for (i in holder.expandedStates.indices) {
            if (SessionManager.getInstance().isLoggedIn) {
                PreferenceUtils.putBoolean("post_login_section_header_$i", holder.expandedStates[i])
            } else {
                PreferenceUtils.putBoolean("pre_login_section_header_$i", holder.expandedStates[i])
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = mParentView.findViewById<Toolbar>(R.id.more_options_toolbar)
        toolbar.setBackgroundColor(BrandingColors.getBackgroundColor())
        val title = mParentView.findViewById<TextView>(R.id.toolbar_title)
        title.setTextColor(BrandingColors.getForegroundColor())
        title.text = Utils.getStringResource(R.string.more_screen_title)
        title.contentDescription = Utils.getStringResource(R.string.more_screen_title)

        // When opened as a bottom navigation item, the toolbar gets no navigation icon and no back
        // handler.
        var isBottomNavigationMenuItem = requireArguments().getBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)

        if (isBottomNavigationMenuItem) {
            toolbar.navigationIcon = null
        } else {
            toolbar.navigationIcon = ColorConfig.getNavigationIcon(BrandingColors.getForegroundColor())
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        val settingImageView = mParentView.findViewById<ImageView>(R.id.my_profile_more_screen_icon)

        val navigationManager = NavigationManager

        // The settings icon is hidden only when neither settings item exists.
        if (null == navigationManager.findItem("Settings") && null == navigationManager.findItem("MySettings.Page")) {
            settingImageView.visibility = View.GONE
        } else {
            settingImageView.visibility = View.VISIBLE
            settingImageView.setColorFilter(BrandingColors.getForegroundColor())

            var settingItem: Item? = navigationManager.findItem("Settings")

            // "MySettings.Page" takes precedence over "Settings" when both exist.
            if (null != navigationManager.findItem("MySettings.Page")) {
                settingItem = navigationManager.findItem("MySettings.Page")
            }

            settingItem?.loadIcon(settingImageView)
            settingImageView.contentDescription = settingItem?.fetchLabel()

            settingImageView.setOnClickListener {
                // The host activity must implement IFSActivityController, or the cast throws on
                // click.
                val activityCallback = activity as IFSActivityController

                val navigationDataListener = NavigationRequest.Builder(activityCallback)
                        .setItem(settingItem)

                navigationManager.navigate(
                    navigationDataListener.setDestination(
                        navigationManager.resolveDestination(
                            settingItem
                        )
                    ).setLaunchId(
                        Utils.getLastLaunchId()
                    ).build()
                )
            }
        }

        val deLinkImageView = mParentView.findViewById<ImageView>(R.id.logout_icon)
        // The logout icon is shown only to a logged in user.
        if (SessionManager.getInstance().isLoggedIn) {
            deLinkImageView.visibility = View.VISIBLE
            deLinkImageView.contentDescription = Utils.getStringResource(R.string.logout_keyword)
            deLinkImageView.setColorFilter(BrandingColors.getForegroundColor())

            deLinkImageView.setOnClickListener {
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                logout()
            }
        } else {
            deLinkImageView.visibility = View.GONE
        }
    }

    private fun setupQuickActionBar() {
        val quickActionBarWidget = AccountsDisplayState.getWidget(
                Widget.Type.QUICK_ACTION_BAR, "More")

        if (null != quickActionBarWidget) {
            val navigationManager = NavigationManager
            val quickActionBarItems = navigationManager.getItems(
                    (quickActionBarWidget as QuickActionBarWidget).itemIds)

            // The bar layout is made visible only when the widget resolves to at least one item.
            if (quickActionBarItems != null && quickActionBarItems.isNotEmpty()) {
                val quickActionBarRecyclerView = mParentView.findViewById<RecyclerView>(R.id.quick_action_bar_recycler_view)
                quickActionBarRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                quickActionBarRecyclerView.adapter = QuickActionBarAdapter(quickActionBarItems)

                val linearLayout = mParentView.findViewById<LinearLayout>(R.id.quick_action_bar_horizontal_linear_layout)
                linearLayout.setBackgroundColor(BrandingColors.getBackgroundColor())
                linearLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun setupOptionsRecycler() {
        val sections = buildNavigationSections()
        val recyclerView = mParentView.findViewById<RecyclerView>(R.id.more_recycler_view)

        moreOptionsRecyclerAdapter = MoreOptionsAdapter(sections, true)
        // restore the saved state of each section header
        val holder = moreOptionsRecyclerAdapter.getSectionState()
        // Missing keys default to expanded. States are restored before the adapter is attached, so
        // the first layout already uses them.
        for (i in holder.expandedStates.indices) {
            if (SessionManager.getInstance().isLoggedIn) {
                holder.expandedStates[i] = PreferenceUtils.getBooleanWithDefault("post_login_section_header_$i", true)
            } else {
                holder.expandedStates[i] = PreferenceUtils.getBooleanWithDefault("pre_login_section_header_$i", true)
            }
        }

        recyclerView.layoutManager = createGridLayoutManager(moreOptionsRecyclerAdapter)
        recyclerView.adapter = moreOptionsRecyclerAdapter
    }

    private fun createGridLayoutManager(adapter: MoreOptionsAdapter): GridLayoutManager {
        // Two spans. MoreSpanSizeLookup gives each row one or both.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = MoreSpanSizeLookup(adapter)
        return gridLayoutManager
    }

    private fun setupFooterList() {
        // Every NOTE widget on the More page is expected to be a NoteWidget. The footer stays
        // hidden when there are none.
        val footerWidgets = AccountsDisplayState.getWidgets(
                Widget.Type.NOTE, "More") as List<NoteWidget>

        if (footerWidgets.isNotEmpty()) {
            val footerRecyclerView = mParentView.findViewById<RecyclerView>(R.id.more_footer_recycler_view)
            footerRecyclerView.visibility = View.VISIBLE

            val adapter = MoreFooterAdapter(
                    footerWidgets)
            footerRecyclerView.adapter = adapter
            footerRecyclerView.layoutManager = LinearLayoutManager(activity)
        }
    }

    /**
     * Consecutive plain items form an untitled section. Each MENU_GROUP becomes a titled section
     * holding its child items. For example [A, B, G(x, y), C] gives ["" A B], [G x y], ["" C].
     */
    private fun buildNavigationSections(): List<MorePageNavigationSection> {
        val sections: MutableList<MorePageNavigationSection> = ArrayList()
        var menuSectionItems = ArrayList<Item>()
        val navigationManager = NavigationManager

        val morePageSections = AccountsDisplayState.getWidget(
                Widget.Type.NAVIGATION_LIST, "More")

        if (null != morePageSections) {
            val allItems = navigationManager.getItems((morePageSections as NavigationListWidget).itemIds)

            for (item in allItems) {
                when (item.type) {
                    Item.Type.MENU_GROUP -> {
                        // Pending plain items are flushed first, so sections keep the order of the
                        // item list.
                        if (menuSectionItems.size > 0) {
                            sections.add(MorePageNavigationSection("", null,
                                    menuSectionItems))
                        }

                        // A new list, not clear(), because the added section still holds the
                        // previous list.
                        menuSectionItems = ArrayList()

                        sections.add(MorePageNavigationSection(item.fetchLabel(),
                                item.iconUrl, navigationManager.getItems(
                                (item as SectionItem).itemIds)))
                    }
                    else -> menuSectionItems.add(item)
                }
            }

            // Plain items after the last group form a final untitled section.
            if (menuSectionItems.size > 0) {
                sections.add(MorePageNavigationSection("", null,
                        menuSectionItems))
            }
        }
        return sections
    }

    private class MoreSpanSizeLookup(
            private val adapter: MoreOptionsAdapter
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // In two column mode most items take one span. Otherwise every row takes both spans,
            // which gives a single column.
            if (AccountsDisplayState.getColumnCount() == NavigationListWidget.ColumnCount.TWO_COLUMN ) {
                val section = adapter.getSectionState().getSection(adapter.getSectionState().getSectionIndex(position))
                // view type 1 takes the full row for an untitled or single item section
                if (adapter.getItemViewType(position) == 1 &&
                        (section.title?.isEmpty() == true || section.itemCount == 1)) {
                    return 2
                }

                // view type 2 always takes the full row
                return if (adapter.getItemViewType(position)
                        == 2) 2 else 1
            }

            // Single column mode: full width for every position.
            return 2
        }
    }

    companion object
}
