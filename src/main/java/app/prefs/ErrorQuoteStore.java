/*
 * Keeps a list of quote strings in the preferences file ErrorQuote129 as one comma-joined string:
 * load splits it back into quoteList, and addQuote and clearQuotes rebuild the string and save it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Iterator;

public final class ErrorQuoteStore extends PrefsStore {

	private ArrayList quoteList;

	private String quotes;

	public ErrorQuoteStore(Context context) {
		super(context, "ErrorQuote129");
		this.quoteList = new ArrayList();
		loadPrefs();
	}

	public final ArrayList getQuoteList() {
		return quoteList;
	}

	protected final void load(SharedPreferences prefs) {
		String savedQuotes = prefs.getString("errorQuote", "");
		if (savedQuotes.equals("")) {
			return;
		}
		String[] tmp = null;
		// A quote holding a comma comes back as several entries here.
		if (savedQuotes.contains(","))
			tmp = savedQuotes.split(",");
		else
			tmp = new String[] { savedQuotes };
		if (tmp != null) {
			int len = tmp.length;
			for (int i = 0; i < len; i++) {
				String item = tmp[i];
				quoteList.add(item);
			}
		}
	}

	public final void addQuote(String quote) {
		if ((quote == null) || (quote.equals("")))
			return;
		quoteList.add(quote);
		quotes = "";
		for (Iterator i = quoteList.iterator(); i.hasNext();) {
			String item = (String) i.next();
			quotes += item + ",";
		}
		// Drops the trailing comma; the list cannot be empty here because a quote was just added,
		// so the string ends in a comma.
		quotes = quotes.substring(0, quotes.length() - 1);
		savePrefs();
	}

	public final void clearQuotes() {
		quoteList.clear();
		quotes = "";
		savePrefs();
	}

	protected final void save(SharedPreferences prefs) {
		Editor editor = prefs.edit();
		editor.putString("errorQuote", quotes);
		editor.commit();
	}

}
