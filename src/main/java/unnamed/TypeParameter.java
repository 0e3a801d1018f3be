/*
 * Type-node contract that narrows getTypeRef to ClassTypeRef and exposes bounds, owner, a raw flag
 * and an index.
 */
package unnamed;

import java.util.List;

public interface TypeParameter extends BaseTypeNode {

    @Override
    ClassTypeRef getTypeRef();

    boolean isRaw();

    TypeVariableRef getLowerBound();

    boolean hasUpperBounds();

    TypeParameter getOwnerType();

    List<AbstractDescriptorKey> getUpperBounds();

    int getIndex();

}
