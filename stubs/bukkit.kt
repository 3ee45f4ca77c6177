// Stand-in for the Bukkit server and its API.
package org.bukkit

import org.bukkit.block.Sign
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.inventory.Inventory
import org.bukkit.plugin.RegisteredServiceProvider
import org.bukkit.plugin.java.JavaPlugin

object Bukkit {
    /**
     * Can be reassigned, which each test does; Bukkit's setServer throws once a server is set.
     */
    @JvmStatic var server = Server()
    @JvmStatic val pluginManager get() = server
    @JvmStatic fun getWorld(name: String) = server.getWorld(name)
    @JvmStatic fun getOfflinePlayers() = server.players.toTypedArray()
    @JvmStatic fun createInventory(owner: Any?, size: Int, title: String) = Inventory(size, title)
}

class Server {
    private val worlds = HashMap<String, World>()
    val players = ArrayList<OfflinePlayer>()
    private val plugins = HashMap<String, JavaPlugin>()
    private val listeners = ArrayList<Pair<Listener, JavaPlugin>>()
    private val services = HashMap<Class<*>, RegisteredServiceProvider<*>>()
    /**
     * Nothing runs these on its own, unlike Bukkit's scheduler; runTimers runs each once.
     */
    val timers = ArrayList<Runnable>()
    val pluginManager get() = this
    val servicesManager get() = this

    fun getWorld(name: String) = worlds.getOrPut(name) { World(name) }
    fun getPlugin(name: String) = plugins[name]

    fun enablePlugin(plugin: JavaPlugin) {
        plugins[plugin.name] = plugin
        plugin.onEnable()
    }

    fun disablePlugin(plugin: JavaPlugin) {
        plugin.onDisable()
        plugins.remove(plugin.name)
        listeners.removeAll { it.second == plugin }
    }

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        listeners += listener to plugin
    }

    /**
     * Returns the event and runs handlers in registration order; Bukkit's callEvent returns
     * nothing and orders handlers by priority.
     */
    fun <E : Event> callEvent(event: E): E {
        for ((listener) in listeners.toList()) for (method in listener.javaClass.methods) {
            if (method.isAnnotationPresent(EventHandler::class.java) && method.parameterTypes[0].isInstance(event)) method.invoke(listener, event)
        }
        return event
    }

    fun <T> register(service: Class<T>, provider: T) {
        services[service] = RegisteredServiceProvider(provider)
    }

    fun <T> getRegistration(service: Class<T>) = services[service] as RegisteredServiceProvider<T>?
    fun runTimers() = timers.toList().forEach { it.run() }
}

class World(val name: String) {
    private val blocks = HashMap<List<Int>, Sign>()
    fun getBlockAt(x: Int, y: Int, z: Int) = blocks.getOrPut(listOf(x, y, z)) { Sign(this, x, y, z) }
}

open class OfflinePlayer(val name: String) {
    init {
        Bukkit.server.players += this
    }
}

enum class ChatColor(private val code: Char) {
    BLACK('0'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

    override fun toString() = "§$code"
}

enum class Material {
    DIAMOND, EMERALD;

    companion object {
        @JvmStatic fun matchMaterial(name: String) = values().find { it.name.equals(name, true) }
    }
}
