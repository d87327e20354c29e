/*
 * Provides a bottom-navigation menu that rejects submenus and makes each added item exclusively
 * checkable, so that at most one item in its group is checked. It keeps its own reference to the
 * callback it is given and exposes a maximum item count of 5 through its companion.
 */
package com.heytap.nearx.uikit.internal.widget.navigation

import android.content.Context
import android.view.MenuItem
import android.view.SubMenu
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

class BottomNavigationMenu(context: Context) : MenuBuilder(context) {

    companion object {
        private var maxItemCount = 5

        fun getMaxItemCount() = maxItemCount
    }

    private var callback: Callback? = null

    override fun addSubMenu(group: Int, id: Int, categoryOrder: Int, title: CharSequence): SubMenu {
        throw UnsupportedOperationException("BottomNavigationView does not support submenus")
    }

    override fun addInternal(group: Int, id: Int, categoryOrder: Int, title: CharSequence): MenuItem {
        // Item-change dispatch is paused while the item is added and configured, and resumed at
        // the end, so listeners see the item only after it is exclusive-checkable.
        stopDispatchingItemsChanged()
        val item: MenuItem = super.addInternal(group, id, categoryOrder, title)
        if (item is MenuItemImpl) {
            item.isExclusiveCheckable = true
        }
        startDispatchingItemsChanged()
        return item
    }

    override fun setCallback(cb: Callback?) {
        super.setCallback(cb)
        // Kept alongside the superclass copy so this class holds its own reference to the current
        // callback.
        callback = cb
    }
}
