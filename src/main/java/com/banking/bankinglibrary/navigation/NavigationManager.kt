package com.banking.bankinglibrary.navigation

import android.content.Intent
import android.net.Uri
import app.configuration.ConfigRegistry
import app.sso.SsoLauncher
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.utils.Utils
import logging.AppLog

/**
 * The app's navigation: the items of the FI configuration's navigation section, where each one
 * sits (its first-level item is its bottom-nav tab, the tab's menu id being its position), and the
 * screen each one opens. The items are read on first use and kept until [clear].
 */
object NavigationManager {

    private const val APP_PACKAGE = "com.banking.bankinglibrary"
    private const val SSO_SCREEN = "$APP_PACKAGE.activities.SSOBrowserActivity"

    private var items: List<Item>? = null
    private var lastRequest: NavigationRequest? = null

    /** The last request navigated; the screen it opened reads its item from here. */
    @JvmStatic
    fun getLastRequest(): NavigationRequest? = lastRequest

    /** The first-level items, which are the bottom-nav tabs; empty until the section is loaded. */
    fun getBottomNavItems(): List<Item> {
        items?.let { return it }
        val navigation = ConfigRegistry.get(Navigation::class.java) ?: return emptyList()
        return (navigation.items ?: emptyList()).also { items = it }
    }

    /** Every item, each before the items nested under it. */
    fun getAllItems(): List<Item> {
        val all = ArrayList<Item>()
        fun addAll(list: List<Item>?) {
            list?.forEach { all.add(it); addAll(it.items) }
        }
        addAll(getBottomNavItems())
        return all
    }

    fun findItem(id: String?): Item? = getAllItems().firstOrNull { it.featureId == id }

    /** The items with these feature ids, in that order; ids not found are left out. */
    fun getItems(ids: List<String>?): List<Item> = ids.orEmpty().mapNotNull { findItem(it) }

    fun findSsoItem(url: String?): Item? = getAllItems().firstOrNull { it is SSOItem && it.url == url }

    fun findItemByName(name: String?): Item? = getAllItems().firstOrNull { it.fetchLabel() == name }

    fun findItemByNavId(navId: String?): Item? = navId?.toIntOrNull()?.let { getBottomNavItems().getOrNull(it) }

    /** The items from the first level down to [item] itself; empty when it is not in the navigation. */
    fun getPathFor(item: Item?): List<Item> {
        fun search(list: List<Item>?, path: List<Item>): List<Item>? {
            list?.forEach { candidate ->
                val here = path + candidate
                if (candidate === item) return here
                search(candidate.items, here)?.let { return it }
            }
            return null
        }
        return search(getBottomNavItems(), emptyList()).orEmpty()
    }

    /** The static items by their id in lower case. */
    fun getStaticNavigationItems(): Map<String, StaticNavigationItem> =
        StaticNavigationItem.values().associateBy { it.id.lowercase() }

    /** The bottom-nav id of the tab for [item], or -1 when it has none. */
    fun getNavItemId(item: StaticNavigationItem): Int = getBottomNavItems().indexOfFirst { it.featureId == item.id }

    /** The bottom-nav id of the tab labelled [title], or -1 when there is none. */
    fun getNavItemIdByTitle(title: String?): Int = getBottomNavItems().indexOfFirst { it.fetchLabel() == title }

    /**
     * The screen [item] opens: the web page of an SSO item, or the app's screen for a static item.
     * Null when the app has no screen for it.
     */
    fun resolveDestination(item: Item?): Intent? {
        if (item == null) return null
        if (item is SSOItem) {
            return Intent().setClassName(APP_PACKAGE, SSO_SCREEN)
                .putExtra("KEY_SSO_REQUEST_URL", item.url)
                .putExtra("KEY_SSO_WEBVIEW_TITLE", item.fetchLabel())
        }
        val static = StaticNavigationItem.values().firstOrNull { it.id == item.featureId }
        // Crypto opens only in an app built with NYDIG turned on.
        if (static == StaticNavigationItem.NYDIG && !Utils.isNydigEnabled()) return null
        val screen = static?.screen ?: return null
        return Intent().setClassName(APP_PACKAGE, screen)
    }

    /**
     * Opens the request's destination (resolved from its item when it has none) from its activity,
     * telling the screen which tab to select and whether it is a tab itself. A deep link's URL
     * becomes the intent's data. Without a destination only the request is kept.
     */
    fun navigate(request: NavigationRequest) {
        lastRequest = request
        val item = request.item
        val activity = request.activity
        // An app screen opens an SSO item's site through the SSO launcher: a deep link with the
        // site's signature, a menu item in the SSO browser or, before login, a browser tab.
        if (item is SSOItem && activity is IFSActivityController) {
            if (request.fromDeepLink) {
                SsoLauncher.openDeeplink(activity, item.featureId, item.url, item.fetchLabel(), false)
            } else {
                SsoLauncher.launchSso(activity, item.featureId, item.url, item.fetchLabel(), null, SsoLauncher.getSsoSignature())
            }
            return
        }
        val intent = request.destination ?: resolveDestination(request.item)
        if (intent == null) {
            AppLog.log("No screen for navigation item %s", request.item?.featureId)
            return
        }
        val path = request.path ?: getPathFor(request.item)
        var navId = path.firstOrNull()?.let { getBottomNavItems().indexOf(it) } ?: -1
        if (navId < 0) {
            navId = request.selectedNavId
        }
        if (navId >= 0) {
            intent.putExtra("BOTTOM_NAV_SELECTION_ID", navId)
        }
        intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", path.size == 1)
        request.deepLinkUrl?.let { intent.data = Uri.parse(it) }
        // The feature opened is the last launched (the More page and the tabs compare with it).
        request.item?.let { Utils.setLastLaunchId(it.featureId) }
        request.activity.startActivity(intent)
    }

    /** Drops the loaded items, the last request and the features last opened, as at logout. */
    fun clear() {
        items = null
        lastRequest = null
        Utils.setLastLaunchId(null)
        Utils.setAuthorizationToken(null)
    }
}
