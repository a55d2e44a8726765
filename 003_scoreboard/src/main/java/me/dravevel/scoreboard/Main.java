/*
 * Shows every online player a sidebar scoreboard whose title cycles through the "Title" config
 * entries. onEnable loads the list, then starts a task that runs every tick and shares the entry
 * index, tick counter and deadline fields with it. When the counter passes the deadline, the task
 * redraws each sidebar with the current entry and moves to the next one, wrapping after the last.
 */
package me.dravevel.scoreboard;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements CommandExecutor {

	private List<String> animated_title = null;
	private int animated_title_line = 0;
	private int animated_title_timer = 0;
	/**
	 * Running tick deadline, which grows by each shown entry's ticks; an empty Title list or an
	 * entry without a numeric part after ';' makes onEnable throw.
	 */
	private int animated_title_timer_needed = 0;

	public void onEnable() {
		this.saveDefaultConfig();
		this.getCommand("reload").setExecutor(this);
		
		// Each title entry is "text;ticks"
		this.animated_title = this.getConfig().getStringList("Title");
		// Seeds the running deadline with the first entry's ticks; the task adds each current
		// entry's ticks on top of it.
		this.animated_title_timer_needed = Integer.valueOf(this.animated_title.get(this.animated_title_line).split(";")[1]);
		
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			public void run() {
				String[] title_settings = animated_title.get(animated_title_line).split(";");
				// With entries "A;20" and "B;10", the deadline starts at 20, so A is drawn once
				// the counter passes 40 and B once it passes 50. The index then reaches 2 and the
				// cycle restarts.
				int time = animated_title_timer_needed+Integer.valueOf(title_settings[1]);
				if(animated_title_timer > time) {
					
					for(Player p : Bukkit.getOnlinePlayers()) {
						if(p.getScoreboard() != null && p.getScoreboard() != Bukkit.getScoreboardManager().getMainScoreboard()) {
							// Reusing an existing objective lets repeated redraws update it, since
							// registering the same name twice fails.
							Objective obj = p.getScoreboard().getObjective("aaa") != null ? p.getScoreboard().getObjective("aaa") : p.getScoreboard().registerNewObjective("aaa", "bbb");
							// Turns '&' colour codes from the config into Minecraft '§' codes.
							obj.setDisplayName(title_settings[0].replace("&", "§"));
							obj.setDisplaySlot(DisplaySlot.SIDEBAR);
				            // Each score needs a unique entry, so differing runs of reset codes
				            // give separate blank lines.
				            obj.getScore("§r").setScore(5);
				            obj.getScore("§6§lWillkommen:").setScore(4);
				            obj.getScore(p.getName()).setScore(3);
				            obj.getScore("§r§r").setScore(2);
				            obj.getScore("§6Credits: §c0").setScore(1);
				            obj.getScore("§r§r§r").setScore(0);
						}else {
							// Players still on the main board get a board of their own instead.
							Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
							Objective obj = board.getObjective("aaa") != null ? board.getObjective("aaa") : board.registerNewObjective("aaa", "bbb");
							obj.setDisplayName(title_settings[0].replace("&", "§"));
							obj.setDisplaySlot(DisplaySlot.SIDEBAR);
							obj.getScore("§r").setScore(5);
					        obj.getScore("§6§lWillkommen:").setScore(4);
					        obj.getScore(p.getName()).setScore(3);
					        obj.getScore("§r§r").setScore(2);
					        obj.getScore("§6Credits: §c0").setScore(1);
					        obj.getScore("§r§r§r").setScore(0);
					        p.setScoreboard(board);
						}
						
					}
					
					animated_title_line++;
					animated_title_timer_needed = time;
				}
				
				// Resetting as soon as the index reaches the list size keeps the entry lookup at the
				// top of the task within bounds on the next tick.
				if(animated_title.size() > animated_title_line)
					animated_title_timer++;
				else {
					animated_title_line = 0;
					animated_title_timer = 0;
					animated_title_timer_needed = Integer.valueOf(animated_title.get(animated_title_line).split(";")[1]);
				}

			}
		}, 1L, 1L);
	}

	public void onDisable() {

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Accepts any command input without acting on it.
		return true;
	}
}
