package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in (stubs/) for Bukkit's HumanEntity: who clicks in an inventory. */
public interface HumanEntity extends CommandSender {
}
