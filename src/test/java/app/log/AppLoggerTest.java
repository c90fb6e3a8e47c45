/*
 * Checks that a file-enabled AppLogger writes to tmpdir/log/<name>/<yyyyMMdd>/<yyyyMMdd>.txt, and
 * that cleanOldLogs removes old day folders while keeping recent ones and folders not named as
 * dates.
 */
package app.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String tmpdir;

	@Before
	public void pointLogsAtFolder() {
		tmpdir = System.getProperty("java.io.tmpdir");
		// The temp directory points at the JUnit folder for each test and is restored afterwards,
		// so log files land there.
		System.setProperty("java.io.tmpdir", folder.getRoot().getPath());
	}

	@After
	public void restore() {
		System.setProperty("java.io.tmpdir", tmpdir);
	}

	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void fileLogIsWrittenAndOldDaysAreCleaned() throws Exception {
		Logger2 logger = AppLogger.getInstance("CleanTest", true);
		File dir = new File(new File(folder.getRoot(), "log"), "CleanTest");
		// The folder eleven days old, holding a file, is expected to go; the three-day folder and
		// "notes" stay.
		File old = new File(dir, daysAgo(11));
		File recent = new File(dir, daysAgo(3));
		File other = new File(dir, "notes");
		assertTrue(old.mkdirs() && new File(old, "x.txt").createNewFile());
		assertTrue(recent.mkdirs() && other.mkdirs());

		// flush comes before reading the file; the line carries the tag in brackets, the level, a
		// full-width colon and ends with CRLF.
		logger.info2("委托已发送");
		logger.flush();
		File today = new File(new File(dir, daysAgo(0)), daysAgo(0) + ".txt");
		String text = new String(Files.readAllBytes(today.toPath()), "UTF-8");
		assertTrue(text, text.contains("[CleanTest] INFO：委托已发送\r\n"));

		logger.cleanOldLogs();
		assertFalse(old.exists());
		assertTrue(recent.exists() && other.exists() && today.exists());
	}
}
