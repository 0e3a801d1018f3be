/*
 * Checks that FcmTokenStore gives an empty string before any token is saved and returns the saved
 * token afterwards, using the Robolectric application context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FcmTokenStoreTest {
    @Test
    public void savedTokenIsReadBackAndEmptyBeforeAnySave() {
        Context context = RuntimeEnvironment.getApplication();
        FcmTokenStore store = FcmTokenStore.getInstance();
        assertEquals("", store.getToken(context));
        store.saveToken(context, "push-token-1");
        assertEquals("push-token-1", store.getToken(context));
    }
}
