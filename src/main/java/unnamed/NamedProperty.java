package unnamed;

/**
 * Named property functions
 */
public class NamedProperty extends NamedAccessor {
    public final KDeclarationOwner type;
    public final String name;
    public final String label;

    public NamedProperty(KDeclarationOwner type, String name, String label) {
        this.type = type;
        this.name = name;
        this.label = label;
    }

    @Override
    public KDeclarationOwner getOwner() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Object get(Object target) {
        // Passes the target as the only argument of the getter call.
        return getter().call(new Object[]{target});
    }

    @Override
    public void set(Object target, Object value) {
        // The setter takes the target first, then the new value.
        setter().call(target, value);
    }
}
