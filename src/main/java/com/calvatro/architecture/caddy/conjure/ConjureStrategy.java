package com.calvatro.architecture.caddy.conjure;

import com.calvatro.architecture.caddy.report.ReportConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * @title: 咒语策略
 * @description: 策略
 */
public abstract class ConjureStrategy {

	/**原始距离，一个月 */
	private static final long originalDistance = 30 * 24 * 60 * 60;

	/** 咒语基础次数*/
	private static final long BASE_THRESHOLD = 2L;

	/** 咒语最大次数*/
	private static final long MAX_THRESHOLD = 500L;

	/** 咒语重置间隔（天）*/
	private static final long DAY_STEP = 86400 * 1000;

	/**
	 * 默认最大的咒语间隔时间，六小时
	 */
	private static final long MAX_CONJURE_STEP_TIME = 6 * 3600 * 1000;

	/** 最后一次咒语开启的时间点 */
	private long lastConjureTime;

	/** 咒语间隔*/
	private long conjureStepTime;

	/** 下一次可以重置咒语易的时间 */
	private long nextRemarkTime;

	/**
	 * 标准咒语易
	 */
	private long backThreshold = BASE_THRESHOLD;
	/*
	 * 当前咒语易
	 */
	private AtomicLong curThreshold = new AtomicLong(BASE_THRESHOLD);

	private ReportConfig reportConfig;

	/**
	 * 咒语易
	 */
	abstract long generateMultiple();

    abstract long generateStep();

	/**
	 * 当前是否有咒语可用
	 * @return
	 */
	public boolean isAvailable(){
		// Decrements on every call, even at zero or below. Returns true only while the value
		// before the decrement was positive.
		return curThreshold.getAndDecrement() > 0;
	}

	public void setReportConfig(ReportConfig reportConfig){
		this.reportConfig = reportConfig;
	}

	/**
	 * 是否可以执行任务
	 * @return
	 */
	public boolean doConjure(){
		// A zero nextRemarkTime, either at start or after cleanMarkThreshold, forces a new period
		// at once.
		if( nextRemarkTime <= 0 || System.currentTimeMillis() > nextRemarkTime){
			nextRemarkTime = System.currentTimeMillis() + (generateStep() * DAY_STEP);
			// 生成新的倍数
			long multiple = generateMultiple();
			// A multiple of 1 or less is raised to 2, so the threshold at least doubles each
			// period.
			if(multiple <= 1){
				multiple = 2;
			}
			// The threshold compounds from backThreshold up to MAX_THRESHOLD. With base 2 and
			// multiple 2, periods give 4, 8, 16. reportConfig must be set before the first call.
			long nextThreshold = Math.min(this.backThreshold * multiple, MAX_THRESHOLD);
			this.curThreshold.set(nextThreshold);
			this.backThreshold = nextThreshold;
			// 计算出咒语时间间隔
			this.conjureStepTime = reportConfig.getMaxConjureStepTime() / nextThreshold;
		}
		// lastConjureTime is the earliest next allowed time. A refused call leaves it unchanged.
		if(lastConjureTime > 0){
			if(System.currentTimeMillis() < lastConjureTime){
				return false;
			}
		}
		lastConjureTime = System.currentTimeMillis() + conjureStepTime;
		return true;
	}

	public void cleanMarkThreshold(){
		this.nextRemarkTime = 0;
		this.backThreshold = BASE_THRESHOLD;
	}

}
