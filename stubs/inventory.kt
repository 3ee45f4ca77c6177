// Stand-in for Bukkit's inventories and items.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.inventory.meta.ItemMeta

class Inventory(size: Int, val title: String) {
    val items = arrayOfNulls<ItemStack>(size)
    fun getItem(slot: Int) = items[slot]
    fun setItem(slot: Int, item: ItemStack) {
        items[slot] = item
    }
}

/**
 * itemMeta here is one shared object, not the copy that Bukkit's getItemMeta returns.
 */
class ItemStack(val type: Material) {
    var itemMeta = ItemMeta()
}
