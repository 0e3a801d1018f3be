/*
 * Checks a fixed list of paths and returns true at the first one that exists as a regular file,
 * otherwise false; SU_PATHS is public and non-final, so other code can replace the list.
 */
package unnamed;

import java.io.File;

public class RootChecker {

    public static String[] SU_PATHS = {"/system/bin/su",
            "/system/xbin/su",
            "/system/app/Superuser.apk"};

    public static boolean isRooted() {
        boolean isPhoneRooted = false;

        for (String path : SU_PATHS) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                isPhoneRooted = true;
                break;
            }
        }

        return isPhoneRooted;
    }
}
