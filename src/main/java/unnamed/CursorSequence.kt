/*
 * Each invoke advances cursor by one row and returns it, or null once the rows run out.
 */
package unnamed

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CursorSequence(
    @JvmField val cursor: Cursor,
    database: SQLiteDatabase
) : () -> Cursor? {

    override fun invoke(): Cursor? {
        return if (cursor.moveToNext()) cursor else null
    }
}
