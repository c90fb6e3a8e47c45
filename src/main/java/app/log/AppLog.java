/*
 * Every method forwards at once to one of two static loggers in Logger2, with no checks or
 * buffering of its own. The aliases d, trace and exception go through debug or error, so changing
 * those methods also changes what the aliases do.
 */
package app.log;

/**
 * Static logging facade over the loggers that Logger2 holds: debug-type calls go to
 * Logger2.debugLogger, error-type calls to Logger2.errorLogger.
 */
public final class AppLog
{
	/**
	 * Private so no instances exist; every method is static.
	 */
	private AppLog()
	{
	}

	public static void debug(String message)
	{
		Logger2.debugLogger.debug(message);
	}

	public static void debug(String tag, String message)
	{
		Logger2.debugLogger.debug(tag, message);
	}

	public static void debug(String tag, String message, Throwable t)
	{
		Logger2.debugLogger.debug(tag, message, t);
	}

	public static void d(String tag, String message)
	{
		debug(tag, message);
	}

	public static void d(String tag, String message, Throwable t)
	{
		debug(tag, message, t);
	}

	/**
	 * There is no separate trace level: these calls become debug entries.
	 */
	public static void trace(String tag, String message)
	{
		debug(tag, message);
	}

	/**
	 * info and warn also use debugLogger, not errorLogger.
	 */
	public static void info(String tag, String message)
	{
		Logger2.debugLogger.info(tag, message);
	}

	public static void warn(String tag, String message)
	{
		Logger2.debugLogger.warn(tag, message);
	}

	public static void error(String tag, String message)
	{
		Logger2.errorLogger.error(tag, message);
	}

	public static void error(String tag, String message, Throwable t)
	{
		Logger2.errorLogger.error(tag, message, t);
	}

	public static void exception(String tag, String message, Throwable t)
	{
		error(tag, message, t);
	}
}
