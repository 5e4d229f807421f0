package com.calvatro.architecture.caddy.license.configuration.protocol;

import com.calvatro.architecture.caddy.license.core.LicenseMetadataAccessor;

public class OsoaProtocolResolver implements ProtocolResolver {

    @Override
    public LicenseMetadataAccessor resolve(String response) {
        // Returns null for every response, so LicenseComponent.update stores null as its accessor.
        return null;
    }
}
