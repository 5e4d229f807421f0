/*
 * Decides for each call whether LicenseComponent.conjure should read and judge the license.
 */
package com.calvatro.architecture.caddy.license.configuration.check;

public interface CheckStrategy {

    /**
     * 是否需要进行授权验证
     * @return
     */
    boolean needCheck();
}
