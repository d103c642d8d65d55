// Stand-in for Bukkit's HumanEntity: a named, permission-holding message receiver that can have
// one inventory open at a time.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class HumanEntity implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Inventory openInventory;

    public HumanEntity(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes what is open, then opens the inventory unless an InventoryOpenEvent listener cancels it. */
    public void openInventory(Inventory opened) {
        closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(this, opened);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            openInventory = opened;
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
            openInventory = null;
        }
    }

    /** Host side: the inventory this player has open, or null. */
    public Inventory getTopInventory() {
        return openInventory;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Host side: every message received, in order. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        // The stand-in only holds granted permissions.
        return permissions.stream().map(permission -> new PermissionAttachmentInfo(permission, true))
                .collect(Collectors.toSet());
    }

    /** Host side: grants a permission. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
