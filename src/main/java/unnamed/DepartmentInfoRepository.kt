/*
 * Looks up a department by index, first in the in-memory cache and then with a query on the
 * DepartmentInfo table of the wrapped SQLCipher database.
 */
package unnamed

import android.database.Cursor
import com.dorvira.teamup.data.model.DepartmentInfo
import net.sqlcipher.database.SQLiteDatabase

class DepartmentInfoRepository(
  private val database: EstDatabase
) {
  /** The database the departments are read from (and stored to). */
  fun getDatabase(): EstDatabase = database

  /**
   * Returns DepartmentInfo instance for a given [departmentInfoIndex]
   * If departmentInfoIndex does not exist, then returns null
   */
  fun findDepartmentInfo(departmentInfoIndex: Long): DepartmentInfo? {
    DepartmentInfoCache.find(departmentInfoIndex)?.let {
      return it
    }

    EstDatabase.getInstance().ensureOpen()

    // An index of zero or below skips the query and yields null.
    if (departmentInfoIndex > 0L) {
      val sqLiteDatabase: SQLiteDatabase = database.sqLiteDatabase
      // Any exception from the query is printed and turned into a null cursor, so a failing lookup
      // returns null instead of throwing.
      val cursor: Cursor? = try {
        sqLiteDatabase.query(
          true,
          "DepartmentInfo",
          null,
          "idx = ?",
          arrayOf(departmentInfoIndex.toString()),
          null,
          null,
          null,
          null
        )
      } catch (e: IllegalStateException) {
        e.printStackTrace()
        null
      } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        null
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }

      if (cursor != null) {
        // use closes the cursor even when row parsing throws, and only the first row is read.
        return cursor.use {
          if (it.moveToFirst()) DepartmentInfo(it) else null
        }
      }
    }

    return null
  }
}
