// Stand-in for Vault and an economy plugin, balances kept in memory.
package net.milkbowl.vault.economy

import java.util.Locale
import org.bukkit.OfflinePlayer
import org.bukkit.plugin.java.JavaPlugin

interface Economy {
    fun getBalance(player: OfflinePlayer): Double
    fun format(amount: Double): String
}

class Vault : JavaPlugin(), Economy {
    val balances = HashMap<String, Double>()

    /**
     * Registers itself as the Economy provider, which Vault alone does not do.
     */
    override fun onEnable() = server.register(Economy::class.java, this)
    override fun getBalance(player: OfflinePlayer) = balances[player.name] ?: 0.0
    override fun format(amount: Double) = "$%,.2f".format(Locale.US, amount)
}
