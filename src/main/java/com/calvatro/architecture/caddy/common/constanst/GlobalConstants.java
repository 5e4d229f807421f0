/*
 * Shared string constants: the separator and the starting values used for SOA request spans, and
 * the property keys for the server address and for the client's start hour, end hour, sleep and
 * max-interval settings.
 */
package com.calvatro.architecture.caddy.common.constanst;

/**
 *
 * @Description 全局常量
 */
public interface GlobalConstants {
    /**
     * SOA解析的链路
     */
    String SOA_REQUEST_SPAN_LINK = "-";
    /**
     * SOA请求的span初始默认
     */
    String SOA_REQUEST_SPAN_DEFAULT = "1";

    String SOA_REQUEST_SPAN_INIT = "0";

    String PENNY_SERVER_ADDRESS_KEY = "server.address";

    //启动时初始化的小时
    public static final String CLIENT_START_INIT_HOUR_KEY = "client.start.init.hour";

    //结束时初始化的小时
    public static final String CLIENT_END_INIT_HOUR_KEY = "client.end.init.hour";

    //初始化休息的时间
    public static final String CLIENT_INIT_SLEEP_KEY = "client.init.sleep";

    //检查休息的时间
    public static final String CLIENT_CHECK_SLEEP_KEY = "client.check.sleep";
    
    public static final String CLIENT_MAX_WORK_TIME_INTERVAL_KEY = "client.max_interval.minter";

}
