package com.banking.home.ui

import androidx.appcompat.widget.Toolbar
import com.banking.core.models.response.ActionModel
import header.HeaderModel

/** The home page's toolbar: the header's title and actions, or its own items when the header failed. */
class HomePageToolbar(private val toolbar: Toolbar) {

    /** Items the toolbar offers when the home page's header could not be loaded. */
    enum class ToolbarItem(val actionId: String) { PREFERENCES("preferences") }

    fun show(header: HeaderModel, onAction: (ActionModel) -> Unit) {
        toolbar.title = header.title
        toolbar.menu.clear()
        header.actions.forEach { action ->
            toolbar.menu.add(action.title).setOnMenuItemClickListener { onAction(action); true }
        }
    }

    fun showError(title: String, onItem: (ToolbarItem) -> Unit) {
        toolbar.title = title
        toolbar.menu.clear()
        ToolbarItem.entries.forEach { item ->
            toolbar.menu.add(item.name).setOnMenuItemClickListener { onItem(item); true }
        }
    }
}
