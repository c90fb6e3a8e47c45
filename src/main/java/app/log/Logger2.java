/*
 * Declares the logging calls that AppLogger implements. Its constants create shared ERROR and
 * DEBUG loggers through AppLogger.getInstance when the interface is initialized, with log pointing
 * at the DEBUG one.
 */
package app.log;

public interface Logger2
{

	static Logger2 errorLogger = AppLogger.getInstance("ERROR", true);
	static Logger2 debugLogger = AppLogger.getInstance("DEBUG", true);
	static Logger2 log = debugLogger;
	
	String getName();

	void debug(String s);

	void debug(String s, String s1);

	void debug(String s, String s1, Throwable throwable);

	void error(String s, Throwable throwable);

	void setEnabled(boolean flag);

	void cleanOldLogs();

	void info(String s);

	void info(String s, String s1);

	void error(String tag, String message, Throwable t);

	void error2(String message, Throwable t);

	void error(String s);

	void warn(String s, String s1);

	void warn(String message);

	void info2(String s);

	void error(String tag, String message);

	void debug2(String s);

	void error2(String s);

	void exception(String message, Throwable t);

	void flush();
}
