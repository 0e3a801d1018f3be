package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Descriptor named "<ERROR FUNCTION>". Every copy, substitution or builder call yields this same
 * instance.
 */
public class ErrorFunctionDescriptor extends wb3 {
    public ErrorFunctionDescriptor(h83 owner, at3.c scope) {
        super(owner, null, ga3.c.a(), ol3.d("<ERROR FUNCTION>"), e83.a.DECLARATION, l93.a);
    }

    @Override
    public gb3 a(n83 newOwner, u83 original, e83.a kind, ol3 newName, ga3 annotations, l93 source) {
        // Returns this instead of a copy, so the requested owner, kind, name, annotations and
        // source are ignored.
        return this;
    }

    @Override
    public <V> V a(u83.b<V> key) {
        // Holds no user data; every key yields null.
        return null;
    }

    @Override
    public boolean y() {
        return false;
    }

    /**
     * Overridden descriptors are discarded, so none are ever recorded.
     */
    @Override
    public void a(Collection<? extends e83> overriddenDescriptors) {
    }

    /**
     * Also returns this, ignoring the requested modality, visibility and override copying.
     */
    @Override
    public k93 a(n83 newOwner, w83 modality, y93 visibility, e83.a kind, boolean copyOverrides) {
        return this;
    }

    // Builder that ignores every change and always yields this descriptor.
    @Override
    public u83.a<? extends k93> A() {
        return new u83.a() {
            @Override
            public u83 build() {
                return ErrorFunctionDescriptor.this;
            }

            @Override
            public u83.a<k93> a() {
                return this;
            }

            @Override
            public u83.a<k93> a(au3 type) {
                return this;
            }

            @Override
            public u83.a<k93> a(e83.a kind) {
                return this;
            }

            @Override
            public u83.a<k93> a(ga3 annotations) {
                return this;
            }

            @Override
            public u83.a<k93> a(ht3 substitution) {
                return this;
            }

            @Override
            public u83.a<k93> a(j93 receiver) {
                return this;
            }

            @Override
            public u83.a a(List list) {
                return this;
            }

            @Override
            public u83.a<k93> a(n83 owner) {
                return this;
            }

            @Override
            public u83.a<k93> a(ol3 name) {
                return this;
            }

            @Override
            public u83.a<k93> a(w83 modality) {
                return this;
            }

            @Override
            public u83.a<k93> a(y93 visibility) {
                return this;
            }

            @Override
            public u83.a<k93> a(boolean flag) {
                return this;
            }

            @Override
            public u83.a<k93> b() {
                return this;
            }

            @Override
            public u83.a<k93> b(ht3 substitution) {
                return this;
            }

            @Override
            public u83.a<k93> c() {
                return this;
            }

            @Override
            public u83.a<k93> d() {
                return this;
            }

            @Override
            public u83.a<k93> e() {
                return this;
            }
        };
    }
}
