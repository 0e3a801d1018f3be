package unnamed

/**
 * The push and notice settings kept on the server for this device.
 */
class SettingRepository(@JvmField val restApi: ApiClient)
