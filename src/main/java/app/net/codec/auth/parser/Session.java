package app.net.codec.auth.parser;

import com.quarinex.core.model.QuoteResponse;
import com.quarinex.data.PushAccount;
import com.quarinex.data.ServerEntry;

/**
 * What a successful auth login gives: the user and session key, the push account, the servers,
 * the notice and the market configuration.
 */
public final class Session {
    /** The logged-in user. */
    public static final class User {
        public String name = "";
        /** the organization the user belongs to */
        public String organization = "";
    }

    final User user = new User();
    String key = "";
    String notice = "";
    PushAccount account = new PushAccount();
    ServerEntry[] servers = new ServerEntry[0];
    final QuoteResponse data = new QuoteResponse();

    public final String getKey() {
        return this.key;
    }

    public final User getUser() {
        return this.user;
    }

    public final PushAccount getAccount() {
        return this.account;
    }

    public final ServerEntry[] getServers() {
        return this.servers;
    }

    public final String getNotice() {
        return this.notice;
    }

    public final QuoteResponse getData() {
        return this.data;
    }
}
