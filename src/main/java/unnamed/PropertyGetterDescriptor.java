/*
 * Getter descriptor for a property, named "<get-" plus the property name plus ">", so a property
 * called size gets "<get-size>". It keeps its own type, settable through setType, and a base
 * descriptor: the original getter passed in, or the getter itself. The containing declaration,
 * original, source element and every holder accessor return that base.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public class PropertyGetterDescriptor extends PropertyDescriptorBase implements ArrayNode {
    public AbstractDescriptorKey type;
    public final ArrayNode baseDescriptor;

    public PropertyGetterDescriptor(PropertyInfo containingDeclaration, Annotations annotations, Modality modality, Visibility visibility, boolean isVar, boolean isLateInit, boolean isConst, MemberDescriptor.CallableKind kind, ArrayNode original, SourceInfoProvider sourceProvider) {
        super(modality, visibility, containingDeclaration, annotations, Name.special("<get-" + containingDeclaration.getName() + ">"), isVar, isLateInit, isConst, kind, sourceProvider);
        // A null original makes the getter its own base, so those accessors never return null.
        ArrayNode backupNode = original != null ? original : this;
        this.baseDescriptor = backupNode;
    }

    @Override
    public <R, D> R accept(NodeVisitor<R, D> visitor, D data) {
        return visitor.visitArrayNode(this, data);
    }

    @Override
    public AbstractDescriptorKey getOriginalType() {
        return this.type;
    }

    @Override
    public ClassDescriptor getContainingDeclaration() {
        return this.baseDescriptor;
    }

    @Override
    public Collection<? extends ArrayNode> getOverridden() {
        // Overrides come from the superclass's collectOverridden(true), cast to the getter's
        // element type.
        return (Collection<? extends ArrayNode>) (Collection) super.collectOverridden(true);
    }

    @Override
    public List<CombinedInterface> getValueParameters() {
        return Collections.<CombinedInterface>emptyList();
    }

    /**
     * A null argument takes the owning property's current type instead.
     */
    public void setType(AbstractDescriptorKey ht) {
        if (ht == null) {
            ht = this.property.getType();
        }
        this.type = ht;
    }

    @Override
    public MemberDescriptor getOriginal() {
        return this.baseDescriptor;
    }

    @Override
    public BaseColorSource getSourceElement() {
        return this.baseDescriptor;
    }

    @Override
    public BaseNode getBaseNode() {
        return this.baseDescriptor;
    }

    @Override
    public ValueSupplierHolder getFieldHolder() {
        return this.baseDescriptor;
    }

    @Override
    public ColorSourceHolder getColorSourceHolder() {
        return this.baseDescriptor;
    }
}
