/*
 * isEnabled queries the ConnectivityManager on every call, so its answer follows the current
 * active network; nothing but the context is kept.
 */
package app.prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context ctx) {
        context = ctx;
    }

    public final boolean isEnabled() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service it answers false instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

}
