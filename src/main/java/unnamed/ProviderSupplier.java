/*
 * Supplier that returns a receiver parameter of a Kotlin callable descriptor held as owner. The
 * kind chooses between the dispatch and the extension receiver.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

public final class ProviderSupplier extends LambdaBase2 implements ResultSupplier {

    public final int kind;
    public final Object owner;

    public ProviderSupplier(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object getResult() {
        // Kind 0 reads the dispatch receiver and kind 1 the extension receiver. A null receiver is
        // never returned. Other kinds throw NullPointerException.
        switch (this.kind) {
            case 0: {
                // owner must be a CallableMemberDescriptor; any other type fails the cast with a
                // ClassCastException.
                ReceiverParameterDescriptor node = ((CallableMemberDescriptor) this.owner).getDispatchReceiverParameter();
                if (node == null) {
                    // Intrinsics.throwNpe throws, so the throw null after it is never reached; it
                    // only ends the branch for the compiler.
                    Intrinsics.throwNpe();
                    throw null;
                }
                return node;
            }
            case 1: {
                // Same as kind 0, but reads the extension receiver, which is null for a callable
                // with no receiver type, and so throws.
                ReceiverParameterDescriptor node = ((CallableMemberDescriptor) this.owner).getExtensionReceiverParameter();
                if (node == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return node;
            }
            default:
                throw null;
        }
    }
}
