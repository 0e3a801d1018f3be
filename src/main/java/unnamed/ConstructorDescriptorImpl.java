/*
 * Describes a constructor, keeping a primary flag and a synthesized flag beside the function data
 * held in the base class. createDeclaration builds a fresh declaration that has no original.
 * copyWithOwner copies it under a new owner and carries both flags over, but throws for any kind
 * other than a declaration or a synthesized member. substitute makes such a copy with this
 * constructor's own kind and then initializes it with substituted value parameters, keeping this
 * one's receiver, type parameters, modality and visibility.
 */
package unnamed;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.name.Name;

public class ConstructorDescriptorImpl extends FunctionDescriptorBase implements ConstructorDeclaration {
    /**
     * Stays null until setHasSynthesized runs; copyWithOwner reads a null here as false.
     */
    public Boolean hasSynthesized = null;
    /**
     * Boxed, and isPrimary() unboxes it; the constructor always sets it, so it is non-null unless
     * assigned null directly.
     */
    public Boolean isPrimary = null;

    public ConstructorDescriptorImpl(
            ArgumentNode containingDeclaration,
            ConstructorDescriptorImpl original,
            Annotations annotations,
            boolean isPrimary,
            MemberDescriptor.CallableKind kind,
            SourceInfoProvider source
    ) {
        super(containingDeclaration, original, annotations, isPrimary, kind, source);
        this.isPrimary = isPrimary;
    }

    @Override
    public void setPrimary(boolean primary) {
        this.isPrimary = primary;
    }

    @Override
    public boolean isPrimary() {
        return isPrimary;
    }

    public static ConstructorDescriptorImpl createDeclaration(
            ArgumentNode containingDeclaration,
            Annotations annotations,
            boolean isPrimary,
            SourceInfoProvider sourceInfo
    ) {
        return new ConstructorDescriptorImpl(
                containingDeclaration,
                null,
                annotations,
                isPrimary,
                MemberDescriptor.CallableKind.DECLARATION,
                sourceInfo
        );
    }

    @Override
    public ConstructorDeclaration substitute(AbstractDescriptorKey typeSubstitutor, List typeParameters, AbstractDescriptorKey receiverSubstitutor) {
        // Copies with no original and no new name, using this constructor's kind, so copyWithOwner
        // throws here if that kind is neither declaration nor synthesized.
        ConstructorDescriptorImpl result = copyWithOwner((ArgumentNode) containingDeclaration, null, kind, null, annotations, source);
        // The value parameters are substituted against result, so the new parameter list is built
        // for the copy rather than for this constructor.
        result.initialize(
                typeSubstitutor, dispatchReceiverParameter, typeParameterList, ResourceUtils.substituteParameters(typeParameters, valueParameterList, result),
                receiverSubstitutor, modality, visibility
        );
        return result;
    }

    @Override
    public void setHasSynthesized(boolean value) {
        this.hasSynthesized = value;
    }

    @Override
    public ConstructorDescriptorImpl copyWithOwner(BaseColorSource newOwner, BaseNode original, MemberDescriptor.CallableKind kind, Name name, Annotations annotations, SourceInfoProvider source) {
        if (kind != MemberDescriptor.CallableKind.DECLARATION && kind != MemberDescriptor.CallableKind.SYNTHESIZED) {
            throw new IllegalStateException("Attempt at creating a constructor that is not a declaration: \n" +
                    "copy from: " + this + "\n" +
                    "newOwner: " + newOwner + "\n" +
                    "kind: " + kind);
        }

        // The primary flag passed here comes from the base class; setPrimary below replaces it
        // with this object's own value.
        ConstructorDescriptorImpl c = new ConstructorDescriptorImpl(
                (ArgumentNode) newOwner, (ConstructorDescriptorImpl) original, annotations, primary, kind, source
        );
        // Boolean.TRUE.equals turns a null flag into false instead of failing on unboxing.
        c.setHasSynthesized(Boolean.TRUE.equals(hasSynthesized));
        c.setPrimary(isPrimary());
        return c;
    }
}
