/*
 * Checks which column indexes loadTitleKey returns: FieldTables defaults before anything is saved,
 * and the list saved in the FIVE_FILE settings for type 6.
 */
package app.market;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import app.prefs.SettingStore;
import app.prefs.SettingType;

import com.brivelio.render.FieldTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteTitleCreatorTest {

    @Test
    public void columnsSavedByTheHeaderSettingsAreTheOnesTheTitlesUse() {
        Context context = RuntimeEnvironment.getApplication();
        QuoteTitleCreator creator = new QuoteTitleCreator(context);
        assertArrayEquals(FieldTables.getPriceIndexes(), creator.loadTitleKey(1));

        SettingStore store = new SettingStore(context, SettingType.FIVE_FILE);
        store.setEnabledItems(new byte[] { 1, 2, 3, 4 });
        // Type 6 is expected to return the all-items list 4, 1 rather than the enabled items, and
        // type 0 still uses the basic quote columns.
        store.setAllItems(new byte[] { 4, 1 });
        store.save();

        assertArrayEquals(new byte[] { 4, 1 }, creator.loadTitleKey(6));
        assertArrayEquals(FieldTables.getBasicQuoteIndexes(), creator.loadTitleKey(0));
    }
}
