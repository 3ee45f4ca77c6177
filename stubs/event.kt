// Stand-in for Bukkit's events.
package org.bukkit.event

import org.bukkit.block.Sign
import org.bukkit.entity.Player

annotation class EventHandler

interface Listener

/**
 * Every event here is cancellable and carries a player, unlike Bukkit's base Event.
 */
open class Event(val player: Player, val block: Sign? = null) {
    var isCancelled = false
}
