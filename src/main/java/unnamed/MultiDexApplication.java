/*
 * Installs secondary dex files while the application attaches its base context, unless the
 * installer reports native support. The install takes the app's source and data directories, and
 * any failure becomes a RuntimeException carrying the cause's message.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;

public class MultiDexApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (!MultiDexInstaller.alreadySupported) {
            int apiLevel = Build.VERSION.SDK_INT;
            ApplicationInfo applicationInfo = null;

            // A failure to read application info is swallowed; the null check below then skips the
            // install.
            try {
                applicationInfo = this.getApplicationInfo();
            } catch (RuntimeException e) {
            }

            if (applicationInfo != null) {
                try {
                    MultiDexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes", "", true);
                } catch (Exception e) {
                    throw new RuntimeException(StringBuilders.create("MultiDex installation failed (").append(e.getMessage()).append(").").toString());
                }
            }
        }

    }
}
