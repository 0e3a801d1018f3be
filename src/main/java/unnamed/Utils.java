package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/** Reading the stored columns of a room: its member ids and its last file as JSON. */
public class Utils {

    public static ArrayList<Long> parseLongList(String ids) {
        return ResourceUtils.parseLongList(ids);
    }

    public static <T> T parseJson(String json, Class<T> type) throws IOException {
        return ResourceUtils.parseObject(json, type);
    }
}
