/*
 * Gives Kotlin property references value semantics: references are equal when owner, name,
 * signature and bound receiver all match. hashCode leaves out the receiver, so the same property
 * bound to different receivers gives equal hashes while the references stay unequal.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty {

    public PropertyReference() {
    }

    protected KProperty getReflected() {
        return (KProperty)super.getReflected();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof PropertyReference) {
            PropertyReference that = (PropertyReference)other;
            return this.getOwner().equals(that.getOwner()) && this.getName().equals(that.getName()) && this.getSignature().equals(that.getSignature()) && Intrinsics.areEqual(this.receiver, that.receiver);
        } else if (other instanceof KProperty) {
            // Any other KProperty is compared with the reflected form.
            return other.equals(this.getReflected());
        } else {
            return false;
        }
    }

    public int hashCode() {
        return ((getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode());
    }

    public String toString() {
        KCallable reflected = this.getReflected();
        // Without reflection the reflected form is this object itself, so fixed text is built here
        // instead of calling toString on it again.
        return reflected != this ? reflected.toString() : "property " + this.getName() + " (Kotlin reflection is not available)";
    }
}
