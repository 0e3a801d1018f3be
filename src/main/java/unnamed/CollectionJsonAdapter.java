package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes List, Collection and Set types as JSON arrays through one element adapter.
 * Reading builds an ArrayList for List and Collection and a LinkedHashSet for Set. Sets keep array
 * order and drop repeated elements.
 */
public abstract class CollectionJsonAdapter<C extends Collection<T>, T> extends qg2<C> {
    public static final qg2.e FACTORY = new qg2.e() {
        @Override
        public qg2<?> a(Type type, Set<? extends Annotation> annotations, ah2 moshi) {
            Class<?> rawType = ResourceUtils.getRawType(type);
            // Annotated types are declined with null, leaving them to other factories.
            if (!annotations.isEmpty()) return null;
            if (rawType == List.class || rawType == Collection.class) {
                return newCollectionAdapter(type, moshi).d();
            } else if (rawType == Set.class) {
                return newSetAdapter(type, moshi).d();
            }
            return null;
        }
    };

    public static <T> qg2<Collection<T>> newCollectionAdapter(
            Type type, ah2 moshi) {
        qg2<T> elementAdapter = moshi.a(ResourceUtils.getElementType(type, Collection.class));
        return new CollectionJsonAdapter<Collection<T>, T>(elementAdapter) {
            @Override
            public Collection<T> newCollection() {
                return new ArrayList<>();
            }
        };
    }

    public static <T> qg2<Set<T>> newSetAdapter(Type type, ah2 moshi) {
        // Set elements are resolved against Collection as well, since Set extends it.
        qg2<T> elementAdapter = moshi.a(ResourceUtils.getElementType(type, Collection.class));
        return new CollectionJsonAdapter<Set<T>, T>(elementAdapter) {
            @Override
            public Set<T> newCollection() {
                return new LinkedHashSet<>();
            }
        };
    }

    public final qg2<T> elementAdapter;

    private CollectionJsonAdapter(qg2<T> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public String toString() {
        return elementAdapter + ".collection()";
    }

    public abstract C newCollection();

    @Override
    public C a(tg2 reader) throws IOException {
        C result = newCollection();
        reader.k();
        while (reader.p()) {
            result.add(elementAdapter.a(reader));
        }
        reader.m();
        return result;
    }

    @Override
    public void a(xg2 writer, C value) throws IOException {
        writer.k();
        for (T element : value) {
            elementAdapter.a(writer, element);
        }
        writer.n();
    }
}
