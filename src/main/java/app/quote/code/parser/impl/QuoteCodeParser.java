package app.quote.code.parser.impl;

import com.brivelio.render.level.QuoteLevel;
import com.quarinex.data.MarketInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the trading-time sets of the dealer codes from the quote configuration (UTF-8 XML):
 * each &lt;QuoteCode code="n"&gt; holds one &lt;Day&gt; per period index, each with its
 * &lt;Session start="m" end="m"/&gt; in minutes from midnight (negative: the evening before).
 * The elements are found anywhere in the document.
 */
public final class QuoteCodeParser extends DefaultHandler {

    private final List codes = new ArrayList();

    private int code;

    private List days;

    private List sessions;

    public final void parse(byte[] data) {
        codes.clear();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new ByteArrayInputStream(data)), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The QuoteLevel of each complete QuoteCode element, in document order. */
    public final List getCodes() {
        return codes;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("QuoteCode".equals(qName)) {
            code = Integer.parseInt(attributes.getValue("code").trim());
            days = new ArrayList();
        } else if ("Day".equals(qName) && days != null) {
            sessions = new ArrayList();
        } else if ("Session".equals(qName) && sessions != null) {
            MarketInfo.TradeSession session = new MarketInfo.TradeSession();
            session.start = Short.parseShort(attributes.getValue("start").trim());
            session.end = Short.parseShort(attributes.getValue("end").trim());
            sessions.add(session);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        if ("Day".equals(qName) && days != null && sessions != null) {
            MarketInfo info = new MarketInfo();
            info.sessions = (MarketInfo.TradeSession[]) sessions.toArray(new MarketInfo.TradeSession[sessions.size()]);
            info.sessionCount = (byte) info.sessions.length;
            int minutes = 0;
            for (int i = 0; i < info.sessions.length; i++) {
                minutes += info.sessions[i].end - info.sessions[i].start;
                info.sessions[i].lastIndex = minutes;
            }
            days.add(info);
            sessions = null;
        } else if ("QuoteCode".equals(qName) && days != null) {
            codes.add(new QuoteLevel(code, (MarketInfo[]) days.toArray(new MarketInfo[days.size()])));
            days = null;
        }
    }

}
