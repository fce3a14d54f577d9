/* Stand-in for XXPermissions' result callback (com.hjq.permissions); see XXPermissions.request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: every denied permission is denied for good (the system will not ask again). */
    void onDenied(List<String> permissions, boolean never);
}
