package com.calvatro.architecture.caddy.license.configuration.protocol;

import com.calvatro.architecture.caddy.license.core.LicenseMetadataAccessor;

/**
 * @description: 协议解析者
 */
public interface ProtocolResolver {

    /**
     * 将相应协议的服务端内容解析为accessor
     * @param response
     * @return
     */
    LicenseMetadataAccessor resolve(String response);
}
