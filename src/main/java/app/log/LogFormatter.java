package app.log;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per entry in a log file: time, logger name and the message, ended by CRLF.
 */
public class LogFormatter extends Formatter
{
	private final AppLogger owner;

	public LogFormatter(AppLogger owner)
	{
		this.owner = owner;
	}

	public String format(LogRecord record)
	{
		return ClickHandler.now() + " [" + owner.getName() + "] " + formatMessage(record) + "\r\n";
	}
}
