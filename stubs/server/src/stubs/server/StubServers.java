package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Starts the stand-in auth, quote and trade servers on 127.0.0.1 with the ports of
 * stubs/server/data/servers.properties (or of the given data folder). Port 0 takes a free port,
 * as the tests do.
 */
public final class StubServers {
	public final QuoteServer quote;
	public final TradeServer trade;
	public final AuthServer auth;

	/** The servers with the trade server on a free port. */
	public StubServers(File dataDir, int authPort, int quotePort, long pushInterval) throws IOException {
		this(dataDir, authPort, quotePort, 0, pushInterval);
	}

	public StubServers(File dataDir, int authPort, int quotePort, int tradePort, long pushInterval) throws IOException {
		this.quote = new QuoteServer(quotePort, dataDir, pushInterval);
		this.trade = new TradeServer(tradePort, dataDir, this.quote);
		this.auth = new AuthServer(authPort, new File(dataDir, "accounts.txt"), this.quote, this.trade.getPort());
		start(this.quote, "quote-server");
		start(this.trade, "trade-server");
		start(this.auth, "auth-server");
	}

	private static void start(Runnable server, String name) {
		Thread t = new Thread(server, name);
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		this.auth.close();
		this.trade.close();
		this.quote.close();
	}

	/** The servers of a data folder at the ports its settings give. */
	public static StubServers start(File dataDir) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(dataDir, "servers.properties"));
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return new StubServers(dataDir, Integer.parseInt(p.getProperty("auth.port", "9101").trim()),
				Integer.parseInt(p.getProperty("quote.port", "9102").trim()),
				Integer.parseInt(p.getProperty("trade.port", "9103").trim()),
				Long.parseLong(p.getProperty("push.interval", "1000").trim()));
	}

	public static void main(String[] args) throws Exception {
		StubServers servers = start(new File(args.length > 0 ? args[0] : "stubs/server/data"));
		System.out.println("auth server on 127.0.0.1:" + servers.auth.getPort() + ", quote server on 127.0.0.1:"
				+ servers.quote.getPort() + ", trade server on 127.0.0.1:" + servers.trade.getPort());
		Thread.currentThread().join();
	}
}
