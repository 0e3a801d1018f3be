/*
 * Stands for a function that could not be resolved: a wb3 subclass named "<ERROR FUNCTION>" whose
 * copy and builder operations all hand back this same instance, so no transformation ever changes
 * it. It answers null to every key lookup, reports false from y and drops any overridden
 * descriptors it is given. Results of copying can therefore be compared with the original by
 * identity, since no new instance is ever made.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public class ErrorFunctionDescriptor extends wb3 {
    /**
     * owner is passed on to wb3 as its first argument, the second argument is null, and scope is
     * accepted but not used; Annotations.c.a() and SourceElement.a supply the annotations and
     * source element.
     */
    public ErrorFunctionDescriptor(h83 owner, at3.c scope) {
        super(owner, null, Annotations.c.a(), Name.d("<ERROR FUNCTION>"), CallableMemberDescriptor.a.DECLARATION, SourceElement.a);
    }

    /**
     * A new owner, original, kind, name, annotations or source is ignored; the same descriptor
     * comes back.
     */
    @Override
    public gb3 a(n83 newOwner, FunctionDescriptor original, CallableMemberDescriptor.a kind, Name newName, Annotations annotations, SourceElement source) {
        return this;
    }

    /**
     * Whatever the key, the lookup yields null.
     */
    @Override
    public <V> V a(FunctionDescriptor.b<V> key) {
        return null;
    }

    /**
     * Always false for this descriptor.
     */
    @Override
    public boolean y() {
        return false;
    }

    /**
     * The given descriptors are discarded, so none are ever recorded.
     */
    @Override
    public void a(Collection<? extends CallableMemberDescriptor> overriddenDescriptors) {
    }

    /**
     * As with the other copy method, owner, modality, visibility, kind and copyOverrides have no
     * effect.
     */
    @Override
    public k93 a(n83 newOwner, w83 modality, y93 visibility, CallableMemberDescriptor.a kind, boolean copyOverrides) {
        return this;
    }

    // Builder that ignores every change and always yields this descriptor.
    @Override
    public FunctionDescriptor.a<? extends k93> A() {
        // A fresh anonymous builder is made on each call; every setter returns the builder itself,
        // so a chain such as A().a(name).b().build() still works and ends at
        // ErrorFunctionDescriptor.this.
        return new FunctionDescriptor.a() {
            @Override
            public FunctionDescriptor build() {
                return ErrorFunctionDescriptor.this;
            }

            @Override
            public FunctionDescriptor.a<k93> a() {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(TypeSubstitution type) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(CallableMemberDescriptor.a kind) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(Annotations annotations) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(KotlinType substitution) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(j93 receiver) {
                return this;
            }

            // The raw List overload follows the same rule as the typed setters and ignores its
            // argument.
            @Override
            public FunctionDescriptor.a a(List list) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(n83 owner) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(Name name) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(w83 modality) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(y93 visibility) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> a(boolean flag) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> b() {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> b(KotlinType substitution) {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> c() {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> d() {
                return this;
            }

            @Override
            public FunctionDescriptor.a<k93> e() {
                return this;
            }
        };
    }
}
