package unnamed;

import java.io.Serializable;

/**
 * An implementation of Serializable interface.
 */
abstract public class SerializableBase implements Serializable {
}
