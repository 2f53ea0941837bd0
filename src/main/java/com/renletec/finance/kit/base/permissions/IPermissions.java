/*
 * Callbacks for a permission check: already held, granted, or denied.
 */
package com.renletec.finance.kit.base.permissions;

public interface IPermissions {
    void hasPermissions();
    void grantedPermissions();
    void deniedPermissions();
}
