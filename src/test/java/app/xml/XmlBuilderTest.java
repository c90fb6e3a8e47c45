/*
 * Checks the text XmlBuilder produces: a declaration line ending in CRLF, single-quoted
 * attributes, and tags left open until build closes them in reverse order. toBytes must give the
 * same text as UTF-8.
 */
package app.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class XmlBuilderTest {

	@Test
	public void nestedTagsWithFieldsAreClosedByBuild() throws Exception {
		XmlBuilder xml = XmlBuilder.create();
		xml.startTag("XMLDATA");
		xml.addField("data", "UserAuth");
		xml.startTag("Auth");
		xml.addField("Na", "张三");
		// An empty value is still written, as Pa=''.
		xml.addField("Pa", "");
		xml.startElement("Sel").attribute("mk", "1").endElement();
		String expected = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n"
				+ "<XMLDATA data='UserAuth'><Auth Na='张三' Pa=''><Sel mk='1'></Sel></Auth></XMLDATA>";
		assertEquals(expected, xml.build());
		assertEquals(expected, new String(xml.toBytes(), "utf-8"));
	}

	@Test
	public void fieldValuesWithMarkupCharactersParseBackUnchanged() throws Exception {
		XmlBuilder xml = XmlBuilder.create();
		xml.startTag("Auth");
		xml.addField("Pa", "a&b'<c>");
		// Instead of fixing an escaped form, the test parses the bytes with the JDK DOM parser and
		// requires the original value back.
		Element auth = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.toBytes())).getDocumentElement();
		assertEquals("a&b'<c>", auth.getAttribute("Pa"));
	}

	@Test
	public void declarationIsReplacedAndFieldsOutsideATagAreDropped() {
		XmlBuilder xml = XmlBuilder.create();
		xml.writeDeclaration("<?xml version='1.0' encoding='GBK' standalone='yes' ?>");
		xml.startElement("SELDATA");
		xml.endElement();
		// Once the only element is closed there is no open tag, so this field is left out of the
		// output.
		xml.addField("late", "x");
		assertEquals("<?xml version='1.0' encoding='GBK' standalone='yes' ?>\r\n<SELDATA></SELDATA>", xml.build());
	}
}
