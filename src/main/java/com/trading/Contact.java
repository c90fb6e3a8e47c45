package com.trading;

/**
 * A futures company of the stud list (raw/stud.xml): its id, name and place. The search pinyin and
 * the sort letter come from the place and id.
 */
public final class Contact extends ServerInfoBase {

	public String place;
	/** index letter A-Z, or "#", that the list is grouped by */
	public String sortKey;

	public Contact(String name, String code, String place, String pinyin, String sortKey,
			char[][] initials) {
		super(name, pinyin, CodeUtils.toInitials(initials), initials);
		this.code = code;
		this.place = place;
		this.sortKey = sortKey;
	}

	public final String getName() {
		return this.name;
	}

	public final String getId() {
		return this.code;
	}

	public final String getCompany() {
		return this.name;
	}
}
