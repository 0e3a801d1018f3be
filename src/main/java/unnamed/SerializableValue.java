/*
 * Empty serializable class whose only member fixes serialVersionUID at 1.
 */
package unnamed;

import java.io.Serializable;

public class SerializableValue implements Serializable {

    /** Serial version ID */
    public static final long serialVersionUID = 1L;

}
