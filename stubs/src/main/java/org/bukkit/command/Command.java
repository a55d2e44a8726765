// Stand-in for a Bukkit command, as handed to an executor.
package org.bukkit.command;

public class Command {
}
