// Stand-in for Bukkit's blocks: a block that may hold a sign.
package org.bukkit.block

import org.bukkit.World

class Sign(val world: World, val x: Int, val y: Int, val z: Int) {
    var lines: Array<String>? = null
        private set
    val state get() = if (lines == null) null else this

    fun place(vararg text: String) {
        lines = Array(4) { text.getOrElse(it) { "" } }
    }

    fun getLine(index: Int) = lines!![index]
    fun setLine(index: Int, line: String) {
        lines!![index] = line
    }

    fun update() {}
}
