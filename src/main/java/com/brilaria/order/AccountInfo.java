package com.brilaria.order;

/**
 * The logged-in fund account: its number, password and client id, and the exchange accounts
 * (rows of exchange type, holder account and seat number).
 */
public final class AccountInfo extends AccountTable {

	private String account = "";
	private String password = "";
	private String clientId = "";

	public final String getAccount() {
		return this.account;
	}

	public final void setAccount(String account) {
		this.account = account == null ? "" : account;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Holder account and seat number of an exchange type; both "" when the login gave none.
	 */
	public final String[] getHolder(String exchangeType) {
		for (int i = 0; i < this.rows.size(); i++) {
			String[] row = (String[]) this.rows.elementAt(i);
			if (row[0] != null && row[0].equals(exchangeType)) {
				return new String[] { row[1], row[2] };
			}
		}
		return new String[] { "", "" };
	}
}
