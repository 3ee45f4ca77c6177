// Stand-in for Bukkit's plugin base class.
package org.bukkit.plugin.java

import java.io.File
import java.nio.file.Files
import java.util.logging.Logger
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.yaml.snakeyaml.Yaml

abstract class JavaPlugin {
    val name: String = javaClass.simpleName
    val description get() = this
    val logger: Logger = Logger.getLogger(name)
    val server get() = Bukkit.server
    private val file = File("plugins/$name/config.yml")
    /**
     * Set only by saveDefaultConfig here; Bukkit's getConfig loads the file on first use.
     */
    lateinit var config: FileConfiguration

    abstract fun onEnable()
    open fun onDisable() {}

    fun saveDefaultConfig() {
        if (!file.exists()) {
            file.parentFile.mkdirs()
            javaClass.getResourceAsStream("/config.yml")!!.use { Files.copy(it, file.toPath()) }
        }
        config = FileConfiguration(Yaml().load(file.readText()))
    }

    fun saveConfig() = file.writeText(Yaml().dump(config.values))
}
