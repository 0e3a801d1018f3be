/*
 * Property descriptor that is never delegated and passes a checkType flag to isCheckRequired. copy
 * returns a bare descriptor with a new owner, name and kind. copyWithType rebuilds the getter and
 * setter around the new instance and shares the backing field, initializer and overridden
 * descriptors before applying the new types. create builds a plain declaration with no original.
 */
package unnamed;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public class PropertyDescriptorImpl extends PropertyBase implements PropertyDescriptorContract {

    public PropertyDescriptorImpl(BaseColorSource source, Annotations annotations, Modality modality, Visibility visibility, boolean isVar, Name name, SourceInfoProvider sourceProvider, PropertyInfo propertyInfo, MemberDescriptor.CallableKind kind, boolean checkType) {
        super(source, propertyInfo, annotations, modality, visibility, isVar, name, kind, sourceProvider, false, false, false, false, false, false);
        this.checkType = checkType;
    }

    @Override
    public boolean isDelegated() {
        return false;
    }

    /**
     * Returns false unless checkType is set. Then a String type always passes, while a primitive
     * or built-in type passes only when it is neither nullable nor special. Example: a non-null
     * primitive passes and a nullable one fails.
     */
    @Override
    public boolean isCheckRequired() {
        AbstractDescriptorKey type = this.type;
        if (!this.checkType) {
            return false;
        } else {
            return ((TypeUtils.isPrimitiveType(type) || BuiltinTypes.INSTANCE.isBuiltinType(type)) && !TypeNullability.isNullable(type) || TypeUtils.isString(type)) && (!SpecialTypeCheck.isSpecial(type) || TypeUtils.isString(type));
        }
    }

    /**
     * Keeps annotations, isVar and checkType but resets the source provider to NO_SOURCE; the
     * getter, setter and types are not carried over.
     */
    @Override
    public PropertyBase copy(BaseColorSource newOwner, Modality newModality, Visibility newVisibility, PropertyInfo newOriginal, MemberDescriptor.CallableKind newKind, Name newName) {
        return new PropertyDescriptorImpl(newOwner, this.annotations, newModality, newVisibility, this.isVar, newName, SourceInfoProvider.NO_SOURCE, newOriginal, newKind, this.checkType);
    }

    @Override
    public PropertyDescriptorContract copyWithType(AbstractDescriptorKey receiverType, List<TypeWrapper> typeParameters, AbstractDescriptorKey outType) {
        PropertyDescriptorImpl copied = new PropertyDescriptorImpl(this.source, this.annotations, this.modality, this.visibility, this.isVar, this.name, this.sourceProvider, this.getPropertyInfo(), this.kind, this.checkType);
        PropertyGetterDescriptor originalGetter = this.getter;
        PropertyGetterDescriptor copiedGetter;
        if (originalGetter != null) {
            // The getter copy is owned by copied, points back to the original getter, and takes
            // outType; setType replaces a null outType with the property's type.
            PropertyGetterDescriptor copy = new PropertyGetterDescriptor(copied, originalGetter.annotations, originalGetter.modality, originalGetter.visibility, originalGetter.isVar, originalGetter.isLateInit, originalGetter.isConst, this.kind, originalGetter, originalGetter.sourceProvider);
            copy.kind = originalGetter.kind;
            copy.setType(outType);
            copiedGetter = copy;
        } else {
            copiedGetter = null;
        }

        PropertySetter originalSetter = this.setter;
        PropertySetterDescriptor copiedSetter;
        if (originalSetter != null) {
            PropertySetterDescriptor copy = new PropertySetterDescriptor(copied, originalSetter.getAnnotations(), originalSetter.getModality(), originalSetter.getVisibility(), ((PropertyDescriptorBase) originalSetter).isVar, originalSetter.isLateInit(), originalSetter.isConst(), this.kind, originalSetter, originalSetter.getSource());
            copy.kind = ((PropertyDescriptorBase) originalSetter).kind;
            // Reuses the original setter's first value parameter object, so that setter must have
            // at least one value parameter.
            copy.valueParameter = (CombinedInterface) originalSetter.getValueParameters().get(0);
            copiedSetter = copy;
        } else {
            copiedSetter = null;
        }

        copied.getter = copiedGetter;
        copied.setter = copiedSetter;
        // The field and initializer are shared by reference rather than rebuilt.
        copied.field = this.field;
        if (this.initializer != null) {
            copied.initializer = this.initializer;
        }

        copied.overriddenDescriptors = this.getOverridden();
        // outType and receiverType take effect here, together with this property's type parameters
        // and dispatch receiver.
        copied.setType(outType, this.typeParameters, this.dispatchReceiver, receiverType);
        return copied;
    }

    public final boolean checkType;

    public static PropertyDescriptorImpl create(BaseColorSource owner, Annotations annotations, Modality modality, Visibility visibility, boolean isVar, Name name, SourceInfoProvider sourceProvider, boolean checkType) {
        return new PropertyDescriptorImpl(owner, annotations, modality, visibility, isVar, name, sourceProvider, null, MemberDescriptor.CallableKind.DECLARATION, checkType);
    }
}
