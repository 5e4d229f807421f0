package com.calvatro.architecture.caddy.license.configuration.activate;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

public class GradualActivateErrorStrategy extends AbstractActivateErrorStrategy{

    private final int crashHour;

    public GradualActivateErrorStrategy( int crashHour){
        this.crashHour = crashHour;
    }

    @Override
    public boolean judgeNeedActivateError(LicenseMetadata license) {
        // Always false. Here an expired license errors only when isCrashWhenExpire is set.
        return false;
    }
}
