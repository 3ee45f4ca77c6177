/*
 * Shows the players with the highest economy balances, read through Vault, on registered signs and
 * in a chest-style list. On enable it reads settings and saved sign positions from the config,
 * registers itself as the event listener and starts a repeating task that redraws each stored
 * sign. The in-memory sign list is shared by sign creation, right-clicks, that task and the save
 * on disable. Writing [TopBalance] on a sign's first line adds the sign to the list,
 * right-clicking a listed sign opens the ranking inventory, and clicks inside that inventory are
 * cancelled.
 */
package me.priredex.balancesigns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Balancesigns extends JavaPlugin implements Listener {
    private Economy economy;
    /**
     * Signs redrawn by the task and opening the ranking when right-clicked; stored in the config
     * as world,x,y,z strings under the signs key.
     */
    private List<Sign> signs;
    private Permission createSignPermission;
    /**
     * How many players the inventory lists; halved, it also bounds the sign loop.
     */
    private int maxPlayers;
    private Material guiBlockMaterial;

    @Override
    public void onEnable() {
        // Order matters: the economy must exist before anything reads balances, and the config is
        // loaded before the task starts so maxPlayers and guiBlockMaterial are set for its first
        // run, which is immediate.
        if (!setupEconomy()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        signs = new ArrayList<>();
        createSignPermission = new Permission("balancesigns.createsign");
        loadConfiguration();
        loadSigns();

        Bukkit.getPluginManager().registerEvents(this, this);
        startSignUpdateTask();
    }

    @Override
    public void onDisable() {
        // Writes the sign list to the config when the server stops or the plugin is disabled; signs
        // is null when onEnable returned early.
        if (signs != null) {
            saveSigns();
        }
    }

    private void loadConfiguration() {
        // Writes the bundled default config only when no config file exists yet.
        saveDefaultConfig();
        FileConfiguration config = getConfig();
        maxPlayers = config.getInt("max-players", 9);

        String guiBlockMaterialString = config.getString("gui-block-material", "EMERALD");
        guiBlockMaterial = Material.matchMaterial(guiBlockMaterialString);
        if (guiBlockMaterial == null) {
            getLogger().warning("Invalid GUI block material specified in the configuration. Defaulting to EMERALD.");
            guiBlockMaterial = Material.EMERALD;
        }
    }

    private boolean setupEconomy() {
        // Fails when Vault is not loaded or no plugin has registered an Economy service through
        // it.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    private void loadSigns() {
        List<String> signLocations = getConfig().getStringList("signs");
        for (String location : signLocations) {
            // An entry with fewer than four parts or a non-integer coordinate throws here, and the
            // remaining entries are not read.
            String[] parts = location.split(",");
            String worldName = parts[0];
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2]);
            int z = Integer.parseInt(parts[3]);
            World world = Bukkit.getWorld(worldName);
            // A sign whose world is gone or whose block no longer holds a sign is dropped.
            if (world != null && world.getBlockAt(x, y, z).getState() instanceof Sign) {
                signs.add((Sign) world.getBlockAt(x, y, z).getState());
            }
        }
    }

    private void saveSigns() {
        List<String> signLocations = new ArrayList<>();
        for (Sign sign : signs) {
            // Same comma-separated format that loadSigns parses.
            signLocations.add(sign.getWorld().getName() + "," + sign.getX() + "," + sign.getY() + "," + sign.getZ());
        }
        getConfig().set("signs", signLocations);
        saveConfig();
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // The match ignores case, so [topbalance] also creates a sign.
        if (event.getLine(0).equalsIgnoreCase("[TopBalance]")) {
            Player player = event.getPlayer();
            if (!player.hasPermission(createSignPermission)) {
                player.sendMessage(ChatColor.RED + "You don't have permission to create a TopBalance sign.");
                // Cancelling the change keeps the typed text from being applied to the sign.
                event.setCancelled(true);
                return;
            }
            Sign sign = (Sign) event.getBlock().getState();
            signs.add(sign);
            updateSign(sign);
            player.sendMessage(ChatColor.GREEN + "TopBalance sign created successfully!");
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getState() instanceof Sign) {
            Sign sign = (Sign) event.getClickedBlock().getState();
            // Only signs in the stored list open the ranking; any other sign gets no handling
            // here.
            if (signs.contains(sign)) {
                openTopBalanceGUI(event.getPlayer());
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Matches by exact title, the same string openTopBalanceGUI gives its inventory, so any
        // view with that title is covered.
        if (event.getView().getTitle().equals(ChatColor.GOLD + "Top Balance")) {
            // Every click in the list is cancelled, so no item is taken from it or put into it.
            event.setCancelled(true);
        }
    }

    private void startSignUpdateTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Sign sign : signs) {
                    updateSign(sign);
                }
            }
        }.runTaskTimer(this, 0L, 1200L);
    }

    private void updateSign(Sign sign) {
        List<OfflinePlayer> offlinePlayers = new ArrayList<>(Arrays.asList(Bukkit.getOfflinePlayers()));
        // Negating the balance sorts richest first; every offline player's balance is queried on
        // each call.
        offlinePlayers.sort(Comparator.comparingDouble(player -> -economy.getBalance(player)));

        int maxLineLength = 15;
        // Each player takes a name line and a balance line, so only indices 0 and 1 fit on the
        // four sign lines; with max-players 9 the bound is min(4, 4) = 4, and indices 2 and 3 pass
        // neither check below, so they write nothing.
        for (int i = 0; i < Math.min(4, maxPlayers / 2) && i < offlinePlayers.size(); i++) {
            OfflinePlayer player = offlinePlayers.get(i);
            double balance = economy.getBalance(player);
            String formattedBalance = economy.format(balance);

            if (formattedBalance.length() > maxLineLength) {
                // Cut to 15 characters, the length used here as a sign line's limit.
                formattedBalance = formattedBalance.substring(0, maxLineLength);
            }

            String nameLine = ChatColor.BLACK + player.getName();
            String balanceLine = ChatColor.GREEN + formattedBalance;

            if (i * 2 < 4) {
                sign.setLine(i * 2, nameLine);
            }
            if (i * 2 + 1 < 4) {
                sign.setLine(i * 2 + 1, balanceLine);
            }
        }

        // Clear the remaining lines
        for (int i = Math.min(Math.min(4, maxPlayers / 2), offlinePlayers.size()) * 2; i < 4; i++) {
            sign.setLine(i, "");
        }

        // Pushes the changed lines to the block in the world.
        sign.update();
    }

    private void openTopBalanceGUI(Player player) {
        List<OfflinePlayer> offlinePlayers = new ArrayList<>(Arrays.asList(Bukkit.getOfflinePlayers()));
        offlinePlayers.sort(Comparator.comparingDouble(p -> -economy.getBalance(p)));

        // Bukkit chest inventories need a size that is a multiple of 9 up to 54, so the slot count is
        // max-players rounded up to one, and max-players sets how many players are listed.
        Inventory gui = Bukkit.createInventory(null, Math.min(54, (maxPlayers + 8) / 9 * 9), ChatColor.GOLD + "Top Balance");

        // For example, max-players 10 gives (10 + 8) / 9 * 9 = 18 slots, filled from slot 0 with
        // at most 10 players; while max-players stays within 54, the slot count is never below it.
        for (int i = 0; i < Math.min(Math.min(54, maxPlayers), offlinePlayers.size()); i++) {
            OfflinePlayer offlinePlayer = offlinePlayers.get(i);
            double balance = economy.getBalance(offlinePlayer);
            String formattedBalance = economy.format(balance);

            // Each entry uses the configured material, named after the player, with the formatted
            // balance as lore.
            ItemStack item = new ItemStack(guiBlockMaterial);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.YELLOW + offlinePlayer.getName());
            meta.setLore(Arrays.asList(ChatColor.GREEN + "Balance: " + formattedBalance));
            item.setItemMeta(meta);
            item = makeUnmovable(item);
            gui.setItem(i, item);
        }
        player.openInventory(gui);
    }

    private ItemStack makeUnmovable(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        item.setItemMeta(meta);
        return item;
    }
}
