/*
 * Kotlin property reference that reports the owner, name and signature given to its constructor
 * and reads a value by calling the reflected getter on a receiver.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;

public class MethodBackedProperty extends PropertyReference1 {

    public final KDeclarationContainer ownerClass;
    public final String propertyName;
    public final String signature;

    @Override
    public Object get(Object o) {
        // getGetter comes from the Kotlin reflection base class; the receiver is wrapped as the
        // only element of the argument array.
        return getGetter().call(new Object[]{o});
    }

    @Override
    public String getName() {
        return propertyName;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return ownerClass;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public MethodBackedProperty(KDeclarationContainer ownerClass, String propertyName, String signature) {
        super();
        this.ownerClass = ownerClass;
        this.propertyName = propertyName;
        this.signature = signature;
    }
}
