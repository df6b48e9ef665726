/*
 * Groups permission arrays; Storage holds external-storage read and write for one request.
 */
package app.util;

import android.Manifest;

public class PermissionConstants {

    public static class Storage {
        public static final String[] PERMISSION = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
