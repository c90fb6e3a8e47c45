/*
 * Wraps one AuthXml. Call parse first, then getMessage and build read from the same parsed tree. A
 * body that is not XML gives an empty message and an empty list.
 */
package app.net.codec.auth.parser;

import com.quarinex.data.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads a refusal (auth type 50): &lt;Error Msg=""/&gt; and the messages to show,
 * &lt;Item Id="" Title="" Text="" Time=""/&gt; each.
 */
public final class ErrorParser {
    private final AuthXml xml = new AuthXml();

    public final void parse(byte[] body) {
        this.xml.parse(body);
    }

    public final String getMessage() {
        return AuthXml.value(this.xml.first("Error"), "Msg");
    }

    /**
     * Builds a new list on each call, one MessageItem per Item in document order, with any missing
     * attribute read as "".
     */
    public final List build() {
        List list = new ArrayList();
        for (Element e : this.xml.all("Item")) {
            MessageItem item = new MessageItem();
            item.id = AuthXml.value(e, "Id");
            item.title = AuthXml.value(e, "Title");
            item.text = AuthXml.value(e, "Text");
            item.time = AuthXml.value(e, "Time");
            list.add(item);
        }
        return list;
    }
}
