// Stand-in for Bukkit's player events.
package org.bukkit.event.player

import org.bukkit.block.Sign
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.block.Action

/**
 * clickedBlock is never null here; Bukkit's may be null.
 */
class PlayerInteractEvent(player: Player, val action: Action, val clickedBlock: Sign) : Event(player)
