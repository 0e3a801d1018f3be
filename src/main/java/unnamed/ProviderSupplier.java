package unnamed;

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
        // Kind 0 reads the primary identifier and kind 1 the secondary. A null identifier is never
        // returned. Other kinds throw NullPointerException.
        switch (this.kind) {
            case 0: {
                IdentifierNode node = ((MemberDescriptor) this.owner).getPrimaryIdentifier();
                // A null result ends in throw, so callers always receive a non-null node.
                if (node == null) {
                    Intrinsics.a();
                    throw null;
                }
                return node;
            }
            case 1: {
                IdentifierNode node = ((MemberDescriptor) this.owner).getSecondaryIdentifier();
                if (node == null) {
                    Intrinsics.a();
                    throw null;
                }
                return node;
            }
            default:
                throw null;
        }
    }
}
