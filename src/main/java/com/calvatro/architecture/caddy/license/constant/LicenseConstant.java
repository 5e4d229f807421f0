/*
 * Holds license settings for one property group. It has fixed key and file names, plus three file
 * paths built from the group name in the constructor. It also has fields for the update URL, check
 * URL, namespace, environment, pool and report config, which are set elsewhere.
 */
package com.calvatro.architecture.caddy.license.constant;

import com.calvatro.architecture.caddy.report.ReportConfig;

/**
 * @description: license的属性配置
 */
public class LicenseConstant {

    /****************************************************************************************
     * 证书文件基础文件路径： /root/group/config.properties     配置文件路径
     *   /root/group/update.properties  凭证文件路径
     ****************************************************************************************/

    public static final String PARENT_CONFIG_PATH = "global.config.path";

    /**
     * Public and not final, so it can change after construction, but the three paths keep the name
     * they were built with.
     */
    public String propertyGroupName;

    public static final String CONFIG_FILE_NAME = "config.properties";

    public static final String TOKEN_FILE_NAME = "update.properties";
    /**
     * Final and assigned only in the constructor, so each instance's paths are fixed once it is
     * built.
     */
    protected final String CONFIG_FILE_PATH;

    protected final String TOKEN_FILE_PATH;

    protected final String PUBLIC_KEY_FILE_PATH;

    /****************************************************************************************
     * 证书文件基础内容 key： code/token
     ****************************************************************************************/

    public static final String KEY_CODE = "code";

    /**
     * The property key that holds the token text, used together with KEY_CODE.
     */
    public static final String KEY_CONTENT = "token";

    public static final String DEFAULT_NAMESPACE = "default_namespace";

    public static final String DEFAULT_ENV = "default_env";

    public static final String PROPERTY_EQUAL_CHAR = "=";

    /**
     * 更新token的地址
     */
    protected String updateUrl;

    /**
     * 检查license的地址
     */
    protected String checkUrl;

    /**
     * 命名空间
     */
    protected String namespace;

    /**
     * 服务所属环境
     */
    protected String env;

    /**
     * 需要检查的命名池子
     */
    protected String pool;

    protected ReportConfig reportConfig;

    /**
     * One minute in milliseconds: 60 000.
     */
    private static final int MINUTE = 60 * 1000;

    private static final int HOUR = 3600 * 1000;

    /**
     * 一小时
     */
    private static final int DIFF = 1 * HOUR ;

    public LicenseConstant(String licenseGroupName) {
        this.propertyGroupName = licenseGroupName;
        // 路径依赖分组名，需在分组名赋值后生成
        this.CONFIG_FILE_PATH = "/" + propertyGroupName + "/" + CONFIG_FILE_NAME;
        this.TOKEN_FILE_PATH = "/" + propertyGroupName + "/" + TOKEN_FILE_NAME;
        this.PUBLIC_KEY_FILE_PATH = "/" + propertyGroupName + "/key.properties";

    }

}
