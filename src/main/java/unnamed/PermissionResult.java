/*
 * Enumerates permission outcomes; the only constant is a denial.
 */
package unnamed;

public enum PermissionResult {
    PERMISSION_DENIED
}
