package com.brilaria.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.order.AccountInfo;
import com.brilaria.order.RequestPacket;
import com.lorsaren.trade.dataset.AccountDataset;
import com.lorsaren.trade.dataset.FundAccountDataset;

import org.junit.Test;

public class ResponseMessageTest {

	/** A reply as the server sends it: header, column names, then the rows, each token ended by char 1. */
	static String table(String func, String[] columns, String[][] rows) {
		StringBuilder sb = new StringBuilder();
		sb.append("1001\u0001").append(func).append('\u0001').append(columns.length).append('\u0001')
				.append(rows.length).append("\u0001utf_16_le\u0001");
		for (String c : columns) {
			sb.append(c).append('\u0001');
		}
		for (String[] row : rows) {
			for (String v : row) {
				sb.append(v).append('\u0001');
			}
		}
		return sb.toString();
	}

	@Test
	public void readsRowsAndFieldsByColumnName() {
		// TradeManager appends one more separator before parsing
		ResponseMessage m = new ResponseMessage(table("503", new String[] { "stock_code", "buy_hold", "sh_flag" },
				new String[][] { { "IF1506", "2", "0" }, { "cu1507", "", "1" } }) + '\u0001');
		assertEquals(503, m.getFuncNo());
		assertEquals(2, m.getRowCount());
		assertEquals(3, m.getFieldCount());
		assertEquals("cu1507", m.getField("stock_code", 1));
		assertEquals("", m.getField("buy_hold", 1));
		assertNull(m.getField("sell_hold", 0));
		assertNull(m.getField("stock_code", 2));
		assertFalse(m.hasError());
		assertTrue(m.hasData());
	}

	@Test
	public void truncatedReplyKeepsOnlyWholeRows() {
		String full = table("501", new String[] { "entrust_no", "time" }, new String[][] { { "1", "0930" }, { "2", "0931" } });
		ResponseMessage m = new ResponseMessage(full.substring(0, full.length() - "0931\u0001".length()));
		assertEquals(1, m.getRowCount());
		assertEquals("1", m.getField("entrust_no", 0));
	}

	@Test
	public void errorAndMessageReplies() {
		ResponseMessage refused = new ResponseMessage(table("200", new String[] { "error_no", "error_info" },
				new String[][] { { "-1", "密码错误" } }));
		assertTrue(refused.hasError());
		assertTrue(refused.isFailed());
		assertEquals(-1, refused.getErrorCode());
		assertEquals("密码错误", refused.getErrorText());
		assertFalse(refused.hasData());

		// a password change reports success as a function message with error_no 0
		ResponseMessage changed = new ResponseMessage(table("210", new String[] { "error_no", "error_info" },
				new String[][] { { "0", "修改成功" } }));
		assertTrue(changed.hasError());
		assertTrue(changed.hasFuncMessage());
		assertFalse(changed.isFailed());
		assertEquals(0, changed.getErrorCode());

		// a message without a function number gets no function-specific handling
		ResponseMessage unknown = new ResponseMessage(table("", new String[] { "error_no", "error_info" },
				new String[][] { { "-2", "bad request" } }));
		assertTrue(unknown.hasError());
		assertFalse(unknown.hasFuncMessage());

		ResponseMessage garbage = new ResponseMessage("not a reply");
		assertEquals(-1, garbage.getFuncNo());
		assertEquals(0, garbage.getRowCount());
		assertFalse(garbage.hasError());
	}

	@Test
	public void checkColumnAddsAMissingColumnAsEmpty() {
		ResponseMessage m = new ResponseMessage(table("502", new String[] { "business_price" }, new String[][] { { "3500" } }));
		assertFalse(m.checkColumn("entrust_no"));
		assertEquals("", m.getField("entrust_no", 0));
		assertEquals("3500", m.getField("business_price", 0));
		assertTrue(m.checkColumn("entrust_no"));
	}

	@Test
	public void aRequestBuiltByRequestPacketReadsBackInTheSameForm() {
		RequestPacket packet = new RequestPacket();
		packet.setAccount("3002");
		packet.buildRequest("8", "301", new String[] { "account", "stock_code", "entrust_bs" });
		packet.appendField("880001");
		packet.appendField("IF1506");
		packet.appendField("B");
		ResponseMessage m = new ResponseMessage(packet.getPacket());
		assertEquals(301, m.getFuncNo());
		assertEquals(1, m.getRowCount());
		assertEquals("3002", m.getField("branch_no", 0));
		assertEquals("IF1506", m.getField("stock_code", 0));
		assertEquals("B", m.getField("entrust_bs", 0));
	}

	@Test
	public void loginRepliesFillTheAccount() {
		ResponseMessage login = new ResponseMessage(table("200",
				new String[] { "fund_account", "branch_no", "client_name", "func_enum" },
				new String[][] { { "880001", "8", "张三", "301,302,701," } }));
		FundAccountDataset fund = new FundAccountDataset(login);
		assertEquals(8, fund.getBranchCode());
		assertEquals(3, fund.getFuncEnumList().length);

		ResponseMessage accounts = new ResponseMessage(table("202",
				new String[] { "account_type", "account", "seat_no", "holder_id" },
				new String[][] { { "F1", "A001", "S1", "10" }, { "F4", "A004", "S4", "" } }));
		AccountInfo info = new AccountInfo();
		new AccountDataset(accounts).fillAccounts(info);
		assertEquals("A004", info.getHolder("F4")[0]);
		assertEquals("S4", info.getHolder("F4")[1]);
		assertEquals("", info.getHolder("F9")[0]);
		assertEquals("0", new AccountDataset(accounts).getHolderIds()[1]);
	}
}
