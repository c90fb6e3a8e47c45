package app.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Removes a logger's day folders (named yyyyMMdd) that are more than ten days old.
 */
public class SettingAdapter
{
	static final int KEEP_DAYS = 10;

	private final File dir;

	/**
	 * @param logDir the logger's folder, holding one folder per day
	 */
	public SettingAdapter(String logDir)
	{
		this.dir = new File(logDir);
	}

	public void deleteOldLogs()
	{
		File[] days = dir.listFiles();
		if (days == null)
		{
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		long limit = System.currentTimeMillis() - KEEP_DAYS * 24L * 3600L * 1000L;
		for (int i = 0; i < days.length; i++)
		{
			Date day;
			try
			{
				day = format.parse(days[i].getName());
			}
			catch (ParseException e)
			{
				continue;
			}
			if (days[i].getName().length() == 8 && day.getTime() < limit)
			{
				delete(days[i]);
			}
		}
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				delete(children[i]);
			}
		}
		file.delete();
	}
}
