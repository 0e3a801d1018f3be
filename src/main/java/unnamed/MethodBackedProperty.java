package unnamed;

/**
 * Property whose value is read through its getter.
 */
public class MethodBackedProperty extends PropertyReferenceBase {

    public final KDeclarationOwner ownerClass;
    public final String propertyName;
    public final String signature;

    @Override
    public Object get(Object o) {
        // The receiver is passed as the getter's only argument.
        return getter().call(new Object[]{o});
    }

    @Override
    public String getName() {
        return propertyName;
    }

    @Override
    public KDeclarationOwner getOwnerClass() {
        return ownerClass;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public MethodBackedProperty(KDeclarationOwner ownerClass, String propertyName, String signature) {
        super();
        this.ownerClass = ownerClass;
        this.propertyName = propertyName;
        this.signature = signature;
    }
}
