/*
 * Receives a string array and stores it as the values of the loader's outer object, replacing any
 * earlier array.
 */
package unnamed;

public class StringArrayHolder extends ValueSource.Receiver {

    public final ValueSource.Loader loader;

    public StringArrayHolder(ValueSource.Loader loader) {
        this.loader = loader;
    }

    @Override
    public void setValues(String[] values) {
        loader.outer.values = values;
    }
}
