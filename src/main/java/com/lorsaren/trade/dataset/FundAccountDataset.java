package com.lorsaren.trade.dataset;

import app.crypto.ArrayUtil;
import com.brilaria.session.ResponseMessage;

/**
 * Fund account dataset: fund_account, func_enum and client name.
 */
public final class FundAccountDataset extends BaseDataset {

    private static final String[] fundKeys = {
	"fund_account", "server_type", "server_version", "func_enum"
    };

    public FundAccountDataset(ResponseMessage dataset) {
	super(dataset);
    }

    private String readFuncEnum() {
	return response.getField(fundKeys[3], 0);
    }

    public final String getFuncEnum() {
	return readFuncEnum();
    }

    /**
     * Splits on commas. String.split drops trailing empty parts: "a,b," gives 2 entries, while ""
     * gives one empty entry.
     */
    public final String[] getFuncEnumList() {
	String raw = readFuncEnum();
	return raw.split(",");
    }

    public final String getFundAccount() {
	return response.getField(fundKeys[0], 0);
    }

    /** Return the client display name. */
    public final String getClientName() {
	// Read by literal name; this field is not in fundKeys.
	return response.getField("client_name", 0);
    }

    /** The branch number the login gave; requests after login carry it. 0 when absent. */
    public final int getBranchCode() {
	return ArrayUtil.parseNumber(response.getField("branch_no", 0));
    }
}
