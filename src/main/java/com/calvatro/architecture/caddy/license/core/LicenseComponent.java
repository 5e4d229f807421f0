/*
 * License guard on the client side. The constructor wires the check, error-decision and
 * error-action strategies, loads report settings from system properties, and starts a daemon
 * thread. That thread periodically POSTs this host's identity to a server and replaces the license
 * accessor with the parsed answer. Callers invoke conjure, which asks the check strategy whether
 * to look, reads the license from the current accessor, and runs the error action when the error
 * strategy says so. The accessor field is the state shared between the updater thread and callers.
 */
package com.calvatro.architecture.caddy.license.core;

import com.calvatro.architecture.caddy.common.constanst.GlobalConstants;
import com.calvatro.architecture.caddy.common.http.NativeHttpClient;
import com.calvatro.architecture.caddy.common.utils.SystemUtil;
import com.calvatro.architecture.caddy.license.configuration.action.ActionStrategy;
import com.calvatro.architecture.caddy.license.configuration.action.DefaultActionStrategy;
import com.calvatro.architecture.caddy.license.configuration.activate.ActivateErrorStrategy;
import com.calvatro.architecture.caddy.license.configuration.check.CheckStrategy;
import com.calvatro.architecture.caddy.license.configuration.protocol.OsoaProtocolResolver;
import com.calvatro.architecture.caddy.license.configuration.protocol.ProtocolResolver;
import com.calvatro.architecture.caddy.license.data.DataContainer;
import com.calvatro.architecture.caddy.license.data.LicenseMetadata;
import com.calvatro.architecture.caddy.report.ReportConfig;

import java.time.LocalTime;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: License组件
 */
public class LicenseComponent{

    /**
     * 命名空间
     */
    private String namespace;

    /**
     * 环境
     */
    private String env;

    /**
     * 检查池子
     */
    private String pool;

    /**
     * Created in the constructor and filled by initReportConfig before the thread starts. The
     * thread reads its hours and sleep times on every pass.
     */
    private ReportConfig reportConfig;

    /**
     * 检查策略
     */
    private CheckStrategy checkStrategy;

    /**
     * 错误策略
     */
    private ActivateErrorStrategy activateErrorStrategy;

    /**
     * 错误触发
     */
    private ActionStrategy errorStrategy;

    /**
     * 内容读取器
     */
    private LicenseMetadataAccessor accessor = new DataContainer();

    /**
     * license服务端解析器
     */
    private ProtocolResolver protocolResolver;

    /**
     * 刷新证书票据的线程
     */
    private TicketThread ticketThread;

    /**
     * 公钥
     */
    private String publicKey;

    /**
     * Becomes true on the first initPublicKey call, so the network load runs at most once while
     * the local load runs on every call.
     */
    private AtomicBoolean hasInitFromNet = new AtomicBoolean(false);

    /**
     * accessor starts empty and is replaced only by update(). Constructing this object starts the
     * ticket thread at once.
     */
    public LicenseComponent(String namespace, String env, String pool,
                            CheckStrategy checkStrategy, ActivateErrorStrategy activateErrorStrategy){
        // namespace, env and pool are used only in the update request body and, through pool, in
        // the error message.
        this.namespace = namespace;
        this.env = env;
        this.pool = pool;
        this.checkStrategy = checkStrategy;
        this.activateErrorStrategy = activateErrorStrategy;

        // Everything the ticket thread and update() use is assigned before startup(), because the
        // thread begins running inside this constructor.
        this.reportConfig = new ReportConfig();
        this.protocolResolver = new OsoaProtocolResolver();
        ticketThread = new TicketThread("LicenseComponent-TicketThread");
        // With this action, a license judged to need an error makes conjure throw
        // IllegalStateException naming the pool.
        errorStrategy = new DefaultActionStrategy(this.pool);
        startup();
    }

    private void startup(){
        // The report settings are overridden before start so the thread's first reads already see
        // them.
        initReportConfig();
        ticketThread.start();
    }

    /**
     * 初始化上报配置
     */
    private void initReportConfig(){
        // Each system property replaces its default only when it is set.
        reportConfig.setServerAddress(System.getProperty(GlobalConstants.PENNY_SERVER_ADDRESS_KEY, reportConfig.getServerAddress()));
        // Integer.getInteger returns the given default when the property is missing or not a valid
        // integer.
        reportConfig.setStartInitHour(Integer.getInteger(GlobalConstants.CLIENT_START_INIT_HOUR_KEY, reportConfig.getStartInitHour()));
        reportConfig.setEndInitHour(Integer.getInteger(GlobalConstants.CLIENT_END_INIT_HOUR_KEY, reportConfig.getEndInitHour()));
        reportConfig.setInitSleepTime(Integer.getInteger(GlobalConstants.CLIENT_INIT_SLEEP_KEY, reportConfig.getInitSleepTime()));
        reportConfig.setCheckSleepTime(Integer.getInteger(GlobalConstants.CLIENT_CHECK_SLEEP_KEY, reportConfig.getCheckSleepTime()));
    }

