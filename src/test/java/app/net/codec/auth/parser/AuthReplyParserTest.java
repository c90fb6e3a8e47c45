/*
 * Feeds hand-written XML replies, turned into bytes by ArrayUtil.encode, into SessionParser,
 * ErrorParser and ReplyParser, and checks what each one builds. Every parser is used the same way:
 * call parse with the body, then call build (and, for ErrorParser, getMessage) to read the result.
 * The tests fix which XML attribute lands in which field. They also require that attributes a
 * reply leaves out come back as empty strings, and that a body which is not XML yields an empty
 * session instead of an exception.
 */
package app.net.codec.auth.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.crypto.ArrayUtil;

import com.brivelio.render.message.ReplyMessage;
import com.quarinex.data.MessageItem;
import com.quarinex.data.ServerEntry;

import java.util.List;

import org.junit.Test;

public class AuthReplyParserTest {

    /**
     * Turns the XML text into the byte array that each parser's parse takes, using the same
     * ArrayUtil encoding in every test.
     */
    private static byte[] body(String xml) {
        return ArrayUtil.encode(xml);
    }

    @Test
    public void loginReplyGivesSessionServersAccountAndMarketData() {
        SessionParser parser = new SessionParser();
        parser.parse(body("<XMLDATA data=\"UserAuth\" version=\"1.0\">"
                + "<User Na=\"demo\" Key=\"k-42\"/>"
                + "<Push Mode=\"2\" En=\"1\" Ver=\"2.1\" Ch=\"web\" Acc=\"a1\" Tok=\"t1\"/>"
                + "<Server Type=\"QT\" Ip=\"127.0.0.1\" Port=\"9001\" BPort=\"9002\" Group=\"2\" Suc=\"3\" Tot=\"10\" Msg=\"hello\"/>"
                + "<Server Type=\"TD\" Ip=\"127.0.0.2\" Port=\"9100\"/>"
                + "<Notice Text=\"\u7cfb\u7edf\u7ef4\u62a4\"/>"
                + "<Market Id=\"7\" Name=\"SHFE\" Kind=\"1\" Order=\"2\" Group=\"3\" Code=\"70\"/>"
                + "<Group Sort=\"5\"><Entry Code=\"701\"/><Entry Code=\"702\"/></Group>"
                + "<Flag Code=\"01\"/><Flag Code=\"010\"/>"
                + "</XMLDATA>"));
        Session session = parser.build();

        assertEquals("demo", session.getUser().name);
        assertEquals("k-42", session.getKey());
        assertEquals("\u7cfb\u7edf\u7ef4\u62a4", session.getNotice());
        assertEquals("2", session.getAccount().mode);
        assertEquals("1", session.getAccount().enabled);
        assertEquals("t1", session.getAccount().token);
        // attributes the reply leaves out read as empty text, never null
        assertEquals("", session.getAccount().pending);

        // Servers come back in document order, so QT is index 0 and TD is index 1. The TD element
        // has no Group attribute, so its group reads as empty text.
        ServerEntry[] servers = session.getServers();
        assertEquals(2, servers.length);
        assertEquals("QT", servers[0].type);
        assertEquals("9001", servers[0].port);
        assertEquals("9002", servers[0].backupPort);
        assertEquals("3", servers[0].successCount);
        assertEquals("10", servers[0].totalCount);
        assertEquals("TD", servers[1].type);
        assertEquals("", servers[1].group);

        // Market Id and Code are compared as ints (7 and 70), while the group sort index and entry
        // codes stay strings. The two Flag elements become the two messages, and the leading zero
        // of 010 survives because the code is kept as text.
        assertEquals(1, session.getData().markets.length);
        assertEquals(7, session.getData().markets[0].id);
        assertEquals(70, session.getData().markets[0].code);
        assertEquals("5", session.getData().groups[0].sortIndex);
        assertEquals("702", session.getData().groups[0].entries[1].code);
        assertEquals(2, session.getData().messages.length);
        assertEquals("010", session.getData().messages[1].code);
    }

    @Test
    public void unreadableReplyGivesEmptySessionNotAnException() {
        SessionParser parser = new SessionParser();
        // Plain text with no markup must not throw. build still returns a session with a
        // zero-length server array, an empty key and an empty message array.
        parser.parse(body("not xml"));
        Session session = parser.build();
        assertEquals(0, session.getServers().length);
        assertEquals("", session.getKey());
        assertEquals(0, session.getData().messages.length);
    }

    @Test
    public void refusalGivesItsMessageAndTheItemsToShow() {
        ErrorParser parser = new ErrorParser();
        parser.parse(body("<XMLDATA><Error Msg=\"bad password\"/>"
                + "<Item Id=\"1\" Title=\"Login\" Text=\"wrong password\" Time=\"0930\"/>"
                + "<Item Id=\"2\" Text=\"try again\"/></XMLDATA>"));
        assertEquals("bad password", parser.getMessage());
        List items = parser.build();
        assertEquals(2, items.size());
        assertEquals("wrong password", ((MessageItem) items.get(0)).text);
        assertEquals("2", ((MessageItem) items.get(1)).id);

        // A root with no Error or Item children gives an empty list and an empty message, not
        // null.
        ErrorParser empty = new ErrorParser();
        empty.parse(body("<XMLDATA/>"));
        assertTrue(empty.build().isEmpty());
        assertEquals("", empty.getMessage());
    }

    @Test
    public void replyGivesCodeAndText() {
        ReplyParser parser = new ReplyParser();
        parser.parse(body("<XMLDATA><Reply Code=\"0\" Text=\"registered\"/></XMLDATA>"));
        ReplyMessage reply = parser.build();
        assertEquals("0", reply.code);
        assertEquals("registered", reply.text);
    }
}
