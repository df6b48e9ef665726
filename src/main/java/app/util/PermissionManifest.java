/*
 * One declared permission; maxSdkVersion defaults to Integer.MAX_VALUE, meaning no limit.
 */
package app.util;

/**
 * 清单文件中声明的权限
 */
public class PermissionManifest {

    public static class PermissionEntry {
        public String permissionName;
        public int maxSdkVersion = Integer.MAX_VALUE;
    }
}
