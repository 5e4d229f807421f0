package com.calvatro.architecture.caddy.license.configuration.activate;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

/**
 * @description: 验证失败时的失败策略
 */
public interface ActivateErrorStrategy {

    /**
     * 是否进入错误处理方式
     * @param license
     * @return true 代表进入错误处理方式
     */
    boolean needActivateError(LicenseMetadata license);
}
