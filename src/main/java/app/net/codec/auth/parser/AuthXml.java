package app.net.codec.auth.parser;

import app.crypto.ArrayUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The auth server's reply body: XML text in the protocol's charset (ArrayUtil's), an XMLDATA root
 * whose child elements carry their values as attributes.
 */
final class AuthXml {
    private Element root;

    /** A body that is not XML leaves no elements. */
    void parse(byte[] body) {
        this.root = null;
        if (body == null) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(ArrayUtil.decode(body).trim())));
            this.root = doc.getDocumentElement();
        } catch (Exception e) {
            this.root = null;
        }
    }

    /** The elements of the tag, in document order. */
    List<Element> all(String tag) {
        List<Element> list = new ArrayList<Element>();
        if (this.root != null) {
            NodeList nodes = this.root.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    Element first(String tag) {
        List<Element> list = all(tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The attribute's value, "" when the element or the attribute is missing. */
    static String value(Element element, String name) {
        return element == null ? "" : element.getAttribute(name);
    }

    static int number(Element element, String name) {
        try {
            return Integer.parseInt(value(element, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
