/*
 * Tests the plugin from the working directory: each test empties plugins/ClearServerLog, picks a
 * free local port and sets ClearServerLog.UpdateURL to a local HTTP server that lists published
 * jars for project 59207. publicar creates such jars and starts that server on first use, so
 * checks made before any publish find nothing listening. Messages of the Minecraft logger are
 * gathered in registro, and comprobar and registrado assert on them by substring.
 */
package me.peti446.ClearServerLog;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

import standin.ServerMods;

public class ClearServerLogTest {

	ClearServerLog plugin;
	StringBuilder registro = new StringBuilder();
	File carpeta = new File("plugins/ClearServerLog");
	Path config = new File(carpeta, "config.yml").toPath();
	File proyecto;
	int puerto;
	long publicados;

	@Before
	public void preparar() throws Exception {
		carpeta.mkdirs();
		// Only files are removed; a renamed old config left by an earlier test would otherwise
		// change the file count.
		for (File f : carpeta.listFiles()) f.delete();
		// Named after the project id in the URL below, since the server lists FOLDER/<id> for
		// projectIds=<id>.
		proyecto = new File(Files.createTempDirectory("servermods").toFile(), "59207");
		proyecto.mkdir();
		// Port 0 lets the OS choose a free port; the socket closes at once so the HTTP server can
		// bind it later.
		try (ServerSocket socket = new ServerSocket(0)) {
			puerto = socket.getLocalPort();
		}
		System.setProperty("ClearServerLog.UpdateURL", "http://127.0.0.1:" + puerto + "/servermods/files?projectIds=59207");
		plugin = new ClearServerLog();
		// getLogger returns the same shared logger each time, so handlers from earlier tests stay
		// attached, each writing to its own test's builder; only the raw message text is kept.
		plugin.logger.addHandler(new StreamHandler() {
			public void publish(LogRecord r) { registro.append(r.getMessage()).append('\n'); }
		});
	}

	String publicar(String version) throws Exception {
		// Started once per test and given the parent folder, so it serves this test's project
		// folder.
		if (publicados == 0) ServerMods.main(new String[] { "" + puerto, proyecto.getParent() });
		File jar = new File(proyecto, "ClearServerLog - " + version + ".jar");
		jar.createNewFile();
		// Times of 100000, 200000 and so on ms follow publish order, and the server sorts by time:
		// publishing 1.0.0 then 1.3.0 lists 1.3.0 last, as the newest.
		jar.setLastModified(++publicados * 100000);
		// This file URI is what the server sends as downloadUrl.
		return jar.toURI().toString();
	}

	boolean comprobar(String mensaje) {
		boolean nueva = plugin.versionCheker.ComprobarActualizacion(Bukkit.getConsoleSender());
		registrado(mensaje);
		return nueva;
	}

	void registrado(String mensaje) {
		assertTrue(registro.toString().contains(mensaje));
	}

	@Test
	public void configAntiguaSeRenombraYSeEscribeUnaNueva() throws Exception {
		Files.writeString(config, "Version: 0.9\n");
		// No server is started here, so the update check in onEnable takes its failure path.
		plugin.onEnable();
		assertEquals("Version: 0.9\n", Files.readString(new File(carpeta, "old_config Version 0.9.yml").toPath()));
		assertEquals(plugin.getDescription().getVersion(), plugin.getConfig().getString("Version"));
		registrado("Old 'config.yml detected");
	}

	@Test
	public void configDeLaMismaVersionQuedaComoEsta() throws Exception {
		// The trailing comment makes the byte-for-byte check prove the file was not rewritten;
		// this needs the plugin's version to be 1.2.0.
		Files.writeString(config, "Version: 1.2.0 # mia\n");
		plugin.onEnable();
		assertEquals("Version: 1.2.0 # mia\n", Files.readString(config));
		// Only config.yml remains, so no old_config copy was made.
		assertEquals(1, carpeta.list().length);
	}

	@Test
	public void avisaDeUnaVersionNuevaConSuEnlace() throws Exception {
		publicar("1.0.0");
		String enlace = publicar("1.3.0");
		assertTrue(comprobar("There is a new version available!"));
		registrado("Your can get it from: " + plugin.ANSI_BLUE + enlace);
	}

	@Test
	public void sinRespuestaVersionAlDiaOFutura() throws Exception {
		assertFalse(comprobar("Failed to check for updates"));
		registrado("Cannot check for updates!");
		// The first publicar starts the server; the plugin's own version is then the newest entry.
		publicar(plugin.getDescription().getVersion());
		assertFalse(comprobar("Your version is up-to-date!"));
		// Listed after the current version, 1.1.0 counts as the latest even though it is lower.
		publicar("1.1.0");
		assertFalse(comprobar("You have a future version :?"));
	}

	@Test
	public void elComandoUpdateAvisaAlJugadorYOtroArgumentoMuestraElUso() throws Exception {
		// Published before onEnable so the update check it runs finds the server up.
		String enlace = publicar("1.3.0");
		plugin.onEnable();
		List<String> mensajes = new ArrayList<>();
		Player jugador = mensajes::add;
		// The same object onEnable bound to Comandos, so execute reaches onCommand.
		Command comando = plugin.getCommand("clearserverlog");
		comando.execute(jugador, "clearserverlog", new String[] { "update" });
		String tag = plugin.comandos.TagDelPlugin + ChatColor.RED;
		assertEquals(List.of(tag + "There is a new version available!", tag + "Your can get it from: " + ChatColor.BLUE + enlace), mensajes);
		mensajes.clear();
		// An unknown argument makes onCommand return false, and the command then sends its usage
		// text.
		comando.execute(jugador, "clearserverlog", new String[] { "nope" });
		assertEquals(List.of("/clearserverlog update"), mensajes);
	}
}
