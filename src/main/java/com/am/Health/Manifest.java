/*
 * Holds the app's declared permission name as a nested string constant.
 */
package com.am.Health;

public final class Manifest {
    public static final class permission {
        public static final String Health = "getui.permission.GetuiService.com.am.Health";
    }
}
