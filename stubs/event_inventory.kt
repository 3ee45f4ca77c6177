// Stand-in for Bukkit's inventory events.
package org.bukkit.event.inventory

import org.bukkit.entity.Player
import org.bukkit.event.Event

class InventoryClickEvent(player: Player) : Event(player) {
    val view get() = player.openInventory!!
}
