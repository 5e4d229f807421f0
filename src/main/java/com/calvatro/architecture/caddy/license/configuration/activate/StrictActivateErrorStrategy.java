/*
 * Makes every expired license trigger the error action, whether or not it is marked
 * crash-when-expire.
 */
package com.calvatro.architecture.caddy.license.configuration.activate;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

/**
 * @description: 表示一旦授权失败立马触发程序逻辑错误
 */
public class StrictActivateErrorStrategy extends AbstractActivateErrorStrategy{
    @Override
    public boolean judgeNeedActivateError( LicenseMetadata license) {
        // Reached only for expired licenses, so licenses that are still valid still pass.
        return true;
    }
}
