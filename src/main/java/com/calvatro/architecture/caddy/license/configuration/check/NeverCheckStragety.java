/*
 * Never asks for a check, so conjure never reads the license.
 */
package com.calvatro.architecture.caddy.license.configuration.check;

/**
 * @description: 表示不验证
 */
public class NeverCheckStragety implements CheckStrategy {

    @Override
    public boolean needCheck() {
        return false;
    }
}
