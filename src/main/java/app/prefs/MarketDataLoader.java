package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.quarinex.core.model.QuoteResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the market configuration of the last auth reply (local markets and their groups) so the
 * market list can be built from it later, also on a start without the auth server.
 */
public final class MarketDataLoader extends PrefsStore {

    private QuoteResponse session;

    private String stored;

    public MarketDataLoader(Context ctx) {
        super(ctx, "MarketData129");
        loadPrefs();
    }

    public final void setSession(QuoteResponse data) {
        session = data;
    }

    /** Stores the configuration given by setSession. */
    public final void start() {
        if (session == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            session.writeTo(out);
            out.flush();
            stored = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            savePrefs();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored configuration; an empty one (no markets) when none was stored or it can't be
     * read.
     */
    public final QuoteResponse load() {
        QuoteResponse response = new QuoteResponse();
        if (stored == null) {
            return response;
        }
        try {
            response.read(new DataInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP))));
        } catch (Exception e) {
            response = new QuoteResponse();
        }
        return response;
    }

    protected final void load(SharedPreferences prefs) {
        stored = prefs.getString("marketData", null);
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        editor.putString("marketData", stored);
        editor.commit();
    }

}
