package unnamed;

import java.io.IOException;
import java.util.List;

/** JSON of the Volley calls through LoganSquare, and the content of markup notes. */
public class JsonUtils {

    public static String toJson(Object value) throws IOException {
        return ResourceUtils.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return ResourceUtils.parseObject(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) throws IOException {
        return ResourceUtils.parseList(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) throws IOException {
        return ResourceUtils.parseList(json, type);
    }
}
