/*
 * Describes a class in terms of its related descriptors and types, combining annotation access, a
 * data source and a classifier contract on itself, so lookups such as the companion object or
 * sealed subclasses return this same type.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

public interface ClassDescriptor extends Annotated, DataSourceProvider, Classifier<ClassDescriptor> {
    AbstractDescriptorKey getOriginal();

    ClassDescriptor getCompanionObject();

    List<TypeParameter> getTypeParameters();

    Collection<? extends ClassDescriptor> getSealedSubclasses();

    boolean isData();

    List<CombinedInterface> getConstructors();

    IdentifierNode getDefaultType();

    IdentifierNode getUnsubstitutedMemberScope();
}
