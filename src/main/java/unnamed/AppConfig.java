/*
 * Holds the build's feature flags, some read from BuildConfig and the rest fixed in code. Many
 * fields are aliases that copy one source field, so each group changes together only when its
 * source does.
 */
package unnamed;

import com.dorvira.teamup.hshi.BuildConfig;

/**
 * The app's feature switches, fixed for this build.
 */
public final class AppConfig {
    /**
     * downloadDisabled and disableDownload copy this value, so all three always agree.
     */
    public static final Boolean DISABLE_DOWNLOAD = BuildConfig.DISABLE_DOWNLOAD;
    public static final boolean downloadDisabled = DISABLE_DOWNLOAD;
    public static final boolean disableDownload = DISABLE_DOWNLOAD;
    /**
     * hideCloudFunctions, cloudSaveDisabled and cloudFileDisabled all copy this one flag.
     */
    public static final Boolean HIDE_CLOUD_FUNTIONS = BuildConfig.HIDE_CLOUD_FUNTIONS;
    public static final boolean hideCloudFunctions = HIDE_CLOUD_FUNTIONS;
    public static final boolean cloudSaveDisabled = HIDE_CLOUD_FUNTIONS;
    public static final boolean cloudFileDisabled = HIDE_CLOUD_FUNTIONS;
    public static final Boolean HIDE_FORWARD_FUNCTIONS = BuildConfig.HIDE_FORWARD_FUNCTIONS;
    public static final boolean hideForwardFunctions = HIDE_FORWARD_FUNCTIONS;
    public static final boolean forwardDisabled = HIDE_FORWARD_FUNCTIONS;

    /** Warnings before attaching files (use case) and before downloading. */
    public static final boolean showUseCaseWarning = BuildConfig.ENABLE_FILE_AND_USAGE_WARNING;
    public static final boolean isUseCaseWarningEnabled = showUseCaseWarning;
    public static final boolean requiresUseCaseAgreement = showUseCaseWarning;
    /**
     * Reads the same build field as showUseCaseWarning, so the use-case and download warnings are
     * on or off together.
     */
    public static final boolean SHOW_DOWNLOAD_WARNING = BuildConfig.ENABLE_FILE_AND_USAGE_WARNING;
    public static final boolean showDownloadWarning = SHOW_DOWNLOAD_WARNING;

    /** Users are listed before departments. */
    public static final boolean showUsersFirst = BuildConfig.DEPARTMENTS_FIRST;
    public static final boolean usersFirst = showUsersFirst;

    /** The personal edition stores files in the user's own drive instead of the team cloud. */
    public static final Boolean isPersonalEdition = false;
    public static final Boolean isPersonalStorage = isPersonalEdition;
    public static final boolean myCapacity = isPersonalEdition;

    /** Leaving a chat room also deletes its messages. */
    public static final Boolean ENABLE_CHAT_ROOM_DELETE_MESSAGE = false;
    public static final Boolean alsoDeleteMessages = ENABLE_CHAT_ROOM_DELETE_MESSAGE;
    public static final boolean ENABLE_DELETE_CHAT_FROM_ALL = true;

    public static final boolean ENABLE_EMOTICON = true;
    public static final boolean isEmoticonEnabled = ENABLE_EMOTICON;

    /** Notes: the note count in the news counts and the note room menu item. */
    public static final boolean enabled = true;
    public static final boolean FLAG_CREATE_NOTE_ROOM = true;

    /**
     * These switches are set in code, not by the build, so changing one means editing this file
     * and rebuilding.
     */
    public static final boolean ENABLE_FILE_DOWNLOAD_BROADCAST = true;
    public static final boolean EDIT_USER_STATUS = true;
    public static final boolean LOAD_ORIGINAL_IMAGE = true;
    public static final boolean allowFeedDelete = true;
    public static final boolean dedupePositionTitle = false;
    public static final boolean enableLog = false;
    public static final boolean featureEnabled = true;
    public static final boolean inviteAllowed = true;
    public static final boolean isLocked = false;
    public static final boolean isWorkTask = false;
    public static final boolean newFeedBadgeEnabled = true;
    public static final boolean sendFilesEnabled = true;
    public static final boolean showMoreAction = true;
    public static final boolean showMoreEnabled = true;

    /**
     * The private constructor leaves only the static constants, and nothing in the class creates
     * an instance.
     */
    private AppConfig() {
    }
}
