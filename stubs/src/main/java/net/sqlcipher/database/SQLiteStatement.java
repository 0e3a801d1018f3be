// Stand-in for SQLCipher's SQLiteStatement (its native library can't load under Robolectric): hands on to android.database.sqlite.SQLiteStatement.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    /**
     * Constraint failures and other Android SQLExceptions reach callers as a plain SQLException
     * with only the message.
     */
    public long executeInsert() {
        try {
            return statement.executeInsert();
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage());
        }
    }

    public void close() {
        statement.close();
    }
}
