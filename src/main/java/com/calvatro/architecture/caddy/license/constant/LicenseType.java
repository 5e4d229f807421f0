/*
 * Lists the two license kinds, each with a description and a numeric type code: 1 for the global
 * license and 2 for the per-pool license.
 */
package com.calvatro.architecture.caddy.license.constant;

/**
 * @description: license的类型
 */
public enum LicenseType {

    GLOBAL_LICENSE("根据ns env 的全局license授权",1),

    CUSTOM_LICENSE("根据pool自定义的license授权", 2);

    /**
     * Only the constructor writes the description and code; nothing in this enum reads them.
     */
    LicenseType(String desc, Integer type ) {
        this.desc = desc;
        this.type = type;
    }

    private String desc;

    private Integer type;
}
