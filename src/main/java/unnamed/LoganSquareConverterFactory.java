package unnamed;

import com.bluelinelabs.logansquare.LoganSquare;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for the LoganSquare models (classes with a $$JsonObjectMapper) and lists of
 * them. Other types are left to the next factory (Moshi).
 */
public class LoganSquareConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> item = itemClass(type);
        if (item == null) return null;
        boolean list = !(type instanceof Class);
        return body -> {
            try {
                return list ? LoganSquare.parseList(body.byteStream(), item) : LoganSquare.parse(body.byteStream(), item);
            } finally {
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Class<Object> item = (Class<Object>) itemClass(type);
        if (item == null) return null;
        boolean list = !(type instanceof Class);
        return value -> RequestBody.create(JSON, list ? LoganSquare.serialize((List<Object>) value, item) : LoganSquare.serialize(value));
    }

    /** The model class of type, or of its elements for a List; null when LoganSquare has no mapper for it. */
    private static Class<?> itemClass(Type type) {
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class) {
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return type instanceof Class && LoganSquare.supports((Class<?>) type) ? (Class<?>) type : null;
    }
}
