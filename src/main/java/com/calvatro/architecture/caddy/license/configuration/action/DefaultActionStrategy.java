/*
 * Error action that fails the calling code by throwing IllegalStateException. It ignores the
 * license and parameters and names only the pool.
 */
package com.calvatro.architecture.caddy.license.configuration.action;

import com.calvatro.architecture.caddy.license.data.LicenseMetadata;

/**
 * @description: 默认行为
 */
public class DefaultActionStrategy implements ActionStrategy{

    /**
     * Set once by the constructor and used only in the exception message.
     */
    private String pool;

    public DefaultActionStrategy(String pool){
        this.pool = pool;
    }

    @Override
    public void action(LicenseMetadata license, Object... params) {
        throw new IllegalStateException( pool + " can not normal work " );
    }
}
