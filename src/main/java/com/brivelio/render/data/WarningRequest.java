package com.brivelio.render.data;

/** A price warning as the warning page builds it: every limit as the text entered. */
public final class WarningRequest {
	public final String id;
	public final byte[] code;
	public final String upper;
	public final String lower;
	public final String changeUpper;
	public final String volumeUpper;
	public final String holdUpper;
	public final String amountUpper;
	public final String clientId;
	/** days the warning stays */
	public final String time;
	public final int flags;

	public WarningRequest(String id, byte[] code, String upper, String lower, String changeUpper,
			String volumeUpper, String holdUpper, String amountUpper, String clientId, String time, int flags) {
		this.id = id;
		this.code = code;
		this.upper = upper;
		this.lower = lower;
		this.changeUpper = changeUpper;
		this.volumeUpper = volumeUpper;
		this.holdUpper = holdUpper;
		this.amountUpper = amountUpper;
		this.clientId = clientId;
		this.time = time;
		this.flags = flags;
	}
}
