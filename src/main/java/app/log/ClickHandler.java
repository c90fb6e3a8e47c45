package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and stack-trace text for the log files.
 */
public final class ClickHandler
{
	private ClickHandler()
	{
	}

	/** Today as yyyyMMdd: the day folder and file name of a log. */
	public static String today()
	{
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** The current time as yyyy-MM-dd HH:mm:ss.SSS, the stamp of each entry. */
	public static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/** The printed stack trace, or null without a throwable. */
	public static String stackTraceOf(Throwable t)
	{
		if (t == null)
		{
			return null;
		}
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		t.printStackTrace(writer);
		writer.flush();
		return text.toString();
	}
}
