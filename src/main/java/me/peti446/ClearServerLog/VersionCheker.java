/*
 * Keeps the plugin's configuration and release in step with its own version number.
 * configVersionChecker compares the Version stored in config.yml with the plugin description and
 * replaces a stale config. ComprobarActualizacion fetches the newest release name through
 * ObtenerUltimaVersion, and only when that is newer does it call ObtenerLinkDeDescarga, which
 * opens a second connection to the same URL. Messages go to the logger with ANSI colours when the
 * sender is not a Player, and to the player as chat colours otherwise.
 */
package me.peti446.ClearServerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class VersionCheker {

	public ClearServerLog main;
	/**
	 * The URL can be overridden with the ClearServerLog.UpdateURL system property. The response is
	 * read as a JSON array of file entries whose last element is taken as the newest.
	 */
	public String URLDeActualizaciones = System.getProperty("ClearServerLog.UpdateURL", "https://api.curseforge.com/servermods/files?projectIds=59207");
	public VersionCheker(ClearServerLog instance) {
		main = instance;
	}

	/**
	 * Versions are compared as digit strings with the dots removed, so "1.2.0" and "1.2.3" differ,
	 * but the comparison is textual and not numeric.
	 */
	public void configVersionChecker() {
		File config = new File(main.getDataFolder() + "/config.yml");
		String VersionConfigSinTocar = main.getConfig().getString("Version");
		String VersionConfig = main.getConfig().getString("Version").replace(".", "" );
		String VersionPlugin = main.getDescription().getVersion().replace(".", "" );
		// A two-part version gets a trailing zero so it lines up with three-part ones: "1.2"
		// becomes "12" and then "120", which matches "1.2.0".
		if (VersionConfig.length() == 2) {
			VersionConfig = VersionConfig + "0";
		}
		if (VersionPlugin.length() == 2) {
			VersionPlugin = VersionPlugin + "0";
		}
		if (!(VersionPlugin.equals(VersionConfig))) {
			File configantigua = new File(main.getDataFolder() + "/old_config Version " + VersionConfigSinTocar + ".yml");
			// The old file keeps its original version string in its name, for example "old_config
			// Version 1.1.yml". If the rename fails, the delete still removes config.yml, and
			// saveDefaultConfig then writes the bundled default because no file exists.
			config.renameTo(configantigua);
			config.delete();
			main.saveDefaultConfig();
			main.logger.warning(
					main.TagDelPluginConsola + main.ANSI_RED +
					"Old 'config.yml detected, renamed to " + "'old_config Version " + VersionConfigSinTocar + ".yml'" + ", and creating a new 'config.yml'!!" +
					main.ANSI_RESET
					);
		}
	}
	/**
	 * Returns the newest version string, or null if anything in the fetch or parse throws.
	 * Failures are reported to the sender and not rethrown.
	 */
	public String ObtenerUltimaVersion(CommandSender sender) throws InterruptedException{
		InputStream entrada = null;
		String version = null;
		if(!(sender instanceof Player)){
			main.logger.info(
					main.TagDelPluginConsola + main.ANSI_GREEN +
					"Checking for updates............." + main.ANSI_RESET
					);
			// Only console senders see the two progress lines. The sleep blocks the calling thread
			// for 100 ms between them.
			Thread.sleep(100);
			main.logger.info(
					main.TagDelPluginConsola + main.ANSI_GREEN +
					"Checking for updates................" + main.ANSI_RESET
					);
		}
		try
		{
			try{
				entrada = new URL(
						URLDeActualizaciones
						)
						.openStream();
			}catch (UnknownHostException e){
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED +
							"Cannot connect to "+main.ANSI_GOLD+"dev.bukkit.org" + main.ANSI_RED + ", is it online?" + main.ANSI_RESET
							);
				}else{
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED +
							"Cannot connect to "+ChatColor.GOLD+"dev.bukkit.org" + ChatColor.DARK_RED + ", is it online?"
							);
				}
			}


			BufferedReader leer = new BufferedReader(new InputStreamReader(entrada));
			// Only the first line of the response is read, so the whole JSON array must arrive on
			// one line.
			String respuesta = leer.readLine();
			JSONArray lineas = (JSONArray) JSONValue.parse(respuesta);
			// The last entry of the array is treated as the latest upload.
			JSONObject linea = (JSONObject) lineas.get(lineas.size() - 1);
			// The file name starts with a fixed 17-character prefix before the version number
			version = linea.get("name").toString().substring(17);

		}
		catch(Exception e)
		{
			if(!(sender instanceof Player)){
				main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to check for updates" + main.ANSI_RESET);
			}else{
				sender.sendMessage(
						main.comandos.TagDelPlugin + ChatColor.RED +
						"Failed to check for updates"
						);
			}
		}
		finally
		{
			// The stream is closed whether or not parsing succeeded. A close failure is reported
			// and its stack trace is printed, but the version already read is still returned.
			try
			{
				if (entrada != null)
				{
					entrada.close();
				}
			}
			catch (Exception e)
			{
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to close the version checker stream!!" + main.ANSI_RESET);
					e.printStackTrace();
				}else{
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED +
							"Failed to close the version checker stream!!"
							);
					e.printStackTrace();
				}
			}
		}
		return version;
	}

	/**
	 * Uses the same request and last-entry rule as ObtenerUltimaVersion but returns the entry's
	 * downloadUrl, or null on failure.
	 */
	public String ObtenerLinkDeDescarga(CommandSender sender){
		String link = null;
		InputStream entrada = null;

		try
		{
			try{
				entrada = new URL(URLDeActualizaciones).openStream();
			}catch (UnknownHostException e){
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED +
							"Cannot connect to "+main.ANSI_GOLD+"dev.bukkit.org" + main.ANSI_RED + ", is it online?" + main.ANSI_RESET
							);
				}else{
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED +
							"Cannot connect to "+ChatColor.GOLD+"dev.bukkit.org" + ChatColor.DARK_RED + ", is it online?"
							);
				}
			}


			BufferedReader leer = new BufferedReader(new InputStreamReader(entrada));
			String respuesta = leer.readLine();
			JSONArray lineas = (JSONArray) JSONValue.parse(respuesta);
			JSONObject linea = (JSONObject) lineas.get(lineas.size() - 1);
			link = linea.get("downloadUrl").toString();
		}
		catch(Exception e)
		{
			if(!(sender instanceof Player)){
				main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to get latest Download Link." + main.ANSI_RESET);
			}else{
				sender.sendMessage(
						main.comandos.TagDelPlugin + ChatColor.RED +
						"Failed to get latest Download Link."
						);
			}
		}
		finally
		{
			try
			{
				if (entrada != null)
				{
					entrada.close();
				}
			}
			catch (Exception e)
			{
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to close the version checker stream!!" + main.ANSI_RESET);
					e.printStackTrace();
				}else{
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED +
							"Failed to close the version checker stream!!"
							);
					e.printStackTrace();
				}
			}
		}
		return link;
	}

	/**
	 * Returns true only when the remote version is strictly newer. It returns false for an equal
	 * version, a higher local version, or any failure.
	 */
	public boolean ComprobarActualizacion(CommandSender sender){
		try{
			// If ObtenerUltimaVersion returned null, this replace throws, and the catch below
			// reports "Cannot check for updates!" and returns false.
			String UltimaVersion = ObtenerUltimaVersion(sender).replace( ".", "");
			String VersionActual = main.getDescription().getVersion().replace( ".", "" );

			if(UltimaVersion.length() == 2){
				UltimaVersion = UltimaVersion + "0";
			}
			if(VersionActual.length() == 2){
				VersionActual = VersionActual + "0";
			}

			// Parsing uses the same padding as the config check. Remote "1.3" becomes "130", and
			// against local "1.2.5", which is 125, that counts as an update.
			Integer NewVersion = Integer.parseInt(UltimaVersion);
			Integer CurrentVersion = Integer.parseInt(VersionActual);
			if(CurrentVersion < NewVersion){
				// The download link is fetched only once an update is known to exist. It can still
				// be null if this second request fails.
				String LinkDeDescarga = ObtenerLinkDeDescarga(sender);
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "There is a new version available!" + main.ANSI_RESET);
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Your can get it from: " + main.ANSI_BLUE + LinkDeDescarga + main.ANSI_RESET);
				}else{
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED +
							"There is a new version available!"
							);
					sender.sendMessage(
							main.comandos.TagDelPlugin + ChatColor.RED + "Your can get it from: " + ChatColor.BLUE + LinkDeDescarga
							);
				}
				return true;
			}else if(CurrentVersion > NewVersion){
				// The newer-local and up-to-date notices go only to the console; a player sender
				// gets no message in these cases.
				if(!(sender instanceof Player)){
					main.logger.warning(main.TagDelPluginConsola + main.ANSI_GOLD + "You have a future version :?" + main.ANSI_RESET);
				}
				return false;
			}else if(CurrentVersion.equals(NewVersion)){
				if(!(sender instanceof Player)){
					main.logger.info(main.TagDelPluginConsola + main.ANSI_GREEN + "Your version is up-to-date!" + main.ANSI_RESET);
				}
				return false;
			}
		}catch(Exception e){
			if(!(sender instanceof Player)){
				main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Cannot check for updates!" + main.ANSI_RESET);
			}else{
				sender.sendMessage(
						main.comandos.TagDelPlugin + ChatColor.RED +
						"Cannot check for updates!"
						);
			}
			return false;
		}
		// Reached only if none of the three comparisons match. For two non-null Integers that
		// cannot happen, so this return only satisfies the compiler.
		return false;
	}
}
