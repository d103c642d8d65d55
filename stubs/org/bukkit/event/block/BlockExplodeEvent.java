// Stand-in for Bukkit's BlockExplodeEvent: the exploding block and the blocks it will destroy.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockExplodeEvent extends Event implements Cancellable {
    private final List<Block> blocks;
    private boolean cancelled;

    /**
     * This stub ignores the exploding block and keeps only the list, unlike Bukkit, whose getBlock
     * returns it.
     */
    public BlockExplodeEvent(Block block, List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
