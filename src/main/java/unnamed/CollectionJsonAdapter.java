/*
 * Converts JSON arrays to and from Java collections with Moshi. FACTORY hands out adapters for
 * List, Collection and Set types that carry no qualifier annotations. Each adapter passes every
 * element to an element adapter that it gets from the same Moshi instance. List and Collection
 * targets are read into an ArrayList, and Set targets into a LinkedHashSet, which keeps first-seen
 * order and collapses duplicates. Both kinds are wrapped with nullSafe, so a JSON null becomes a
 * null collection.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class CollectionJsonAdapter<C extends Collection<T>, T> extends JsonAdapter<C> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            Class<?> rawType = Types.getRawType(type);
            // Returning null lets Moshi try its other factories, so annotated collection types are
            // never handled here.
            if (!annotations.isEmpty()) return null;
            if (rawType == List.class || rawType == Collection.class) {
                return newCollectionAdapter(type, moshi).nullSafe();
            } else if (rawType == Set.class) {
                return newSetAdapter(type, moshi).nullSafe();
            }
            return null;
        }
    };

    public static <T> JsonAdapter<Collection<T>> newCollectionAdapter(
            Type type, Moshi moshi) {
        // The element type is taken from the type's Collection supertype, so List<String> gives a
        // String element adapter.
        JsonAdapter<T> elementAdapter = moshi.adapter(Types.collectionElementType(type, Collection.class));
        return new CollectionJsonAdapter<Collection<T>, T>(elementAdapter) {
            @Override
            public Collection<T> newCollection() {
                return new ArrayList<>();
            }
        };
    }

    public static <T> JsonAdapter<Set<T>> newSetAdapter(Type type, Moshi moshi) {
        JsonAdapter<T> elementAdapter = moshi.adapter(Types.collectionElementType(type, Collection.class));
        return new CollectionJsonAdapter<Set<T>, T>(elementAdapter) {
            @Override
            public Set<T> newCollection() {
                return new LinkedHashSet<>();
            }
        };
    }

    public final JsonAdapter<T> elementAdapter;

    /**
     * Only the anonymous subclasses built by the two factory methods call this constructor.
     */
    private CollectionJsonAdapter(JsonAdapter<T> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public String toString() {
        return elementAdapter + ".collection()";
    }

    /**
     * Each fromJson call asks for a fresh, empty collection, so results never share state.
     */
    public abstract C newCollection();

    @Override
    public C fromJson(JsonReader reader) throws IOException {
        C result = newCollection();
        reader.beginArray();
        // Elements are added in array order, and a Set drops any repeated element.
        while (reader.hasNext()) {
            result.add(elementAdapter.fromJson(reader));
        }
        reader.endArray();
        return result;
    }

    @Override
    public void toJson(JsonWriter writer, C value) throws IOException {
        writer.beginArray();
        for (T element : value) {
            elementAdapter.toJson(writer, element);
        }
        writer.endArray();
    }
}
