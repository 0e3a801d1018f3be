package unnamed

import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteDatabase

class SqlCipherInserter(private val database: SQLiteDatabase, tableName: String, rowCount: Int) {

    private var insertSql: String? = null
    private val tableName: String
    private val rowCount: Int
    private var columnIndexMap: HashMap<String, Int>? = null
    private var insertStatement: net.sqlcipher.database.SQLiteStatement? = null
    private var replaceStatement: net.sqlcipher.database.SQLiteStatement? = null
    private var currentStatement: net.sqlcipher.database.SQLiteStatement? = null
    private val ignoredColumns = HashSet<Int>()
    /**
     * Holds the 1-based index of the last bound placeholder; prepare resets it to 0 so that the
     * first bind goes to index 1.
     */
    private var bindCounter: Int = 0

    init {
        this.tableName = tableName
        this.rowCount = rowCount
    }

    fun bindInt(value: Int) {
        currentStatement!!.bindLong(nextBindIndex(), value.toLong())
    }

    fun bindLong(value: Long) {
        currentStatement!!.bindLong(nextBindIndex(), value)
    }

    /**
     * Binding is purely positional: values must arrive row by row in table column order, skipping
     * ignored columns.
     */
    fun nextBindIndex(): Int {
        bindCounter++
        return bindCounter
    }

    fun bindString(value: String?) {
        if (value == null) {
            currentStatement!!.bindNull(nextBindIndex())
        } else {
            currentStatement!!.bindString(nextBindIndex(), value)
        }
    }

    fun buildSql(rowCount: Int) {
        val sql = StringBuilder(128)
        sql.append("INSERT INTO ").append(tableName).append(" (")

        val values = StringBuilder(128)
        values.append("VALUES")
        val query = database.rawQuery("PRAGMA table_info($tableName)", null)
        try {
            val col = query.count
            columnIndexMap = HashMap(col)
            val group = StringBuilder()
            group.append("(")
            var columnIndex = 1
            while (query.moveToNext()) {
                val name = query.getString(1)
                columnIndexMap!![name] = columnIndex
                sql.append('\'').append(name).append('\'')
                // An ignored column gets a literal empty string instead of a placeholder, so it
                // takes no bind call.
                if (ignoredColumns.contains(columnIndex)) {
                    group.append("''")
                } else {
                    group.append("?")
                }
                // The last column closes the column list with ") " and the value group with "), ".
                sql.append(if (columnIndex == query.getCount()) ") " else ", ")
                group.append(if (columnIndex == query.getCount()) "), " else ", ")
                columnIndex++
            }

            for (i in 0 until rowCount) {
                values.append(group)
            }

            // Example: two columns and rowCount 2 give "VALUES(?, ?), (?, ?), "; replacing the
            // final comma at length minus 2 yields "VALUES(?, ?), (?, ?); ".
            values.replace(values.length - 2, values.length - 1, ";")
        } finally {
            query.close()
        }
        sql.append(values)
        insertSql = sql.toString()
    }

    fun prepare(ignoreColumns: List<Int>) {
        // Ignored columns shape the SQL only when it is built; once replaceStatement is cached,
        // later lists are stored but do not change the compiled statement.
        ignoredColumns.addAll(ignoreColumns)
        bindCounter = 0

        if (replaceStatement == null) {
            if (insertSql == null) {
                buildSql(rowCount)
            }
            // Strips the leading "INSERT" from the built SQL and prefixes "INSERT OR REPLACE", so
            // a row with a conflicting key overwrites the existing row.
            val newReplaceQuery = "INSERT OR REPLACE" + insertSql!!.substring("INSERT".length)
            replaceStatement = database.compileStatement(newReplaceQuery)
        }

        val statement = replaceStatement!!
        // The compiled statement is reused across calls, so earlier bindings are cleared before
        // new values are bound.
        statement.clearBindings()
        currentStatement = statement
    }

    fun clear() {
        // Emptying ignoredColumns and dropping the built SQL and column map makes the next prepare
        // re-read the table's columns.
        ignoredColumns.clear()
        insertStatement?.let {
            it.close()
            insertStatement = null
        }
        replaceStatement?.let {
            it.close()
            replaceStatement = null
        }

        insertSql = null
        columnIndexMap = null
    }

    fun execute(): Long {
        var result = -1L
        if (currentStatement == null) {
            throw IllegalStateException("you must prepare this inserter before calling execute")
        }
        try {
            // An SQLException leaves the result at -1.
            result = currentStatement!!.executeInsert()
        } catch (e: SQLException) {
            // a failed insert is reported as -1
        } finally {
            // currentStatement is cleared even when the insert fails, so each execute needs a
            // fresh prepare, or the check above throws.
            currentStatement = null
        }
        return result
    }

}
