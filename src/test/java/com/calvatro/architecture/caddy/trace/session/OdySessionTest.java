/*
 * Expects OdySession's trace to belong to one thread, and expects a Scope's close to put back the
 * trace that stood when the scope opened, including the RPC and async marks. A merging scope
 * stores the merge result on close, or keeps the old trace if the merge throws.
 */
package com.calvatro.architecture.caddy.trace.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvatro.architecture.caddy.trace.Trace;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OdySessionTest {

	@AfterEach
	void clean() {
		// OdySession.remove runs after each test, so no test sees a trace left by an earlier one
		// on the same thread.
		OdySession.remove();
	}

	@Test
	void traceBelongsToItsThread() throws InterruptedException {
		OdySession.setGrayGroup("blue");
		AtomicReference<String> other = new AtomicReference<>("unset");
		Thread thread = new Thread(() -> other.set(OdySession.getGrayGroup()));
		thread.start();
		thread.join();
		// A new thread starts with no trace, so it does not see this thread's gray group.
		assertNull(other.get());
		assertEquals("blue", OdySession.getGrayGroup());
	}

	@Test
	void scopeRestoresTheTraceThatStoodBeforeIt() {
		OdySession.Scope empty = OdySession.newScope();
		OdySession.setGrayGroup("inside");
		empty.close();
		// The scope opened when there was no trace, so close leaves none, even though a gray group
		// was set inside it.
		assertNull(OdySession.getTrace());

		OdySession.setGrayGroup("outside");
		// Both marks are set before the scope opens and must still hold after it closes.
		OdySession.markGenricRpcRequestThread();
		OdySession.markAsyncThread();
		OdySession.Scope scope = OdySession.newScope();
		OdySession.setGrayGroup("inside");
		scope.close();
		assertEquals("outside", OdySession.getGrayGroup());
		assertTrue(OdySession.genericRpcRequestThread());
		assertTrue(OdySession.asyncThread());
	}

	@Test
	void mergingScopeStoresTheMergeOrKeepsTheOldTraceOnFailure() {
		Trace merged = new Trace();
		OdySession.setGrayGroup("outside");
		OdySession.Scope scope = OdySession.newScope((oldTrace, currTrace) -> merged);
		OdySession.setGrayGroup("inside");
		scope.close();
		// On close the merge function's result becomes the current trace, and it is the very
		// object returned.
		assertSame(merged, OdySession.getTrace());

		OdySession.setGrayGroup("outside");
		OdySession.Scope failing = OdySession.newScope((oldTrace, currTrace) -> {
			throw new IllegalStateException("merge failed");
		});
		OdySession.setGrayGroup("inside");
		// A merge that throws does not escape close here; the trace from before the scope is kept
		// instead.
		failing.close();
		assertEquals("outside", OdySession.getGrayGroup());
	}
}
