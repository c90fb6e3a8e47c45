package app.net.codec.auth.parser;

import com.brivelio.render.message.ReplyMessage;

import org.w3c.dom.Element;

/**
 * Reads the answer to a registration or a password change (auth type 7): &lt;Reply Code="" Text=""/&gt;.
 */
public final class ReplyParser {
    private final AuthXml xml = new AuthXml();

    public final void parse(byte[] body) {
        this.xml.parse(body);
    }

    public final ReplyMessage build() {
        Element e = this.xml.first("Reply");
        ReplyMessage reply = new ReplyMessage();
        reply.code = AuthXml.value(e, "Code");
        reply.text = AuthXml.value(e, "Text");
        return reply;
    }
}
