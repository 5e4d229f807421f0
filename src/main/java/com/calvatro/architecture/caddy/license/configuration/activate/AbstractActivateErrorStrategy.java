/*
 * Decides whether a license should trigger the error action. A null license or the shared OK
 * instance never does, and an expired crash-when-expire license always does. Other expired
 * licenses are passed to the subclass hook.
 */
package com.calvatro.architecture.caddy.license.configuration.activate;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

public abstract class AbstractActivateErrorStrategy implements ActivateErrorStrategy {

    @Override
    public boolean needActivateError(LicenseMetadata license) {
        // 如果没有获取到license 则默认是ok
        if( license == null || LicenseMetadata.OK == license){
            // The test is by identity, so only the LicenseMetadata.OK object itself is skipped,
            // not a separate object with equal contents.
            return false;
        }
        // 首先判定是否已经过期
        if( license.expireNow()){
            // 如果已经过期 直接判定是否会进入错误处理方式
            if(license.isCrashWhenExpire()){
                return true;
            }
            // 过期时不直接崩溃 判定是否到达错误时间点
            return judgeNeedActivateError(license);
        }
        // A license that has not expired never triggers an error, whatever its crash flag.
        return false;
    }

    /**
     * 判定是否到达了错误时间点
     * @param license
     * @return
     */
    public abstract boolean judgeNeedActivateError(LicenseMetadata license);
}
