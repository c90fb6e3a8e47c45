/*
 * Checks LoginAccountStore through fresh instances on the same Robolectric application context.
 * Each assertion therefore reads what an earlier instance stored, not state held in one object.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.core.store.SavedAccount;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountStoreTest {

    /**
     * Flattens the accounts as name/password; so that order, empty passwords and duplicates all
     * show in one string comparison.
     */
    private static String names(List accounts) {
        StringBuilder sb = new StringBuilder();
        for (Object o : accounts) {
            SavedAccount a = (SavedAccount) o;
            sb.append(a.getUserName()).append('/').append(a.getPassword()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void savedAccountsSurviveARestartOnceEachAndCanBeRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        LoginAccountStore store = new LoginAccountStore(context);
        store.addAccount("alice", "pw1");
        store.addAccount("bob", "");
        store.addAccount("alice", "other");
        store.addAccount("", "x");

        // The second add under an existing name is dropped and the first password is kept. The
        // entry with an empty user name is not stored, so two entries remain.
        assertEquals("alice/pw1;bob/;", names(new LoginAccountStore(context).getAccountList()));

        LoginAccountStore again = new LoginAccountStore(context);
        // Index 5 is past the end and leaves the list as it was; index 0 then removes the first
        // entry.
        again.removeAccount(5);
        again.removeAccount(0);
        assertEquals("bob/;", names(new LoginAccountStore(context).getAccountList()));

        new LoginAccountStore(context).removeAccount(0);
        assertEquals("", names(new LoginAccountStore(context).getAccountList()));

        store = new LoginAccountStore(context);
        // A comma inside a password must come back intact.
        store.addAccount("carol", "12,34");
        store.addAccount("dave", "pw2");
        assertEquals("carol/12,34;dave/pw2;", names(new LoginAccountStore(context).getAccountList()));
    }
}
