package app.log;

/**
 * Where AppLogger prints its entries, and the folder its log files go to.
 */
public interface ServerConnection
{
	/**
	 * @param level 'd', 'i', 'w' or 'e'
	 */
	void print(String tag, String msg, Throwable t, char level);

	/** The log folder, ending with a separator. */
	String getLogPath();
}
