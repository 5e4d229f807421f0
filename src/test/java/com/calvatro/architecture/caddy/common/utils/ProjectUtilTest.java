/*
 * Expects version, name and git values read from the test classpath. It then expects init to take
 * application.name from a project.properties that only the thread's context class loader can see.
 */
package com.calvatro.architecture.caddy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectUtilTest {

	@Test
	void readsCodeVersionAndLetsProjectPropertiesOverrideTheName(@TempDir Path folder) throws Exception {
		assertEquals("1.2.3", ProjectUtil.getCurrentVersion());
		assertEquals("demo", ProjectUtil.getProjectName());
		assertEquals("r7", ProjectUtil.getGitBuildVersion());
		assertEquals("v1.2.3", ProjectUtil.getGitTagVersion());

		Files.writeString(folder.resolve("project.properties"), "application.name=shop\n");
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		// Previous is the parent, so resources that were already visible stay reachable while the
		// temp folder is added.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { folder.toUri().toURL() }, previous)) {
			thread.setContextClassLoader(loader);
			// Init must run while the new loader is the context class loader, since that is the
			// only way the file is visible.
			ProjectUtil.init();
		} finally {
			// The loader is restored even on failure, so later tests see the usual classpath.
			thread.setContextClassLoader(previous);
		}
		// The name read during init stays in effect after the loader is closed.
		assertEquals("shop", ProjectUtil.getProjectName());
	}
}
