/*
 * Reads and writes the market configuration as three counted lists in a fixed order: markets,
 * board groups, then message codes. Each list starts with an int count, and -1 stands for a null
 * array, so writeTo followed by read gives back the same nulls. Null strings are written as empty
 * strings and come back empty, not null. Both methods must keep the same field order, or every
 * later field is misread.
 */
package com.quarinex.core.model;

import com.brivelio.render.message.ResultItem;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The market configuration of the auth reply: the markets of the market menu, the board groups
 * and the flag codes. markets and groups stay null until filled or read.
 */
public final class QuoteResponse {
	/** A market of the menu. */
	public static final class Market {
		public int id;
		public String name = "";
		public int kind;
		public int order;
		public int group;
		public int code;
	}

	/** A board group: its sort index and its entries' codes. */
	public static final class Group {
		public String sortIndex = "";
		public Entry[] entries = new Entry[0];
	}

	public static final class Entry {
		public String code = "";
	}

	public Market[] markets;
	public Group[] groups;
	public ResultItem[] messages;

	public void read(DataInputStream in) throws IOException {
		int count = in.readInt();
		// A negative count leaves the array null and the loop never runs; for example, -1 from
		// writeTo comes back as null.
		markets = count < 0 ? null : new Market[count];
		for (int i = 0; i < count; i++) {
			Market m = new Market();
			m.id = in.readInt();
			m.name = in.readUTF();
			m.kind = in.readInt();
			m.order = in.readInt();
			m.group = in.readInt();
			m.code = in.readInt();
			markets[i] = m;
		}
		count = in.readInt();
		groups = count < 0 ? null : new Group[count];
		for (int i = 0; i < count; i++) {
			Group g = new Group();
			g.sortIndex = in.readUTF();
			// Group entries have no null marker: the count read here becomes the array size as it
			// is.
			g.entries = new Entry[in.readInt()];
			for (int j = 0; j < g.entries.length; j++) {
				g.entries[j] = new Entry();
				g.entries[j].code = in.readUTF();
			}
			groups[i] = g;
		}
		count = in.readInt();
		// Only the code of each message item travels on the wire.
		messages = count < 0 ? null : new ResultItem[count];
		for (int i = 0; i < count; i++) {
			messages[i] = new ResultItem();
			messages[i].code = in.readUTF();
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		// The loop condition checks null again, so a null array writes only its -1 count.
		out.writeInt(markets == null ? -1 : markets.length);
		for (int i = 0; markets != null && i < markets.length; i++) {
			out.writeInt(markets[i].id);
			out.writeUTF(markets[i].name == null ? "" : markets[i].name);
			out.writeInt(markets[i].kind);
			out.writeInt(markets[i].order);
			out.writeInt(markets[i].group);
			out.writeInt(markets[i].code);
		}
		out.writeInt(groups == null ? -1 : groups.length);
		for (int i = 0; groups != null && i < groups.length; i++) {
			out.writeUTF(groups[i].sortIndex == null ? "" : groups[i].sortIndex);
			// An entry count of 0 writes no codes, and read then rebuilds an empty entries array.
			out.writeInt(groups[i].entries.length);
			for (int j = 0; j < groups[i].entries.length; j++) {
				out.writeUTF(groups[i].entries[j].code == null ? "" : groups[i].entries[j].code);
			}
		}
		out.writeInt(messages == null ? -1 : messages.length);
		for (int i = 0; messages != null && i < messages.length; i++) {
			out.writeUTF(messages[i].code == null ? "" : messages[i].code);
		}
	}
}
