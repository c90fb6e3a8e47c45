package app.log;

import android.os.Environment;
import android.util.Log;

import app.crypto.AndroidUtils;

import java.io.File;

/**
 * The platform's output, which AppLogger loads by name: entries go to android.util.Log by level,
 * files under the external storage (the temporary folder while none is mounted).
 */
public class AndroidOutput implements ServerConnection
{
	public void print(String tag, String msg, Throwable t, char level)
	{
		switch (level)
		{
		case 'e':
			Log.e(tag, msg, t);
			break;
		case 'w':
			Log.w(tag, msg, t);
			break;
		case 'i':
			Log.i(tag, msg, t);
			break;
		default:
			Log.d(tag, msg, t);
			break;
		}
	}

	public String getLogPath()
	{
		String root = AndroidUtils.isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath()
				: System.getProperty("java.io.tmpdir");
		return new File(root, "log").getPath() + File.separator;
	}
}
