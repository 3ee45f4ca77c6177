// Example: the server's part, played on the stand-ins: one player writes, right-clicks and uses a sign.
import net.milkbowl.vault.economy.Vault
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.block.Action
import org.bukkit.event.block.SignChangeEvent
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

fun main(args: Array<String>) {
    val server = Bukkit.server
    val sign = server.getWorld("world").getBlockAt(0, 64, 0)
    sign.place("[TopBalance]")
    val vault = Vault()
    val players = args.map {
        val (name, balance) = it.split("=")
        vault.balances[name] = balance.toDouble()
        Player(name, "balancesigns.createsign")
    }
    server.enablePlugin(vault)
    val description = Yaml().load<Map<String, Any>>(ClassLoader.getSystemResourceAsStream("plugin.yml"))
    // Bukkit's loader does this from each jar's plugin.yml; here the main class is built by hand
    // through its no-argument constructor.
    val plugin = Class.forName(description["main"] as String).getConstructor().newInstance() as JavaPlugin
    server.enablePlugin(plugin)

    val player = players[0]
    server.callEvent(SignChangeEvent(sign, player))
    for (line in sign.lines!!) println("Sign line: $line")
    server.callEvent(PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, sign))
    val list = player.openInventory!!
    println("List ${list.title}:")
    for (item in list.items.filterNotNull()) println("  ${item.type} ${item.itemMeta.displayName} ${item.itemMeta.lore}")
    println("Click in the list cancelled: ${server.callEvent(InventoryClickEvent(player)).isCancelled}")
    server.disablePlugin(plugin)
}
