// Stand-in for Bukkit's scheduler.
package org.bukkit.scheduler

import org.bukkit.plugin.java.JavaPlugin

abstract class BukkitRunnable : Runnable {
    /**
     * Delay and period are ignored; the task runs only through runTimers.
     */
    fun runTaskTimer(plugin: JavaPlugin, delay: Long, period: Long) {
        plugin.server.timers += this
    }
}
