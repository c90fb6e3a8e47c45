package com.trading;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads raw/ipport.xml and raw/stud.xml: every element with a name attribute becomes one
 * AddressInfo in the given list, in document order.
 */
public final class StudXmlHandler extends DefaultHandler {

	private final List list;

	public StudXmlHandler(List list) {
		this.list = list;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (attributes.getValue("name") == null) {
			return;
		}
		AddressInfo info = new AddressInfo();
		info.name = value(attributes, "name");
		info.code = value(attributes, "code");
		info.exchange = value(attributes, "exchange");
		info.type = value(attributes, "type");
		info.ip = value(attributes, "ip");
		info.port = value(attributes, "port");
		info.label = value(attributes, "label");
		this.list.add(info);
	}

	private static String value(Attributes attributes, String key) {
		String v = attributes.getValue(key);
		return v == null ? "" : v.trim();
	}
}
