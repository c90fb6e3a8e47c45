/*
 * build() turns the tree that parse() left in AuthXml into a new Session. Single elements (User,
 * Notice, Push) fill the Session's own objects. Repeated elements (Server, Market, Group, Flag)
 * become arrays sized to their count. A missing element or attribute yields "" for text and 0 for
 * numbers. Without a prior parse, or after a body that is not XML, every field comes out empty
 * rather than failing.
 */
package app.net.codec.auth.parser;

import com.brivelio.render.message.ResultItem;
import com.quarinex.core.model.QuoteResponse;
import com.quarinex.data.PushAccount;
import com.quarinex.data.ServerEntry;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads the login reply (auth type 1):
 * <pre>
 * &lt;XMLDATA data="UserAuth"&gt;
 *   &lt;User Na="" Key="" Org=""/&gt;
 *   &lt;Push Mode="" En="" Msg="" Res="" Ver="" Pend="" Ch="" Acc="" Tok=""/&gt;
 *   &lt;Server Type="QT" Ip="" Port="" BPort="" Name="" Code="" Group="" Suc="" Tot="" Msg=""/&gt; ...
 *   &lt;Notice Text=""/&gt;
 *   &lt;Market Id="" Name="" Kind="" Order="" Group="" Code=""/&gt; ...
 *   &lt;Group Sort=""&gt;&lt;Entry Code=""/&gt;...&lt;/Group&gt; ...
 *   &lt;Flag Code=""/&gt; ...
 * &lt;/XMLDATA&gt;
 * </pre>
 */
public final class SessionParser {
    private final AuthXml xml = new AuthXml();

    public final void parse(byte[] body) {
        this.xml.parse(body);
    }

    public final Session build() {
        Session session = new Session();
        Element user = this.xml.first("User");
        session.user.name = AuthXml.value(user, "Na");
        session.user.organization = AuthXml.value(user, "Org");
        // The session key comes from the same first User element as the name and organization.
        session.key = AuthXml.value(user, "Key");
        session.notice = AuthXml.value(this.xml.first("Notice"), "Text");

        Element push = this.xml.first("Push");
        // The Session's own PushAccount is filled in place, not replaced.
        PushAccount account = session.account;
        account.mode = AuthXml.value(push, "Mode");
        account.enabled = AuthXml.value(push, "En");
        account.message = AuthXml.value(push, "Msg");
        account.result = AuthXml.value(push, "Res");
        account.version = AuthXml.value(push, "Ver");
        account.pending = AuthXml.value(push, "Pend");
        account.channel = AuthXml.value(push, "Ch");
        account.account = AuthXml.value(push, "Acc");
        account.token = AuthXml.value(push, "Tok");

        List<Element> servers = this.xml.all("Server");
        // Zero Server elements give an empty array, never null.
        session.servers = new ServerEntry[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            Element e = servers.get(i);
            ServerEntry entry = new ServerEntry();
            entry.type = AuthXml.value(e, "Type");
            entry.ip = AuthXml.value(e, "Ip");
            entry.port = AuthXml.value(e, "Port");
            entry.backupPort = AuthXml.value(e, "BPort");
            entry.name = AuthXml.value(e, "Name");
            entry.code = AuthXml.value(e, "Code");
            entry.group = AuthXml.value(e, "Group");
            entry.successCount = AuthXml.value(e, "Suc");
            entry.totalCount = AuthXml.value(e, "Tot");
            entry.message = AuthXml.value(e, "Msg");
            session.servers[i] = entry;
        }

        QuoteResponse data = session.data;
        // The numeric attributes go through AuthXml.number, so a missing or non-numeric value such
        // as Id="x" becomes 0.
        List<Element> markets = this.xml.all("Market");
        data.markets = new QuoteResponse.Market[markets.size()];
        for (int i = 0; i < markets.size(); i++) {
            Element e = markets.get(i);
            QuoteResponse.Market market = new QuoteResponse.Market();
            market.id = AuthXml.number(e, "Id");
            market.name = AuthXml.value(e, "Name");
            market.kind = AuthXml.number(e, "Kind");
            market.order = AuthXml.number(e, "Order");
            market.group = AuthXml.number(e, "Group");
            market.code = AuthXml.number(e, "Code");
            data.markets[i] = market;
        }
        // This matches Group elements only. The Group attribute of Market and Server is not an
        // element, so it is not picked up here.
        List<Element> groups = this.xml.all("Group");
        data.groups = new QuoteResponse.Group[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            Element e = groups.get(i);
            QuoteResponse.Group group = new QuoteResponse.Group();
            group.sortIndex = AuthXml.value(e, "Sort");
            // Entry is searched only under this Group, which keeps each group's entries apart. An
            // Entry nested deeper inside the group still counts.
            org.w3c.dom.NodeList entries = e.getElementsByTagName("Entry");
            group.entries = new QuoteResponse.Entry[entries.getLength()];
            for (int j = 0; j < entries.getLength(); j++) {
                group.entries[j] = new QuoteResponse.Entry();
                group.entries[j].code = AuthXml.value((Element) entries.item(j), "Code");
            }
            data.groups[i] = group;
        }
        List<Element> flags = this.xml.all("Flag");
        // Each Flag becomes a ResultItem that carries only its code.
        data.messages = new ResultItem[flags.size()];
        for (int i = 0; i < flags.size(); i++) {
            data.messages[i] = new ResultItem();
            data.messages[i].code = AuthXml.value(flags.get(i), "Code");
        }
        return session;
    }
}
