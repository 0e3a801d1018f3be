package com.dorvira.teamup.hshi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvira.teamup.hshi";
  public static final String BUILD_TYPE = "release";
  // VERSION_CODE and VERSION_NAME: build/prepare-android.sh adds them from the manifest's versionCode and versionName.
  // Fields from default config.
  public static final boolean DEPARTMENTS_FIRST = false;
  public static final boolean DISABLE_DOWNLOAD = false;
  public static final boolean ENABLE_FILE_AND_USAGE_WARNING = false;
  public static final boolean ENABLE_MANAGE_ATTATCHED_FILE = true;
  public static final boolean ENABLE_MSG_SENDING_PROGRESS = true;
  public static final boolean HIDE_CLOUD_FUNTIONS = false;
  public static final boolean HIDE_FORWARD_FUNCTIONS = false;
  public static final boolean confirmBeforeDownload = false;
  public static final boolean fileDownloadAllowed = true;
  public static final boolean filePreviewAllowed = true;
  public static final boolean fileShareAllowed = true;
  public static final boolean readCountEnabled = true;
}
