/*
 * Feature switches held as constants: some copy an AppConfig value, the rest are fixed here. The
 * private constructor keeps the class from being instantiated.
 */
package unnamed;

/**
 * Switches of the settings, profile and file screens, fixed for this build.
 */
public final class Config {
    public static final boolean EDIT_USER_STATUS = AppConfig.EDIT_USER_STATUS;
    /**
     * Literal switches are compile-time constants that Java inlines into the classes reading them,
     * so changing one needs those classes rebuilt.
     */
    public static final boolean EDIT_USER_MEMO = true;
    public static final boolean SHOW_USER_TEAM_PROFILE = true;
    public static final boolean confirmDownload = AppConfig.showDownloadWarning;
    public static final boolean disableHideRoom = false;
    public static final boolean enableFileLog = AppConfig.enableLog;
    public static final boolean hideSelect = false;
    public static final boolean showAttached = false;
    public static final boolean showGuide = false;
    public static final boolean showJobAndRank = false;
    public static final boolean useNewMenu = false;
    public static final boolean useNotePush = AppConfig.enabled;
    public static final boolean useUserMessage = false;

    private Config() {
    }
}
