/*
 * Holds one LicenseMetadata, set from outside, and returns it through LicenseMetadataAccessor
 * whatever arguments are passed.
 */
package com.calvatro.architecture.caddy.license.data;

import com.calvatro.architecture.caddy.license.core.LicenseMetadataAccessor;

import java.util.List;

/**
 * 数据容器
 *
 */
public class DataContainer implements LicenseMetadataAccessor {

    private LicenseMetadata licenseMetadata;

    public void setLicenseMetadata(LicenseMetadata licenseMetadata) {
        this.licenseMetadata = licenseMetadata;
    }

    /**
     * Returns the metadata held, or null while none is held.
     */
    @Override
    public LicenseMetadata getLicenseMetadata(Object ... param) {
        return licenseMetadata;
    }

    @Override
    public List<Class[]> getAccessorType() {
        // Reports no accessor types, and returns null rather than an empty list.
        return null;
    }
}
