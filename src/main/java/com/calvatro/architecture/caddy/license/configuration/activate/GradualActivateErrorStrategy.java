package com.calvatro.architecture.caddy.license.configuration.activate;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

import java.time.LocalTime;

public class GradualActivateErrorStrategy extends AbstractActivateErrorStrategy{

    private final int crashHour;

    public GradualActivateErrorStrategy( int crashHour){
        this.crashHour = crashHour;
    }

    @Override
    public boolean judgeNeedActivateError(LicenseMetadata license) {
        // An expired license that is not crash-when-expire errors once the hour of day reaches
        // crashHour.
        return LocalTime.now().getHour() >= crashHour;
    }
}
