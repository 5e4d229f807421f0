/*
 * Callback run once a license has been judged to need error handling; it gets the license and the
 * caller's arguments.
 */
package com.calvatro.architecture.caddy.license.configuration.action;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

public interface ActionStrategy {

    void action(LicenseMetadata license, Object... params);
}
