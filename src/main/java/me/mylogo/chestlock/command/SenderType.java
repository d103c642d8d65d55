/*
 * Three sender kinds: player only, console only, or any. The Sender annotation defaults to ANY.
 */
package me.mylogo.chestlock.command;

public enum SenderType {
    PLAYER_ONLY,
    CONSOLE_ONLY,
    ANY
}
