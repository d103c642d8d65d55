/*
 * A Command subclass with an empty execute, plus an int-taking method with an empty body that is
 * tagged with the nested ArgumentMethod marker annotation.
 */
package me.mylogo.chestlock.command;

import org.bukkit.command.CommandSender;

public class ArgumentCommand extends Command {

    public ArgumentCommand(String name, String... aliases) {
        super(name, aliases);
    }

    @Override
    protected void execute(CommandSender sender, ArgumentParser args) {

    }

    @ArgumentMethod
    public void doSomething(int test) {

    }

    public @interface ArgumentMethod {

    }

}
