package com.calvatro.architecture.caddy.license.data;

import com.calvatro.architecture.caddy.license.core.LicenseMetadataAccessor;

import java.util.List;

/**
 * 数据容器
 *
 */
public class DataContainer implements LicenseMetadataAccessor {
    /**
     * Always returns null, so callers get no metadata from this accessor.
     */
    @Override
    public LicenseMetadata getLicenseMetadata(Object ... param) {
        return null;
    }

    @Override
    public List<Class[]> getAccessorType() {
        return null;
    }
}
