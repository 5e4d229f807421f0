/*
 * Turns the server's update answer into a license accessor. The text is loaded as Java properties,
 * and its two fields are copied into a new LicenseMetadata. That metadata is wrapped in a fresh
 * DataContainer, which is returned as the accessor.
 */
package com.calvatro.architecture.caddy.license.configuration.protocol;

import com.calvatro.architecture.caddy.license.core.LicenseMetadataAccessor;
import com.calvatro.architecture.caddy.license.data.DataContainer;
import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class OsoaProtocolResolver implements ProtocolResolver {

    @Override
    public LicenseMetadataAccessor resolve(String response) {
        // The answer is properties lines expireData=<epoch ms> and crashWhenExpire=<true|false>.
        // An answer that can't be read throws, so LicenseComponent.update keeps its accessor.
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(response));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        LicenseMetadata licenseMetadata = new LicenseMetadata();
        // If expireData is missing or not a number, Long.parseLong throws NumberFormatException,
        // which also leaves the caller's old accessor in place.
        licenseMetadata.setExpireData(Long.parseLong(properties.getProperty("expireData")));
        // Boolean.parseBoolean gives false for a missing value or for anything other than a
        // case-insensitive "true".
        licenseMetadata.setCrashWhenExpire(Boolean.parseBoolean(properties.getProperty("crashWhenExpire")));
        DataContainer dataContainer = new DataContainer();
        dataContainer.setLicenseMetadata(licenseMetadata);
        return dataContainer;
    }
}
