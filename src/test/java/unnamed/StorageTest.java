/*
 * Checks persistence helpers. A config value set through ConfigPreferences must be visible in the
 * preferences the event service reads. A login token saved through TokenPreferences must read back
 * through both TokenPreferences and Session, must not be stored as plain text, and must make
 * Session report logged in. The SQLCipher database API must create, insert and query rows in a
 * file under the app's database path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.dorvira.teamup.data.model.Token;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void serverSettingIsReadBackAsTheEventServiceReadsIt() {
        ConfigPreferences.getInstance().setLpWaitTimeout(35);
        // EventReceiveService reads PreferenceHolder.instance.prefs
        assertEquals(35, PreferenceHolder.instance.prefs.getInt("LP_WAIT_TIMEOUT", 30));
        // This test never writes LP_IDLE_TIME, so the default of 1 comes back.
        assertEquals(1, PreferenceHolder.instance.prefs.getInt("LP_IDLE_TIME", 1));
    }

    @Test
    public void loginTokenIsStoredEncryptedAndReadBack() {
        // Checked before the save, so the later logged-in result comes from the token saved in
        // this test.
        assertFalse(Session.isLoggedIn());
        Token token = new Token();
        token.accessToken = "access-1";
        token.refreshToken = "refresh-1";
        TokenPreferences.getInstance().set(token, "client");
        assertEquals("access-1", TokenPreferences.getInstance().getAccessToken());
        assertEquals("refresh-1", Session.getAccount().getRefreshToken());
        // The raw value stored under the key "at" differs from the access token, so the token is
        // not kept as plain text.
        assertNotEquals("access-1", TokenPreferences.getInstance().prefs.getString("at", ""));
        assertTrue(Session.isLoggedIn());
    }

    @Test
    public void sqlCipherStandInStoresAndQueriesRows() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("standin.db");
        // The databases folder may not exist yet in a fresh Robolectric app, so it is created
        // before the file is opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, "key", null);
        // ON CONFLICT REPLACE on the primary key makes the second insert for room 7 replace the
        // first row: cnt goes from 2 to 5 and a single row remains.
        db.execSQL("CREATE TABLE RoomRemoveCount (room INTEGER PRIMARY KEY ON CONFLICT REPLACE, cnt INTEGER)");
        ContentValues values = new ContentValues();
        values.put("room", 7L);
        values.put("cnt", 2);
        db.insert("RoomRemoveCount", null, values);
        values.put("cnt", 5);
        db.insert("RoomRemoveCount", null, values);
        try (Cursor c = db.rawQuery("SELECT cnt FROM RoomRemoveCount WHERE room = ?", new String[]{"7"})) {
            assertTrue(c.moveToFirst());
            assertEquals(5, c.getInt(0));
            assertEquals(1, c.getCount());
        }
    }
}