    /**
     * 初始化公钥
     */
    private void initPublicKey(){
        if(hasInitFromNet.compareAndSet(false,true)){
            initPublicKeyFromNet();
        }
        initPublicKeyFromLocal();
    }

    /**
     * 从本地获取公钥
     */
    private void initPublicKeyFromLocal(){
    }

    /**
     * 从网络获取公钥
     */
    private void initPublicKeyFromNet(){
    }

    /**
     * 触发操作
     * @param params
     */
    public void conjure(Object ... params){
        // 首先判定是否需要进行验证
        if( checkStrategy.needCheck()){
            // 获取授权的状态
            LicenseMetadata licenseMetadata = accessor.getLicenseMetadata(params);
            // 根据状况判断是否触发job错误
            if(activateErrorStrategy.needActivateError(licenseMetadata)){
                // With the default action, this throws IllegalStateException to whoever called
                // conjure.
                errorStrategy.action(licenseMetadata, params);
            }
        }
    }

    /**
     * 进行更新
     */
    public void update(){
        // A new accessor is assigned only after the resolver returns one, so a failed call keeps
        // the previous accessor.
        String response = null;
        // 进行post连接 进行授权更新
        try{
            // The POST goes to the report config's server address, with a body from
            // generateTicketParams.
            response = NativeHttpClient.doPost(reportConfig.getServerAddress(), generateTicketParams());
            //  解析终端返回的update数据
            accessor = protocolResolver.resolve(response);
        }catch (Exception e){
            // Any failure in the request or the parse is printed and swallowed, so the ticket
            // thread keeps looping.
            e.printStackTrace();
        }
    }

    /**
     * 负责更新ticket的线程
     */
    private class TicketThread extends Thread{

        public TicketThread(String name){
            // As a daemon thread it does not keep the JVM running once other threads have ended.
            setDaemon(true);
            setName(name);
        }

        @Override
        public void run() {
            // The start delay is a whole number of seconds chosen evenly in [minStartSleepTime,
            // maxStartSleepTime]; the +1 makes the upper bound inclusive. For example, min 10 and
            // max 60 give a delay from 10 to 60 seconds.
            try {
                // 随机延迟启动，分散集中部署的机器
                Thread.sleep(1000L * ThreadLocalRandom.current().nextInt(reportConfig.getMinStartSleepTime(), reportConfig.getMaxStartSleepTime() + 1));
                // An interrupt that arrives between sleeps ends the loop here; one that arrives
                // during a sleep lands in the catch.
                while (!isInterrupted()) {
                    int hour = LocalTime.now().getHour();
                    // Updates run only while the hour is in [startInitHour, endInitHour). For
                    // example, 2 and 5 update from 02:00 to 04:59, and a start hour not below the
                    // end hour never updates.
                    if (hour >= reportConfig.getStartInitHour() && hour < reportConfig.getEndInitHour()) {
                        update();
                        // After an update it waits checkSleepTime milliseconds before checking the
                        // hour again.
                        Thread.sleep(reportConfig.getCheckSleepTime());
                    } else {
                        // Outside the window it waits initSleepTime milliseconds and then checks
                        // the hour again.
                        Thread.sleep(reportConfig.getInitSleepTime());
                    }
                }
            } catch (InterruptedException e) {
                // shutdown() 中断线程后结束
            }
        }

        public void updateConfig(){
        }

        public void shutdown(){
            // Interrupting ends run either at the next loop test or by cutting a sleep short.
            this.interrupt();
        }
    }

    /**
     * 生产参数
     * @return
     */
    private String generateTicketParams(){
        // The IP and MAC are resolved again for every request.
        String ip = SystemUtil.getLocalhostIp();
        String mac = SystemUtil.getLocalMac();
        // Builds a JSON-like body with single quotes by plain string concatenation, for example
        // {'ns':'a','env':'b','pool':'c','ip':'…','mac':'…','curtime':<millis>}. A null field
        // appears as the text null.
        return "{'ns':'"+namespace+"','env':'"+env+"','pool':'"+pool+"','ip':'"+ip+"','mac':'"+mac+"','curtime':"+ System.currentTimeMillis()+"}";
    }


}
