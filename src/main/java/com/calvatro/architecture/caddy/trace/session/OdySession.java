/*
 * Keeps one Trace per thread in a ThreadLocal and offers static helpers to set, read and flag it.
 * Setters and mark methods create the Trace on first use through getTraceWithInit. Readers return
 * null or false when the thread has none, so reading never creates one. newScope snapshots a clone
 * of the current Trace. Closing the returned Scope either restores that snapshot or installs what
 * a TraceMerger builds from it; a null result removes the thread's entry.
 */
package com.calvatro.architecture.caddy.trace.session;

import com.calvatro.architecture.caddy.trace.Trace;

/**
 * @ClassName: OdySession
 * @Description: Session 参数放置，传递工具
 */
public class OdySession {
	private static ThreadLocal<Trace> traceThread = new ThreadLocal<Trace>();

	/**
	 * Returns null when nothing was set for this thread, without creating a Trace.
	 */
	public static Trace getTrace() {
		return traceThread.get();
	}

	/**
	 * Creates and stores an empty Trace when the thread has none, so the result is never null.
	 */
	public static Trace getTraceWithInit() {
		if (traceThread.get() == null) {
			Trace trace = new Trace();
			traceThread.set(trace);
			return trace;
		}
		return traceThread.get();
	}

	public static void setTrace(Trace trace) {
		traceThread.set(trace);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static String getTraceTicket() {
		return null;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static void setTraceTicket(String ticket) {
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static String getTraceSpan() {
		return null;
	}

	public static void setPluginGroup(String pluginName) {
		getTraceWithInit().setPluginGroup(pluginName);
	}

	public static void setGrayGroup(String grayGroups) {
		getTraceWithInit().setGrayGroup(grayGroups);
	}

	public static String getGrayGroup() {
		Trace trace = getTrace();
		if (trace == null) {
			return null;
		}
		return trace.getGrayGroup();
	}

	public static String getPluginGroup() {
		Trace trace = getTrace();
		if (trace == null) {
			return null;
		}
		return trace.getPluginGroup();
	}

	public static void markRpcRequestThread() {
		getTraceWithInit().setRpcThread(true);
	}

	/**
	 * A generic RPC request also counts as an RPC request, so both flags are set on the same
	 * thread's Trace.
	 */
	public static void markGenricRpcRequestThread() {
		getTraceWithInit().setRpcThread(true);
		getTraceWithInit().setGenericRpcThread(true);
	}

	/**
	 * Clears only the RPC flag; the generic and async flags keep their values.
	 */
	public static void markZkNotifyThread() {
		getTraceWithInit().setRpcThread(false);
	}

	public static void markAsyncThread() {
		getTraceWithInit().setAsyncThread(true);
	}

	public static boolean rpcRequestThread() {
		Trace trace = getTrace();
		if (trace == null) {
			return false;
		}
		return trace.isRpcThread();
	}

	public static boolean genericRpcRequestThread() {
		Trace trace = getTrace();
		if (trace == null) {
			return false;
		}
		return trace.isGenericRpcThread();
	}

	public static boolean asyncThread() {
		Trace trace = getTrace();
		if (trace == null) {
			return false;
		}
		return trace.isAsyncThread();
	}

	/**
	 * Drops the thread's Trace; on pooled threads this keeps it from carrying over to later tasks.
	 */
	public static void remove() {
		traceThread.remove();
	}

	public static Scope newScope() {
		return newScope(null);
	}

	public static Scope newScope(TraceMerger mergeTrace) {
		Trace trace = traceThread.get();
		if (mergeTrace == null) {
			// The clone, not the live Trace, is kept, so setters called inside the scope don't
			// alter the snapshot. When the thread has no Trace, the snapshot is null.
			return new DefaultTraceScope(trace == null ? null : trace.clone());
		}
		return new MergeableTraceScope(trace == null ? null : trace.clone(),
				mergeTrace);
	}

	public static interface TraceMerger {
		Trace mergeTrace(Trace oldTrace, Trace currTrace);
	}

	public static interface Scope {
		public void close();
	}

	/**
	 * 关闭时恢复进入作用域前的 Trace
	 */
	static class DefaultTraceScope implements Scope {
		Trace trace;

		public DefaultTraceScope(Trace trace) {
			this.trace = trace;
		}

		@Override
		public void close() {
			// A null snapshot means the thread had no Trace on entry, so the entry is removed
			// rather than set to null.
			if (trace == null) {
				traceThread.remove();
			} else {
				traceThread.set(trace);
			}
		}
	}

	static class MergeableTraceScope implements Scope {
		Trace oldTrace;

		TraceMerger traceMerger;

		public MergeableTraceScope(Trace trace, TraceMerger traceMerger) {
			this.oldTrace = trace;
			this.traceMerger = traceMerger;
		}

		@Override
		public void close() {
			Trace newTrace = null;
			try {
				// The merger gets the entry snapshot and the Trace now on the thread; either may
				// be null. Its result becomes the thread's Trace.
				newTrace = traceMerger.mergeTrace(oldTrace, traceThread.get());
			} catch (Exception e) {
				// If the merger throws, the stack trace is printed and the entry snapshot is
				// restored, as in DefaultTraceScope.
				e.printStackTrace();
				newTrace = oldTrace;
			}
			if (newTrace == null) {
				traceThread.remove();
			} else {
				traceThread.set(newTrace);
			}
		}
	}

}
