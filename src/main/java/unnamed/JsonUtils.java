package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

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

    /**
     * A markup note's stored html as the fragment the detail screen shows: the body alone, without
     * scripts, not re-indented (the tag tokens "@{id,name}" and "#{id}" stay as they are).
     */
    public static String convertContent(String content) {
        if (content == null) return "";
        Document document = Jsoup.parse(content);
        document.outputSettings().prettyPrint(false);
        document.select("script").remove();
        return document.body().html();
    }
}
