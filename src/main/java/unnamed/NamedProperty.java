/*
 * Acts as a Kotlin mutable property reference built from plain fields. The owner, name and
 * signature methods return what the constructor was given. get and set call the reflective getter
 * and setter for the target object.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.reflect.KDeclarationContainer;

/**
 * Named property functions
 */
public class NamedProperty extends MutablePropertyReference1 {
    public final KDeclarationContainer type;
    public final String name;
    public final String label;

    public NamedProperty(KDeclarationContainer type, String name, String label) {
        this.type = type;
        this.name = name;
        this.label = label;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSignature() {
        return label;
    }

    @Override
    public Object get(Object target) {
        // The target is passed as the getter's only argument.
        return getGetter().call(new Object[]{target});
    }

    @Override
    public void set(Object target, Object value) {
        getSetter().call(target, value);
    }
}
