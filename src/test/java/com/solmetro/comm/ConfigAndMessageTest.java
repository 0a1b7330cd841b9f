/*
 * Exercises ConfigFactory and the message lookup. Config objects are built either from a
 * properties file given by path or from the classpath when no path is given, and the classpath one
 * is cached per class. Saving merges properties into an existing file line by line.
 * ResourceManager resolves message codes with optional parameters, and MsgConfig orders its bundle
 * list. One test resets the ResourceManager singleton through reflection so that a system property
 * steers its reload.
 */
package com.solmetro.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solmetro.sys.ServiceException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigAndMessageTest {
	@TempDir
	File dir;

	@Test
	void configComesFromTheFileElseTheClasspathAndIsCached() throws Exception {
		XmlLoadConfig shipped = (XmlLoadConfig) ConfigFactory.getConfig(XmlLoadConfig.class);
		assertEquals("config/xml/intemplate.xml", shipped.getInFileTemplateXml());
		assertEquals("config/digester_rules.xml", shipped.getRulesForMsg());
		// Getting the same instance on a second call shows that the classpath config is cached
		// rather than rebuilt.
		assertSame(shipped, ConfigFactory.getConfig(XmlLoadConfig.class));

		File file = new File(dir, "my.properties");
		Files.write(file.toPath(), "file.intemplate=mine.xml\n".getBytes(StandardCharsets.UTF_8));
		XmlLoadConfig mine = (XmlLoadConfig) ConfigFactory.getConfig(XmlLoadConfig.class, file.getPath());
		assertEquals("mine.xml", mine.getInFileTemplateXml());
		// A key absent from the given file comes back null, so the classpath values are not merged
		// in.
		assertNull(mine.getTranXml());
		// A path to a file that does not exist fails with a runtime exception instead of falling
		// back to the classpath.
		org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class,
				() -> ConfigFactory.getConfig(XmlLoadConfig.class, new File(dir, "none").getPath()));
	}

	@Test
	void saveConfigKeepsCommentsReplacesAndAddsKeys() throws Exception {
		File file = new File(dir, "save.properties");
		Files.write(file.toPath(), "# settings\na=1\nb=2\n".getBytes(StandardCharsets.UTF_8));
		Properties p = new Properties();
		p.setProperty("a", "9");
		p.setProperty("c", "3");
		ConfigFactory.saveConfig(() -> p, file.getPath());
		// The comment line and the position of b survive. a is replaced in place, and the new key
		// c is appended at the end.
		assertEquals(Arrays.asList("# settings", "a=9", "b=2", "c=3"), Files.readAllLines(file.toPath()));
	}

	@Test
	void saveConfigCreatesAMissingFile() throws Exception {
		// The folder new-dir does not exist yet, so saving must create it as well as the file.
		String path = new File(dir, "new-dir/fresh.properties").getPath();
		Properties p = new Properties();
		p.setProperty("file.intemplate", "fresh.xml");
		ConfigFactory.saveConfig(() -> p, path);
		assertEquals("fresh.xml", ((XmlLoadConfig) ConfigFactory.getConfig(XmlLoadConfig.class, path)).getInFileTemplateXml());
	}

	@Test
	void messagesWithAndWithoutParameters() {
		assertEquals("操作成功", ResourceManager.getString("I0000"));
		// The parameter is put into the message template of E0001, and ServiceException builds the
		// same text from the same code and parameter.
		assertEquals("角色ID不能为空", ResourceManager.getString("E0001", "角色ID"));
		// An unknown code gives null whether or not parameters are passed.
		assertNull(ResourceManager.getString("X9999"));
		assertNull(ResourceManager.getString("X9999", "a"));
		assertEquals("角色ID不能为空", new ServiceException("E0001", "角色ID").getErrorMsg());
	}

	@Test
	void aMissingBundleLeavesTheOthersAnswering() throws Exception {
		File file = new File(dir, "msg.properties");
		Files.write(file.toPath(), "MESSAGE.1=config/msg/none\n".getBytes(StandardCharsets.UTF_8));
		// the messages are loaded afresh from this file
		Field instance = ResourceManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes the next lookup rebuild the manager and read
		// PROP_FILE. Clearing it again in finally keeps this bundle list from leaking into other
		// tests.
		instance.set(null, null);
		System.setProperty("PROP_FILE", file.getPath());
		try {
			// The configured bundle does not exist, yet the built-in bundle still answers I0000.
			assertEquals("操作成功", ResourceManager.getString("I0000"));
		} finally {
			System.clearProperty("PROP_FILE");
			instance.set(null, null);
		}
	}

	@Test
	void configuredBundlesComeBeforeTheBuiltInOne() {
		Properties p = new Properties();
		p.setProperty("MESSAGE.10", "b");
		p.setProperty("MESSAGE.9", "a");
		p.setProperty("OTHER", "x");
		MsgConfig config = new MsgConfig();
		config.loadProps(p);
		// MESSAGE keys are ordered by their numeric suffix, so 9 comes before 10, although a
		// string sort would put "MESSAGE.10" first. The OTHER key is ignored, and the built-in
		// bundle comes last.
		assertEquals(Arrays.asList("a", "b", "config/msg/message"), config.getFiles());
	}
}
