/*
 * Bukkit plugin that looks up Vault providers and then drives an animated sidebar for every online
 * player from one synchronous task that runs each tick. The task advances two separate cycles, the
 * config's Title entries and its numbered Pages, each against a cumulative tick threshold held in
 * instance fields. Whenever a title step is due or a page's time is up, each player's sidebar is
 * redrawn from the current page's lines, with placeholders filled in by format from Vault economy
 * and permission data. A per-player map of the last balance seen decides whether a new scoreboard
 * is built or the player's current one is cleared and refilled.
 */
package me.dravevel.scoreboard;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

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

/**
 * Acts as plugin entry point, command executor and join listener at once, and the animation
 * counters are shared between onEnable and the repeating task.
 */
public class Main extends JavaPlugin implements CommandExecutor, Listener {	
	
	private List<String> animated_title = null;
	/**
	 * Index into animated_title of the entry shown at the next title step.
	 */
	private int animated_title_line = 0;
	/**
	 * Ticks counted since the title cycle last wrapped, compared against the cumulative
	 * animated_title_timer_needed.
	 */
	private int animated_title_timer = 0;
	private int animated_title_timer_needed = 0;
	private int animated_page_amount = 0;
	/**
	 * One-based, so it can be joined directly into config paths such as "Pages.2.lines".
	 */
	private int animated_page_number = 1;
	private int animated_page_timer = 0;
	private int animated_page_timer_needed = 0;
	/**
	 * Last balance string seen per player, and a change in it forces a brand new scoreboard for
	 * that player.
	 */
	private HashMap<UUID, String> bank = new HashMap<UUID, String>();
	
	private static Permission perms = null;
	/**
	 * Both stay null when Vault or the matching provider is absent, and format and getBalance
	 * check for that.
	 */
	private static Economy eco = null;

	private static Main main;
	
	/**
	 *
	 * @return the instance of the plugin
	 */
	public static Main getInstance() {
		// Null until onEnable has run.
		return main;
	}


	/**
	 * Initialize the Vault modules, the configuration file and the scoreboard animation
	 */
	public void onEnable() {		
		// Set the static main
		main = this;

		getServer().getConsoleSender().sendMessage("§r");		
		if(vaultInstalled()) {
			getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §aVault Plugin found, trying starting Modules.");
			if(setupEconomy()){
				getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §aEconomy §7("+eco.getName()+")§a Plugin found, Economy functions are enabled!");
			} else {
				getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §cEconomy Plugin not found, Economy functions are disabled!");
			}
			
			if(setupPermissions()){
				getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §aPermissions §7("+perms.getName()+") §afunctions are enabled!");
			} else {
				getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §cPermissions functions are disabled!");
			}
			
		} else {
			getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §cVault Plugin not found, could't starting Modules.");
			getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §cEconomy functions are disabled!");
			getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §cPermissions functions are disabled!");
		}

		
		// Check if the config files exists, if not, create them!
				this.saveDefaultConfig();			
				getCommand("aboard").setExecutor(this);
		getServer().getPluginManager().registerEvents(this, this);
		for(Player p : Bukkit.getOnlinePlayers()) {
			p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		}
		
		animated_title = getConfig().getStringList("Title");
		// The Title list must not be empty and its first entry must contain a ';' followed by an
		// integer, or onEnable throws here before the task is scheduled.
		animated_title_timer_needed = Integer.valueOf(animated_title.get(animated_title_line).split(";")[1]);
		
		animated_page_amount = getConfig().getInt("Pages.amount");
		animated_page_timer_needed = getConfig().getInt("Pages.1.showTime");
		
		// Runs on the main thread with a one-tick delay and a one-tick period, so every timer
		// below counts server ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
            	
            	// Each title entry is "text;ticks"
            	String[] title_settings = animated_title.get(animated_title_line).split(";");
				// A page whose showTime is -1 never triggers a redraw by its timer, so only title
				// steps refresh it.
				if((animated_title_timer > animated_title_timer_needed) || (animated_page_timer >= animated_page_timer_needed && getConfig().getInt("Pages."+animated_page_number+".showTime") != -1)){
					for(Player p : Bukkit.getOnlinePlayers()){
						String balance = getBalance(p);
						if(balance == null){balance = "§cVault not found!";}

									if(!bank.containsKey(p.getUniqueId())){
										bank.put(p.getUniqueId(), balance);
									}

									// A changed balance or an expired page takes the rebuild path,
									// and every other redraw reuses the board already set on the
									// player.
									if(p.getScoreboard() == null || !bank.get(p.getUniqueId()).equalsIgnoreCase(balance) || animated_page_timer >= animated_page_timer_needed){
										bank.put(p.getUniqueId(), balance);
										// The deferred task reads animated_page_number and the
										// config when it runs, one tick later, after the page
										// advance further down this tick has taken effect.
										// title_settings, by contrast, is fixed to this tick's
										// entry.
										Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {

							                @Override
							                public void run() {
												
												Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();						
												// A brand new scoreboard has no objectives, so the
												// register branch is the one taken here.
												final Objective obj = board.getObjective("aaa") != null ? board.getObjective("aaa") : board.registerNewObjective("aaa", "bbb");
												obj.setDisplayName(title_settings[0].replace("&", "§"));
												obj.setDisplaySlot(DisplaySlot.SIDEBAR);
												String spacer = "";
												// Lines get descending scores from size-1 to 0, so
												// the first configured line sits at the top of the
												// sidebar.
												int score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
												for(String text : getConfig().getStringList("Pages."+animated_page_number+".lines")){
													if(text.isEmpty()){
														// Each blank line grows the spacer by one more reset
														// code, so several blank lines stay distinct sidebar
														// entries instead of replacing one another.
														spacer += "§r";
														obj.getScore(spacer).setScore(score);           									
													} else {
														obj.getScore(format(p, text)).setScore(score);
													}
													// The reset branch is reached only after the final
													// line, when score has dropped to 0.
													if(score > 0){score -= 1;} else {score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;}
												}
												

												p.setScoreboard(board);
												
							                 }
							            });
										
									} else {
										
										Scoreboard board = p.getScoreboard();
										// Clearing every entry first removes lines whose text
										// changed, since a changed line is a new entry rather than
										// an update.
										for(String entry : board.getEntries()) board.resetScores(entry);
										Objective obj = board.getObjective("aaa") != null ? board.getObjective("aaa") : board.registerNewObjective("aaa", "bbb");
										obj.setDisplayName(title_settings[0].replace("&", "§"));
										obj.setDisplaySlot(DisplaySlot.SIDEBAR);
										String spacer = "";
										int score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;
										for(String text : getConfig().getStringList("Pages."+animated_page_number+".lines")){
											if(text.isEmpty()){
												spacer += "§r"; 
												obj.getScore(spacer).setScore(score);           									
											} else {
												obj.getScore(format(p, text)).setScore(score);
											}
											if(score > 0){score -= 1;} else {score = getConfig().getStringList("Pages."+animated_page_number+".lines").size()-1;}
										}											
																					
									}										
					}
					animated_title_line += 1;
					// The threshold grows by the ticks of the entry just shown. With "A;5" then
					// "B;10", A is drawn at tick 6, the threshold moves to 10, and B is drawn at
					// tick 11.
					animated_title_timer_needed += Integer.valueOf(title_settings[1]);
				}
				
