/*
 * Builds a DOCTYPE declaration string from a name, public id, system id and optional URI. The name
 * and public id are upper-cased. In the system id and URI, markup and quote characters are
 * replaced by spaces.
 */
package unnamed;

public class DoctypeBuilder implements Doctype {

    public String name;
    public String publicId;
    public String systemId;
    public String uri;

    public DoctypeBuilder(String name, String publicId, String systemId, String uri) {
        this.name = name == null ? name : name.toUpperCase();
        this.publicId = publicId == null ? publicId : publicId.toUpperCase();
        this.systemId = sanitize(systemId);
        this.uri = sanitize(uri);
    }

    /**
     * Replaces each of >, <, &, ' and " with a space, so a value cannot end the quoted literal in
     * toString; for example a"b becomes a b. A null value stays null.
     */
    public final String sanitize(String value) {
        if (value == null) {
            return value;
        }
        String result = value.replace('>', ' ');
        result = result.replace('<', ' ');
        result = result.replace('&', ' ');
        result = result.replace('\'', ' ');
        result = result.replace('"', ' ');

        return result;
    }

    @Override
    public String toString() {
        String result = "<!DOCTYPE " + this.name + " " + this.publicId + " \"" + this.systemId + "\"";
        // The URI literal is appended only when uri is neither null nor empty.
        if (this.uri != null && !"".equals(this.uri)) {
            result += " \"" + this.uri + "\"";
        }
        return result + ">";
    }
}
