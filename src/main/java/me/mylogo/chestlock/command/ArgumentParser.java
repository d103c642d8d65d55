package me.mylogo.chestlock.command;

/**
 * The arguments a command is run with, after its own name and those of its parents.
 */
public class ArgumentParser {

    private final String[] args;

    public ArgumentParser(String[] args) {
        this.args = args;
    }
}
