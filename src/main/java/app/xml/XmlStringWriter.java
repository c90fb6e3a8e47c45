/*
 * Builds XML as a string. A stack holds open element names and a numeric state records whether the
 * last start tag still lacks its '>'. startTag, attribute and endTag append to one buffer in call
 * order. build closes every open element, writing into that same buffer, then returns the header
 * plus the buffer; toBytes encodes that result as UTF-8.
 */
package app.xml;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

public final class XmlStringWriter extends XmlBuilder {
	private final Stack tagStack;
	private final StringBuilder buffer;
	private int state;
	private String header;

	protected XmlStringWriter() {
		tagStack = new Stack();
		buffer = new StringBuilder();
		// State 21 means nothing has been written yet, and in this state endTag does nothing.
		state = 21;
		header = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n";
	}

	private static boolean isBlank(String s) {
		return s == null
		        || "".equals(s.trim());
	}

	private byte[] getEncodedBytes(String enc) {
		byte[] bytes;
		try {
			bytes = build().getBytes(enc);
		}
		catch (UnsupportedEncodingException x) {
			// Falls back to the platform default charset when the encoding name is unsupported.
			bytes = build().getBytes();
		}
		return bytes;
	}

	private boolean isAttributeState() {
		return 19 == state;
	}

	private boolean isTagOpenState() {
		return 16 == state;
	}

	@Override
	final public XmlBuilder endTag() {
		boolean flag = 21 == state;
		if (!flag && !tagStack.empty()) {
			// States 16 and 19 mean the start tag is still open, so '>' is written first. An empty
			// element therefore becomes <a></a>, never <a/>.
			if (isAttributeState()
			        || isTagOpenState()) {
				buffer.append(">");
			}
			buffer.append("</").append((String) tagStack.pop()).append(">");
			state = 17;
		}
		return this;
	}

	@Override
	final public XmlBuilder setHeader(String declaration) {
		String headerLine = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n";
		// A blank declaration keeps the default UTF-8 header; otherwise the given text plus CRLF
		// is used as it stands.
		if (!isBlank(declaration))
			headerLine = (new StringBuilder(String.valueOf(declaration))).append("\r\n").toString();
		header = headerLine;
		return this;
	}

	@Override
	final public XmlBuilder attribute(String attrName, String attrValue) {
		// A whitespace-only name also throws NullPointerException.
		if (isBlank(attrName))
			throw new NullPointerException((new StringBuilder("属性名称为null[")).append(
			        attrName).append("]").toString());
		if (isTagOpenState()
		        || isAttributeState()) {
			// & is replaced first so the entities added after it are not escaped again. Attributes
			// given before any tag, or after an end tag, are dropped.
			String s = isBlank(attrValue) ? "" : attrValue.replace("&", "&amp;").replace("<", "&lt;")
			        .replace(">", "&gt;").replace("'", "&apos;");
			buffer.append(" ").append(attrName);
			buffer.append("='").append(s).append("'");
			state = 19;
		}
		return this;
	}

	@Override
	final public XmlBuilder startTag(String tag) {
		if (isBlank(tag))
			throw new NullPointerException("起始标签不能是null。");

		if (18 == state) {
			endTag();
		}

		// Closes the parent's start tag before nesting, so startTag("a") then startTag("b") gives
		// <a><b.
		if (isTagOpenState() || isAttributeState()) {
			buffer.append(">");
		}
       
		// The name is trimmed both on the stack and in the buffer, so the end tag matches the
		// start tag.
		tagStack.push(tag.trim());
		buffer.append("<").append(tag.trim());

		state = 16;
		return this;
	}

	@Override
	final public String build() {
		// The size is read before the loop because each endTag pops the stack.
		int n = tagStack.size();
        // 将没有结束的标签均进行结束(补全所有打开的标签)
		for (int i = 0; i < n; i++) {
			endTag();
		}
		return (new StringBuilder(String.valueOf(header))).append(
		        buffer.toString()).toString();
	}

	@Override
	final public byte[] toBytes() {
		return getEncodedBytes("utf-8");
	}
}
