/*
 * Exercises ConfigManager's news store: categories from the news page, report lists that grow with
 * later pages or are replaced by a reload, Base64 article bodies, and entries saved to
 * NewsDatabase then found again after initialize.
 */
package app.data.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.crypto.ArrayUtil;

import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private ConfigManager manager;

    @Before
    public void setUp() {
        manager = ConfigManager.getInstance();
        // The manager is initialized for each test and its storage given the application context.
        manager.initialize();
        manager.getStorage().init(RuntimeEnvironment.getApplication());
    }

    private static InfoEntry entry(int index, String content) {
        InfoEntry e = new InfoEntry();
        e.infoIndex = index;
        e.content = content;
        return e;
    }

    private static InfoPage page(int index, int begin, InfoEntry... entries) {
        InfoPage p = new InfoPage();
        p.setInfoIndex(index);
        p.setBeginPos(begin);
        for (InfoEntry e : entries) {
            p.addEntry(e);
        }
        return p;
    }

    @Test
    public void categoryListGrowsWithMoreAndIsReplacedByReload() {
        // Each entry of the news page becomes a category whose content is its name and whose
        // infoIndex is the page id; no report page for category 7 is stored yet, so it needs a
        // request.
        manager.storeNewsPage(page(50, 0, entry(7, "要闻"), entry(8, "公告")));
        assertEquals(8, manager.getPageId("公告"));
        assertTrue(manager.needsRequest(7));

        manager.storeReportPage(page(7, 0, entry(101, "a"), entry(102, "b")));
        // beginPos 2 appends to the two stored entries; the appended entry points back to the same
        // kept page, and its content becomes its title.
        manager.storeReportPage(page(7, 2, entry(103, "c")));
        InfoPage kept = manager.getPage(7);
        assertEquals(3, kept.getItems().size());
        assertSame(kept, manager.getEntry(103).getPage());
        assertEquals("c", manager.getEntry(103).title);

        // beginPos 0 replaces the whole list, leaving one entry.
        manager.storeReportPage(page(7, 0, entry(104, "d")));
        assertEquals(1, manager.getPage(7).getItems().size());
    }

    @Test
    public void openedArticleIsStoredAndReadBackInALaterSession() {
        manager.storeReportPage(page(7, 0, entry(101, "headline")));
        // The notice body arrives as Base64 of the encoded text, and getContent turns <br> into a
        // newline.
        String body = Base64.getEncoder().encodeToString(ArrayUtil.encode("正文<br>第二行"));
        manager.storeNoticePage(page(101, 0, entry(101, body)));

        InfoEntry listed = manager.getEntry(101);
        assertSame(manager.getPage(7), listed.getPage());
        assertEquals("正文\n第二行", listed.getContent());

        Context context = RuntimeEnvironment.getApplication();
        NewsDatabase db = new NewsDatabase(context);
        db.save(listed);
        db.close();

        // After initialize, getInfo still finds entry 101 with its title and body from what
        // db.save stored, while getEntry of an unknown index gives null.
        manager.initialize();
        InfoEntry again = manager.getInfo(101);
        assertEquals("headline", again.title);
        assertEquals("正文\n第二行", again.getContent());
        assertNull(manager.getEntry(999));
    }

    @Test
    public void relatedNewsFillTheRecordOfTheirIndex() {
        QuoteRecord record = new QuoteRecord("资讯", "cu2501", 300);
        manager.addRecord(record);
        assertTrue(new QuoteRecord("资讯", "cu2501", 300).matches(manager.findRecord("cu2501")));

        manager.storeAnalysisPage(page(300, 0, entry(1, "x"), entry(2, "y")));
        manager.storeAnalysisPage(page(300, 2, entry(3, "z")));
        assertEquals(3, manager.getRecord(300).getContents().size());
        assertEquals("z", manager.getRelatedInfo(3).title);
    }
}
