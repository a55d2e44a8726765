/*
 * Draws an animated sidebar scoreboard for every online player, cycling a title through the
 * configured "Title" entries and the sidebar body through numbered pages of lines. onEnable hooks
 * Vault's economy when present, gives each online player a fresh scoreboard and starts a task that
 * runs every tick. The task shares counters for the title frame and the page across all players;
 * when a frame or page is due, it updates each player's objective in place, or builds a new board
 * if the player's balance differs from the cached one or the page deadline is reached.
 */
package me.dravevel.scoreboard;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements CommandExecutor, Listener{
	
	private List<String> animated_title = null;
	/**
	 * The title timer counts ticks since the cycle restarted, and the needed value is the
	 * cumulative tick count at which the next frame is drawn.
	 */
	private int animated_title_line = 0;
	private int animated_title_timer = 0;
	private int animated_title_timer_needed = 0;
	
	private int animated_page_amount = 0;
	private int animated_page_number = 1;
	private int animated_page_timer = 0;
	private int animated_page_timer_needed = 0;
	
	/**
	 * Last balance text seen per player; a different value sends that player down the rebuild
	 * path.
	 */
	private HashMap<UUID, String> bank = new HashMap<UUID, String>();
	
	/**
	 * Stays null when Vault or an economy provider is missing, which makes getBalance return null.
	 */
	static Economy eco = null;
	
	private static Main main;
	
	public static Main getInstance() {
		return main;
	}
	
	@Override
	public void onEnable() {
		main = this;
		getServer().getConsoleSender().sendMessage("§r");
		if(setupEconomy()) getServer().getConsoleSender().sendMessage("§8[§9" + this.getDescription().getPrefix() + "§8] §aVault found! Economy functions enabled!");
		else getServer().getConsoleSender().sendMessage("§8[§9" + this.getDescription().getPrefix() + "§8] §cVault not found! Economy functions disabled!");
		
		saveDefaultConfig();
		getCommand("aboard").setExecutor(this);
		getServer().getPluginManager().registerEvents(this, this);
		
		for(Player p:Bukkit.getOnlinePlayers()) p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

		// Title entries are "text;ticks"
		animated_title = getConfig().getStringList("Title");
		// The first entry's ticks set the first deadline; an empty Title list throws here, as does
		// an entry with no number after the semicolon.
		animated_title_timer_needed = Integer.valueOf(animated_title.get(animated_title_line).split(";")[1]);
		animated_page_amount = getConfig().getInt("Pages.amount");
		animated_page_timer_needed = getConfig().getInt("Pages.1.showTime");
		
		Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable() {
			@Override
			public void run() {
				final String[] title_settings = (animated_title.get(animated_title_line)).split(";");
				// With entries "A;10" and "B;20", A is drawn at timer 11 and the deadline becomes
				// 20, so B is drawn at timer 21: each frame stays up for its own ticks plus one.
				if(animated_title_timer > animated_title_timer_needed || (animated_page_timer >= animated_page_timer_needed && getConfig().getInt("Pages."+animated_page_number+".showTime") != -1)) {
					for(final Player p:Bukkit.getOnlinePlayers()) {
						String balance = getBalance(p);
						if(balance == null) balance = "§cVault not found!";
						if(!bank.containsKey(p.getUniqueId())) bank.put(p.getUniqueId(), balance);
						// The in-place path needs an existing board, an unchanged balance and a
						// page timer still below its deadline; at the deadline itself the board is
						// rebuilt.
						if(p.getScoreboard() != null && bank.get(p.getUniqueId()).equalsIgnoreCase(balance) && (animated_page_timer < animated_page_timer_needed)) {
							Objective obj = (p.getScoreboard().getObjective("aaa")) != null ? p.getScoreboard().getObjective("aaa") : p.getScoreboard().registerNewObjective("aaa", "bbb");
							obj.setDisplayName(title_settings[0].replace("&", "§"));
							obj.setDisplaySlot(DisplaySlot.SIDEBAR);
							// Blank lines need distinct entries, so each one gets one more reset code
							String spacer = "";
							// Scores count down so the first configured line gets the highest
							// score and shows at the top; three lines get 2, 1 and 0.
							int score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
							for(String text:getConfig().getStringList("Pages."+animated_page_number+".lines")) {
								if(text.isEmpty()) {spacer = spacer+"§r"; obj.getScore(spacer).setScore(score);} else obj.getScore(format(p, text)).setScore(score);
								if(score > 0) score--; else score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
							}
						} else {
							// Balance or page changed: rebuild the scoreboard on the main thread
							bank.put(p.getUniqueId(), balance);
							// The rebuild runs on a later tick; title_settings is final so the
							// closure keeps the frame read on this tick.
							Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
								@Override
								public void run() {
									Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
									Objective obj = (board.getObjective("aaa")) != null ? board.getObjective("aaa") : board.registerNewObjective("aaa", "bbb");
									obj.setDisplayName(title_settings[0].replace("&", "§"));
									obj.setDisplaySlot(DisplaySlot.SIDEBAR);
									String spacer = "";
									int score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
									for(String text:getConfig().getStringList("Pages."+animated_page_number+".lines")) {
										if(text.isEmpty()) {spacer = spacer+"§r"; obj.getScore(spacer).setScore(score);} else obj.getScore(format(p, text)).setScore(score);
										if(score > 0) score--; else score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
									}
									// Replacing the whole board drops entries left over from the
									// previous page or balance.
									p.setScoreboard(board);
								}
							});
						}
					}
					animated_title_line++;
					animated_title_timer_needed+=Integer.valueOf(title_settings[1]);
				}
				// Once the last entry has been drawn, the line and timer restart from the first
				// entry, which is due after the last entry's ticks.
				if(animated_title.size() > animated_title_line) animated_title_timer++;
				else {
					animated_title_line = 0;
					animated_title_timer = 0;
					animated_title_timer_needed = Integer.valueOf(title_settings[1]);
				}
				// A showTime of -1 keeps the current page
				if(animated_page_amount > 1 && getConfig().getInt("Pages."+animated_page_number+".showTime") != -1) {
					if(animated_page_timer > animated_page_timer_needed) {
						if(animated_page_amount > animated_page_number) {
							// Page deadlines are cumulative: with showTimes 100 and 50, page 2
							// starts once the timer passes 100 and the deadline becomes 150.
							animated_page_timer_needed += getConfig().getInt("Pages."+(animated_page_number+1)+".showTime");
							animated_page_number++;
						} else {
							// After the last page, the timer and deadline restart from page 1.
							animated_page_number = 1;
							animated_page_timer = 0;
							animated_page_timer_needed = getConfig().getInt("Pages.1.showTime");
						}
					}
					animated_page_timer++;
				}
			}
		}, 1, 1);
		
		getServer().getConsoleSender().sendMessage("§8[§9" + this.getDescription().getPrefix() + "§8] §aSideboard loaded and playing.");
		getServer().getConsoleSender().sendMessage("§8[§9" + this.getDescription().getPrefix() + "§8] §6Version: §e" + this.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("§r");
	}
	
	@Override
	public void onDisable() {
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Returning true means Bukkit never prints the command's usage text.
		return true;
	}
	
	@EventHandler
	void onJoin(PlayerJoinEvent e) {
		// The new player starts with an empty board that the next drawn frame fills in.
		e.getPlayer().setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
	}
	
	private String format(Player p, String text) {
		String balance = getBalance(p);
		if(balance == null) balance = "§cVault not found!";
		// Turns "&" into the section sign, then fills %player% with the display name and %money%
		// with the balance or the Vault warning.
		return text.replace("&", "§").replace("%player%", p.getDisplayName()).replace("%money%", balance);
	}
	
	private boolean setupEconomy() {
		// Returns false when the Vault plugin or a registered economy provider is absent.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		eco = rsp.getProvider();
		if(eco != null) return true; else return false;
	}
	
	private String getBalance(Player p) {
		if(eco == null) return null;
		// An account is created before reading so the balance lookup has one to read.
		if(!eco.hasAccount(p)) eco.createPlayerAccount(p);
		// The double is turned into text, so "12.5" and "12.50" would count as different balances
		// in bank.
		return String.valueOf(eco.getBalance(p));
	}

}
