package app.xml;

/**
 * Writes an XML document tag by tag: startTag opens an element, attribute adds to the open start
 * tag, endTag closes the innermost element, build closes the rest and gives the text.
 */
public abstract class XmlBuilder {

	public static XmlBuilder create() {
		return new XmlStringWriter();
	}

	public abstract XmlBuilder startTag(String tag);

	public abstract XmlBuilder endTag();

	public abstract XmlBuilder setHeader(String declaration);

	public abstract XmlBuilder attribute(String attrName, String attrValue);

	public abstract String build();

	/** The built document as UTF-8 bytes. */
	public abstract byte[] toBytes();

	public final XmlBuilder startElement(String tag) {
		return startTag(tag);
	}

	public final XmlBuilder endElement() {
		return endTag();
	}

	public final XmlBuilder writeDeclaration(String declaration) {
		return setHeader(declaration);
	}

	public final XmlBuilder addField(String name, String value) {
		return attribute(name, value);
	}
}
