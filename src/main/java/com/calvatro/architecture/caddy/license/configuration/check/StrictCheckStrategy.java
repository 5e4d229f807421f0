/*
 * Asks for a check on every call, so every conjure reads the license.
 */
package com.calvatro.architecture.caddy.license.configuration.check;

/**
 * @description: 严格检查策略 每次都需要进行检查
 */
public class StrictCheckStrategy implements CheckStrategy{

    @Override
    public boolean needCheck() {
        return true;
    }
}
