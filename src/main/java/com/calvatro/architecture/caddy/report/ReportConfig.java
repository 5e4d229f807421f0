package com.calvatro.architecture.caddy.report;

/**
 * Timing settings. Most durations are int milliseconds; the start delays are seconds.
 * Mutable settings holder with defaults. Setters do no range checks, so startInitHour may be set
 * above endInitHour.
 */
public class ReportConfig {

    /**
     * MINUTE is 60,000 ms and HOUR is 3,600,000 ms; both fit in int.
     * Durations here are int milliseconds: MINUTE is 60,000, so initSleepTime defaults to 120,000
     * and checkSleepTime to 1,200,000.
     */
    private final static int MINUTE = 60 * 1000;
    private final static int HOUR = 60 * 60 * 1000;

    /**
     * Default hour bounds are 5 and 23.
     */
    private int startInitHour = 5;
    private int endInitHour = 23;
    /**
     * Defaults: 120,000 ms (2 min) init sleep and 1,200,000 ms (20 min) check sleep. Int
     * milliseconds overflow past about 24.8 days.
     */
    private int initSleepTime = 2 * MINUTE;
    private int checkSleepTime = 20 * MINUTE;//ms
    /**
     * 在给票的时间段中，两次给票的最大时间相隔ms
     * Forty minutes is 2,400,000 ms. An int millisecond value overflows past about 24.8 days.
     */
    private int maxConjureStepTime = 40 * MINUTE;
    private String serverAddress = "http://report.service.example";

    /**
     * 启动延迟，为了防止集中部署部署的机器初始化内容结束时间都完全相同，分布上传内容。
     * 单位：秒
     * These defaults are bare numbers, not scaled by MINUTE.
     */
    private int minStartSleepTime = 1;
    /**
     * Seconds, not milliseconds: default 1 to 120 s, so 120 here means two minutes.
     */
    private int maxStartSleepTime = 120;


    public int getStartInitHour() {
        return startInitHour;
    }

    public void setStartInitHour(int startInitHour) {
        this.startInitHour = startInitHour;
    }

    public int getEndInitHour() {
        return endInitHour;
    }

    public void setEndInitHour(int endInitHour) {
        this.endInitHour = endInitHour;
    }

    public int getInitSleepTime() {
        return initSleepTime;
    }

    public void setInitSleepTime(int initSleepTime) {
        this.initSleepTime = initSleepTime;
    }

    public int getCheckSleepTime() {
        return checkSleepTime;
    }

    public void setCheckSleepTime(int checkSleepTime) {
        this.checkSleepTime = checkSleepTime;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getMaxConjureStepTime() {
        return maxConjureStepTime;
    }

    public void setMaxConjureStepTime(int maxConjureStepTime) {
        this.maxConjureStepTime = maxConjureStepTime;
    }

    public int getMinStartSleepTime() {
        return minStartSleepTime;
    }

    public void setMinStartSleepTime(int minStartSleepTime) {
        this.minStartSleepTime = minStartSleepTime;
    }

    public int getMaxStartSleepTime() {
        return maxStartSleepTime;
    }

    public void setMaxStartSleepTime(int maxStartSleepTime) {
        this.maxStartSleepTime = maxStartSleepTime;
    }
}
