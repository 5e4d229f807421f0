/*
 * Serializable license data: an expiry timestamp, a flag for crashing once expired, and an expiry
 * check against the system clock.
 */
package com.calvatro.architecture.caddy.license.data;

import java.io.Serializable;

/**
 * 数据内容
 *
 */
public class LicenseMetadata implements Serializable {
    /**
     * Shared instance left at its defaults: expireData 0 and crashWhenExpire false. Its expireNow
     * is therefore true whenever the clock is past the epoch.
     */
    public static final LicenseMetadata OK = new LicenseMetadata();

    private static final long serialVersionUID = 1L;
    /**
     * 过期时间戳
     */
    private long expireData;
    /**
     * 过期后是否直接崩溃
     */
    private boolean crashWhenExpire;

    public long getExpireData() {
        return expireData;
    }

    public void setExpireData(long expireData) {
        this.expireData = expireData;
    }

    public boolean isCrashWhenExpire() {
        return crashWhenExpire;
    }

    public void setCrashWhenExpire(boolean crashWhenExpire) {
        this.crashWhenExpire = crashWhenExpire;
    }

    /**
     * @return true:过期， false:没过期
     */
    public boolean expireNow()
    {
        // Compares against the clock in milliseconds, so expireData is read as epoch millis. The
        // test is strict, so at exactly expireData the license is not yet expired.
        if (System.currentTimeMillis() > expireData)
        {
            return true;
        }
        return false;
    }

}
