/*
 * Abstract receiver-parameter descriptor with the special name "<this>". It reports local
 * visibility and no source, and returns empty type parameters, overrides and value parameters. It
 * is also its own containing declaration and source element. Its type is read through getValue()
 * on each call, and substitute builds a new value parameter only when a substitution changes that
 * type.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public abstract class ExtensionReceiverDescriptor extends DescriptorBase implements IdentifierNode {
    public static final Name EXTENSION_RECEIVER_NAME = Name.special("<this>");

    public ExtensionReceiverDescriptor() {
        super(Annotations.Companion.getEmpty(), EXTENSION_RECEIVER_NAME);
    }

    @Override
    public Visibility getVisibility() {
        return DescriptorVisibilities.LOCAL;
    }

    @Override
    public AbstractDescriptorKey getOriginalType() {
        return getType();
    }

    @Override
    public SourceInfoProvider getKind() {
        return SourceInfoProvider.NO_SOURCE;
    }

    @Override
    public List<TypeParameter> getTypeParameters() {
        return Collections.<TypeParameter>emptyList();
    }

    @Override
    public AbstractDescriptorKey getType() {
        return getValue().getType();
    }

    @Override
    public Collection<? extends ClassDescriptor> getOverridden() {
        return Collections.emptySet();
    }

    @Override
    public List<CombinedInterface> getValueParameters() {
        return Collections.<CombinedInterface>emptyList();
    }

    @Override
    public IdentifierNode substitute(TypeSubstitutor substitutor) {
        AbstractDescriptorKey type;
        // An empty substitutor cannot change anything, so this instance is returned without
        // computing a type.
        if (substitutor.isEmpty()) {
            return this;
        } else {
            // Substitution uses OUT_VARIANCE when the base color source is an ArgumentNode and
            // INVARIANT otherwise.
            if (this.getBaseColorSource() instanceof ArgumentNode) {
                type = substitutor.substitute(this.getType(), Variance.OUT_VARIANCE);
            } else {
                type = substitutor.substitute(this.getType(), Variance.INVARIANT);
            }

            // A null result from the substitutor is passed on as null, and an identical type
            // object keeps this instance. Only a changed type yields a ValueParameterImpl, which
            // wraps the type in a ReceiverType under the same base color source.
            if (type == null) {
                return null;
            } else if (type == this.getType()) {
                return this;
            } else {
                return new ValueParameterImpl(this.getBaseColorSource(), new ReceiverType(type));
            }
        }
    }

    @Override
    public <R, D> R accept(NodeVisitor<R, D> visitor, D data) {
        return visitor.visitIdentifierNode(this, data);
    }

    @Override
    public ClassDescriptor getContainingDeclaration() {
        return this;
    }

    @Override
    public BaseColorSource getSourceElement() {
        return this;
    }

    @Override
    public boolean isVar() {
        return false;
    }

    @Override
    public IdentifierNode getDispatchReceiverParameter() {
        return null;
    }

    @Override
    public IdentifierNode getExtensionReceiverParameter() {
        return null;
    }
}
