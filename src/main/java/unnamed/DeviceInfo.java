package unnamed;

/** The device the app runs on, one instance per process. */
public class DeviceInfo {

    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }
}
