package app.log;

import java.io.File;

/**
 * Output used when no platform output is found: errors and warnings go to System.err, the rest to
 * System.out; files go under the temporary folder.
 */
public class DefaultOutput implements ServerConnection
{
	public void print(String tag, String msg, Throwable t, char level)
	{
		String line = ClickHandler.now() + " " + Character.toUpperCase(level) + "/" + tag + ": " + msg;
		String stack = ClickHandler.stackTraceOf(t);
		if (stack != null)
		{
			line = line + "\n" + stack;
		}
		if (level == 'e' || level == 'w')
		{
			System.err.println(line);
		}
		else
		{
			System.out.println(line);
		}
	}

	public String getLogPath()
	{
		return new File(System.getProperty("java.io.tmpdir"), "log").getPath() + File.separator;
	}
}
