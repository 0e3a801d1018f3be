// Stand-in for SQLCipher's SQLException (its native library can't load under Robolectric); the stand-in database hands on to android.database.sqlite and rethrows its errors as this.
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message) {
        super(message);
    }
}
