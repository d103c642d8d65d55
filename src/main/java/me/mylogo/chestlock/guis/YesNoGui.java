/*
 * A one-row confirmation dialog with yes in slot 3 and no in slot 5; each button runs the callback
 * the caller supplied and passes this dialog to it.
 */
package me.mylogo.chestlock.guis;

import java.util.function.Consumer;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.gui.Gui;

import org.bukkit.Bukkit;

public class YesNoGui extends Gui {

    public YesNoGui(final Lock plugin, final String title, final Consumer<YesNoGui> yesConsumer, final Consumer<YesNoGui> noConsumer) {
        super(plugin);

        inv = Bukkit.createInventory(null, 9, title);

        insert(3, "yes", plugin.getLockConfig().getYesItem());
        insert(5, "no", plugin.getLockConfig().getNoItem());
        addConsumer("yes", () ->
                yesConsumer.accept(this)
        );
        addConsumer("no", () ->
                noConsumer.accept(this)
        );
    }

}
