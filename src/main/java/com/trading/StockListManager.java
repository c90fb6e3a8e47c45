/*
 * Keeps one process-wide list of instruments read from the raw stud.xml resource. The first
 * getInstance call builds the manager, and its constructor starts LoadStudTask at once. That task
 * runs loadStocks off the UI thread and then sets loaded. getStocks stays null until parsing ends,
 * so callers should check isLoaded first. reset drops the instance, so the next getInstance loads
 * the list again.
 */
package com.trading;

import android.content.Context;

import com.lorsaren.yonganqihuo.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StockListManager {

	private static StockListManager instance = null;

	private List stocks = null;

	// 用来判断是否加载完毕
	boolean loaded = false;

	private Context context = null;

	private StockListManager(Context context) {

		this.context = context;
		(new LoadStudTask(this)).execute();
	}

	/**
	 * 返回一个存在的StockListManager实例
	 * 
	 * @return
	 */
	public static final StockListManager getExistingInstance() {
		// Null before the first getInstance call and after reset.
		return StockListManager.instance;
	}

	// 单例模式
	public static final StockListManager getInstance(Context context) {

		if (StockListManager.instance == null) {
			synchronized (StockListManager.class) {
				if (StockListManager.instance == null) {
					StockListManager.instance = new StockListManager(context);
				}
			}
		}

		return StockListManager.instance;
	}

	// getters
	public final List getStocks() {
		return stocks;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	// 重置状态
	public final void reset() {
		if (this.stocks != null) {
			this.stocks = null;
		}

		this.loaded = false;
		StockListManager.instance = null;
	}

	protected final void loadStocks() {
		List list = new ArrayList();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(new StudXmlHandler(list));
			InputStream in = this.context.getResources().openRawResource(R.raw.stud);
			try {
				xmlReader.parse(new InputSource(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Contact[] studArray = new Contact[list.size()];
		for (int i = 0; i < list.size(); i++) {
			AddressInfo item = (AddressInfo) list.get(i);
			// 合约名，合约代码，交易所代码
			String n = item.name.trim();
			// The exchange code followed by the contract code is the key for the pinyin, initials
			// and market type lookups.
			String seq = item.exchange.trim() + item.code.trim();
			String pinyin = CodeUtils.getPinyin(seq);
			char[][] intros = CodeUtils.getInitials(seq);
			String markettype = CodeUtils.getMarketType(seq);
			studArray[i] = new Contact(n, item.code.trim(), item.exchange.trim(), pinyin,
					markettype, intros);
		}
		Arrays.sort(studArray, new StockInfoComparator());
		// Arrays.asList gives a fixed-size list backed by the sorted array.
		this.stocks = Arrays.asList(studArray);
	}

}
