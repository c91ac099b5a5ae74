package me.peti446.ClearServerLog;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;

public class ClearServerLogTest {

	static StringBuilder registro = new StringBuilder();
	static {
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord r) { registro.append(r.getMessage()).append('\n'); }
			public void flush() {}
			public void close() {}
		});
	}

	ClearServerLog plugin;
	File carpeta = new File("plugins/ClearServerLog");

	@Before
	public void preparar() throws Exception {
		for (File f : carpeta.listFiles() == null ? new File[0] : carpeta.listFiles()) f.delete();
		carpeta.mkdirs();
		registro.setLength(0);
		plugin = new ClearServerLog();
	}

	@Test
	public void configAntiguaSeRenombraYSeEscribeUnaNueva() throws Exception {
		Files.writeString(new File(carpeta, "config.yml").toPath(), "Version: 0.9\n");
		plugin.onEnable();
		assertEquals("Version: 0.9\n", Files.readString(new File(carpeta, "old_config Version 0.9.yml").toPath()));
		assertEquals(plugin.getDescription().getVersion(), plugin.getConfig().getString("Version"));
		assertTrue(registro.toString().contains("Old 'config.yml detected"));
	}

	@Test
	public void configDeLaMismaVersionQuedaComoEsta() throws Exception {
		Files.writeString(new File(carpeta, "config.yml").toPath(), "Version: 1.2.0 # mia\n");
		plugin.onEnable();
		assertEquals("Version: 1.2.0 # mia\n", Files.readString(new File(carpeta, "config.yml").toPath()));
		assertEquals(1, carpeta.list().length);
	}
}
