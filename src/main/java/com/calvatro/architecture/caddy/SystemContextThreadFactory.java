/*
 * Creates threads that carry the SystemContext map of the thread that asked for them. newThread
 * reads the map on the calling thread, and the wrapping runnable installs it in the new thread
 * before running the task, then clears SystemContext and OdySession once the task returns or
 * throws. getInstance hands out one shared instance, and all of its threads share one thread group
 * and one name counter.
 */
package com.calvatro.architecture.caddy;

import com.calvatro.architecture.caddy.trace.session.OdySession;

import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * ServerThreadFactory SystemContext 继承
 *
 */
public class SystemContextThreadFactory implements ThreadFactory {
	private final ThreadGroup group;
	/**
	 * Starts at 1, so names run ODY-SC-Inherited-Thread-[Thread-1], [Thread-2] and so on, and
	 * getAndIncrement keeps the numbers distinct across concurrent callers.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;
	private static final String nameSuffix = "]";

	private static SystemContextThreadFactory instance;
	private static Lock lock = new ReentrantLock();
	// 单例模式，避免创建太多类实例
	public static SystemContextThreadFactory getInstance() {
		if (instance != null) {
			return instance;
		}
		try {
			lock.lock();
			if (instance != null) {
				return instance;
			}
			instance = new SystemContextThreadFactory();
			return instance;
		} finally {
			lock.unlock();
		}
	}

	private SystemContextThreadFactory() {
		SecurityManager s = System.getSecurityManager();
		group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
				.getThreadGroup();
		namePrefix = "ODY-SC-Inherited-Thread-[Thread-";
	}

	private SystemContextThreadFactory(ThreadGroup group, String namePrefix) {
		this.group = group;
		this.namePrefix = namePrefix;
	}

	@Override
	public Thread newThread(final Runnable task) {
		// Read here on the creating thread, once per thread: every task the new thread later runs
		// inside task.run, such as a pool's work loop, sees this same map.
		final  Map<String,String> contextMap = SystemContext.getContextMap();
		OdySession.getTraceTicket();
		OdySession.getTraceSpan();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					SystemContext.setContextMap(contextMap);
					task.run();
				} finally {
					//防止出现线程池中复用线程时会出现脏数据的问题
					SystemContext.clean();
					OdySession.remove();
				}
			}
		};
		// A stack size of 0 lets the JVM use its default.
		Thread t = new Thread(this.group, r, this.namePrefix
				+ this.threadNumber.getAndIncrement() + nameSuffix, 0L);

		if (t.getPriority() != Thread.NORM_PRIORITY) {
			t.setPriority(Thread.NORM_PRIORITY);
		}
		
		 
		
		return t;
	}
}
