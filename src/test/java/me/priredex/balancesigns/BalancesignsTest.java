package me.priredex.balancesigns;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import net.milkbowl.vault.economy.Vault;
import org.bukkit.*;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.*;

class BalancesignsTest {
    static final Path CONFIG = Path.of("plugins/Balancesigns/config.yml");
    Server server = new Server();
    Vault vault = new Vault();
    Player alice, bob;
    Sign sign;

    @BeforeEach
    void setUp() throws Exception {
        // Must precede the players, because constructing one registers it with Bukkit's current
        // server.
        Bukkit.setServer(server);
        Files.deleteIfExists(CONFIG);
        alice = new Player("alice", "balancesigns.createsign");
        bob = new Player("bob");
        // Kept in no field; constructing carol registers her, and the rankings below expect her
        // first.
        new Player("carol");
        vault.getBalances().putAll(Map.of("alice", 120.0, "bob", 75.5, "carol", 3000.0));
        sign = server.getWorld("world").getBlockAt(0, 64, 0);
        sign.place("[topbalance]");
    }

    void start(String config) throws Exception {
        if (config != null) Files.writeString(Files.createDirectories(CONFIG.getParent()).resolve("config.yml"), config);
        // Vault goes first, so its Economy registration exists when the plugin enables.
        server.enablePlugin(vault);
        server.enablePlugin(new Balancesigns());
    }

    boolean write(Player player) {
        return server.callEvent(new SignChangeEvent(sign, player)).isCancelled();
    }

    /**
     * Null means nothing has opened; a list, once opened, stays open for later clicks in the same
     * test.
     */
    Inventory click(Action action, Sign clicked) {
        server.callEvent(new PlayerInteractEvent(alice, action, clicked));
        return alice.getOpenInventory();
    }

    @Test
    void withoutVaultDisablesItself() {
        server.enablePlugin(new Balancesigns());
        // The stub drops a plugin only through disablePlugin, which also removes its listeners, so
        // bob's unpermitted edit goes uncancelled.
        assertNull(server.getPlugin("Balancesigns"));
        assertFalse(write(bob));
    }

    @Test
    void signNeedsThePermissionAndShowsTheTwoRichest() throws Exception {
        start(null);
        assertTrue(write(bob));
        assertEquals("[topbalance]", sign.getLine(0));
        assertFalse(write(alice));
        // Top two by balance are carol with 3000.0 and alice with 120.0, so bob's 75.5 is left
        // out; amounts are formatted like $3,000.00.
        assertEquals(List.of("§0carol", "§a$3,000.00", "§0alice", "§a$120.00"), List.of(sign.getLines()));
    }

    @Test
    void rightClickOpensTheListWhoseItemsStay() throws Exception {
        // matchMaterial ignores case, so diamond gives DIAMOND.
        start("gui-block-material: diamond");
        Sign other = server.getWorld("world").getBlockAt(1, 64, 0);
        other.place("[TopBalance]");
        write(alice);
        assertNull(click(Action.LEFT_CLICK_BLOCK, sign));
        assertNull(click(Action.RIGHT_CLICK_BLOCK, other));
        Inventory list = click(Action.RIGHT_CLICK_BLOCK, sign);
        assertEquals("§6Top Balance", list.getTitle());
        ItemMeta first = list.getItem(0).getItemMeta();
        assertEquals(Material.DIAMOND, list.getItem(0).getType());
        assertEquals("§ecarol", first.getDisplayName());
        assertEquals(List.of("§aBalance: $3,000.00"), first.getLore());
        assertTrue(server.callEvent(new InventoryClickEvent(alice)).isCancelled());
    }

    @Test
    void timerRewritesSigns() throws Exception {
        start(null);
        write(alice);
        vault.getBalances().put("bob", 5000.0);
        // Runs each registered task once, so bob's 5000.0 now leads.
        server.runTimers();
        assertEquals("§0bob", sign.getLine(0));
    }

    @Test
    void savedSignsAreKeptAndUnknownMaterialFallsBackToEmerald() throws Exception {
        // No Material matches nothing, and 5,64,0 holds no placed sign.
        start("max-players: 2\ngui-block-material: nothing\nsigns:\n- world,0,64,0\n- world,5,64,0");
        server.runTimers();
        assertEquals(List.of("§0carol", "§a$3,000.00", "", ""), List.of(sign.getLines()));
        assertEquals(Material.EMERALD, click(Action.RIGHT_CLICK_BLOCK, sign).getItem(0).getType());
    }
}
