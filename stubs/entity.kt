// Stand-in for Bukkit's players.
package org.bukkit.entity

import org.bukkit.OfflinePlayer
import org.bukkit.inventory.Inventory
import org.bukkit.permissions.Permission

class Player(name: String, private vararg val permissions: String) : OfflinePlayer(name) {
    var openInventory: Inventory? = null

    /**
     * Only names given at construction count, unlike Bukkit, which also applies the permission's
     * default.
     */
    fun hasPermission(permission: Permission) = permission.name in permissions
    fun sendMessage(message: String) = println("$name < $message")
    fun openInventory(inventory: Inventory) {
        openInventory = inventory
    }
}
