/*
 * Expects a thread from SystemContextThreadFactory to run its task with the context map its
 * creator held when it called newThread.
 */
package com.calvatro.architecture.caddy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class SystemContextThreadFactoryTest {

	@Test
	void threadRunsTaskWithContextMapOfItsCreator() throws InterruptedException {
		Map<String, String> contextMap = Map.of("user", "alice");
		SystemContext.setContextMap(contextMap);
		AtomicReference<Map<String, String>> seen = new AtomicReference<>();
		Thread thread = SystemContextThreadFactory.getInstance().newThread(() -> seen.set(SystemContext.getContextMap()));
		// The map is cleared before start, so the test passes only if the map is captured at
		// newThread and not at start.
		SystemContext.clean();
		thread.start();
		thread.join();
		assertEquals(contextMap, seen.get());
	}
}