				if(animated_title.size() > animated_title_line){
					animated_title_timer += 1;
				} else {
					// After the last entry the cycle restarts at entry 0, with the threshold set
					// to the ticks of the entry processed last, not the first.
					animated_title_line = 0;
					animated_title_timer = 0;
					animated_title_timer_needed = Integer.valueOf(title_settings[1]);
				}
				
				// Now the boards of the pages!
				if((animated_page_amount > 1) && (getConfig().getInt("Pages."+animated_page_number+".showTime") != -1)){					
					if(animated_page_timer > animated_page_timer_needed) {
						if(animated_page_amount > animated_page_number){
							// The threshold grows by the showTime of the page coming next. For page
							// 1 showing 100 ticks and page 2 showing 200, page 2 starts at tick
							// 101 and page 1 returns at tick 301.
							animated_page_timer_needed += getConfig().getInt("Pages."+(animated_page_number+1)+".showTime");
							animated_page_number += 1;
						} else {
							// After the last page the timer and threshold restart from page 1's
							// showTime.
							animated_page_number = 1;
							animated_page_timer = 0;
							animated_page_timer_needed = getConfig().getInt("Pages."+animated_page_number+".showTime");
						}
					}
					animated_page_timer += 1;
				}
				
				
            	

            }
        }, 1, 1);
		getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §aSideboard loaded and playing.");
		getServer().getConsoleSender().sendMessage("§8[§9"+this.getDescription().getPrefix()+"§8] §6Version: §e"+ this.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("§r");
	}

	public void onDisable() {		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			// Returning true keeps Bukkit from echoing the command's usage text, and the command
			// does nothing else.
			return true;						
	}
	
	@EventHandler
	void onJoin(PlayerJoinEvent e){
		// The joining player gets a private blank board, and the sidebar appears on the next
		// redraw of the task.
		e.getPlayer().setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
	}
	
	private String format(Player p, String text){
		String balance = "§cVault not Installed";
		String rank = "§cVault not Installed";
		
		if(vaultInstalled()){
			balance = "§cNo Money Plugin Installed";
			
			if(eco != null) {
				if(!eco.hasAccount(p)) {eco.createPlayerAccount(p);}
				balance = ""+eco.getBalance(p);
			}
			rank = "§cNo Ranks set!";
			// The primary group is only looked up when the permission provider reports a non-null
			// group list.
			if(perms != null && perms.getGroups() != null) {
				rank = perms.getPrimaryGroup(p);
			}
		}
		
		// Colour codes are converted before placeholders are substituted, so an '&' inside a
		// player name, balance or world name stays literal.
		return text.replace("&", "§").replace("%now%", ""+Bukkit.getOnlinePlayers().size()).replace("%max%", ""+Bukkit.getMaxPlayers()).replace("%player%", p.getName()).replace("%money%", balance).replace("%rank%", rank).replace("%world%", p.getWorld().getName());
	}
	
	private boolean vaultInstalled(){
		// Vault counts as present when a plugin registered under the name "Vault" is loaded,
		// whether or not it provides any service.
		if(getServer().getPluginManager().getPlugin("Vault") != null){
			return true;
		}
		return false;
	}
	
	private boolean setupPermissions()
    {
        // Takes whichever Permission provider is registered with the Bukkit services manager, and
        // stores it in the static field that format reads.
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if(rsp == null){return false;}
        perms = rsp.getProvider();
        if(perms != null){return true;}
        return false;
    }

    private boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        
        if(rsp == null) {return false;}
        eco = rsp.getProvider();
        
        if(eco != null) {return true;}
        
        return false;
    }
    
    private String getBalance(Player p){
    	if(eco == null) {return null;}
    	// Creates a missing economy account as a side effect, so the first redraw for a new player
    	// opens an account.
    	if(!eco.hasAccount(p)) {eco.createPlayerAccount(p);}    	
    	
    	return eco.getBalance(p)+"";
    }
}
