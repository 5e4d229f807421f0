package com.calvatro.architecture.caddy.license.core;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

import java.util.List;

/**
 * @description: license的内容读取接口
 */
public interface LicenseMetadataAccessor {
    /**
     * 获取当前的license元数据
     * @param params 当前的参数
     * @return
     */
    LicenseMetadata getLicenseMetadata(Object ... params);

    /**
     * 将按照当前元数据 反向构建list
     * @return
     */
    List<Class[]> getAccessorType();
}
