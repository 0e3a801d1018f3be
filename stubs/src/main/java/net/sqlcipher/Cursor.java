// Stand-in for SQLCipher's Cursor (its native library can't load under Robolectric): an android.database.Cursor, handed on to android.database.sqlite.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
