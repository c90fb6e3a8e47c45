/*
 * Parses one XML reply holding two QuoteCode elements and checks that each becomes a QuoteLevel.
 * Each level's days, read by index through getMarketInfo, hold their sessions in document order.
 */
package app.quote.code.parser.impl;

import static org.junit.Assert.assertEquals;

import com.brivelio.render.level.QuoteLevel;
import com.quarinex.data.MarketInfo;

import java.util.List;

import org.junit.Test;

public class QuoteCodeParserTest {

    @Test
    public void eachQuoteCodeGivesItsDaysWithSessionsInOrder() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Auth><User name=\"a\"/>"
                + "<QuoteCode code=\"3\"><Day><Session start=\"-180\" end=\"-60\"/><Session start=\"540\" end=\"615\"/></Day>"
                + "<Day><Session start=\"540\" end=\"690\"/></Day></QuoteCode>"
                + "<QuoteCode code=\"9\"><Day/></QuoteCode></Auth>";
        QuoteCodeParser parser = new QuoteCodeParser();
        parser.parse(xml.getBytes("utf-8"));
        List codes = parser.getCodes();

        assertEquals(2, codes.size());
        QuoteLevel level = (QuoteLevel) codes.get(0);
        assertEquals(3, level.code);
        MarketInfo first = level.getMarketInfo(0);
        assertEquals(2, first.sessionCount);
        assertEquals(-180, first.sessions[0].start);
        // The expected values follow a running total of session lengths. The first span is -60
        // minus -180, which is 120, and adding 615 minus 540, which is 75, gives 195. A lone 540
        // to 690 session gives 150.
        assertEquals(195, first.sessions[1].lastIndex);
        assertEquals(150, level.getMarketInfo(1).sessions[0].lastIndex);
        // An empty Day still yields a market info, with zero sessions.
        assertEquals(0, ((QuoteLevel) codes.get(1)).getMarketInfo(0).sessionCount);
    }
}
