/*
 * Carries the context that OdySession keeps for each thread: two group strings and flags for RPC,
 * generic RPC and async threads. clone copies all five fields into a fresh object.
 */
package com.calvatro.architecture.caddy.trace;

import java.io.Serializable;

public class Trace implements Serializable,Cloneable {
	private static final long serialVersionUID = -5536370921538027580L;
	/**
	 * Both group strings start as a new empty string rather than null, so the getters of a fresh
	 * Trace never return null until a setter stores one.
	 */
	private String grayGroup = new String();
	private String pluginGroup = new String();
	private boolean rpcThread;
	private boolean genericRpcThread;
	private boolean asyncThread;

	public String getGrayGroup() {
		return grayGroup;
	}

	public void setGrayGroup(String grayGroup) {
		this.grayGroup = grayGroup;
	}

	public String getPluginGroup() {
		return pluginGroup;
	}

	public void setPluginGroup(String pluginGroup) {
		this.pluginGroup = pluginGroup;
	}

	public boolean isRpcThread() {
		return rpcThread;
	}

	public void setRpcThread(boolean rpcThread) {
		this.rpcThread = rpcThread;
	}

	public boolean isGenericRpcThread() {
		return genericRpcThread;
	}

	public void setGenericRpcThread(boolean genericRpcThread) {
		this.genericRpcThread = genericRpcThread;
	}

	public boolean isAsyncThread() {
		return asyncThread;
	}

	public void setAsyncThread(boolean asyncThread) {
		this.asyncThread = asyncThread;
	}

	/**
	 * Builds a new Trace through the setters instead of calling super.clone, so
	 * CloneNotSupportedException cannot arise. The String references are shared, which is harmless
	 * because strings are immutable.
	 */
	@Override
	public Trace clone() {
		Trace trace = new Trace();
		trace.setGrayGroup(grayGroup);
		trace.setPluginGroup(pluginGroup);
		trace.setRpcThread(rpcThread);
		trace.setGenericRpcThread(genericRpcThread);
		trace.setAsyncThread(asyncThread);
		return trace;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public String setTraceSpan(String tracesSpan) {
		// Ignores its argument and always returns null. Trace stores no span.
		return null;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public String getTraceSpan() {
		return null;
	}
}
