// Stand-in for Bukkit's block events.
package org.bukkit.event.block

import org.bukkit.block.Sign
import org.bukkit.entity.Player
import org.bukkit.event.Event

class SignChangeEvent(block: Sign, player: Player) : Event(player, block) {
    /**
     * Reads the sign's own lines, where Bukkit's event holds its own copy of the new text.
     */
    fun getLine(index: Int) = block!!.getLine(index)
}

enum class Action { LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK }
