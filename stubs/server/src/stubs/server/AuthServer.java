package stubs.server;

import app.crypto.ArrayUtil;
import app.crypto.PacketCrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for the auth server that LoginClient talks to (the app's login, registration and
 * password change). A request is an AuthHead (22 bytes) and the UserAuth XML; the reply is an
 * AuthHead and XML as app.net.codec.auth.parser reads it: the session (type 1, body compressed as
 * the head's compress byte says), a refusal (type 50), a password change done (type 4) or a
 * registration answer (type 7). Accounts come from stubs/server/data/accounts.txt and live in memory.
 */
public final class AuthServer implements Runnable {
	private final ServerSocket socket;
	private final Map<String, String> accounts = new LinkedHashMap<String, String>();
	private final QuoteServer quotes;
	private final int tradePort;
	private final Random random = new Random();

	public AuthServer(int port, File accountFile, QuoteServer quotes, int tradePort) throws IOException {
		for (String[] f : MarketData.readLines(accountFile)) {
			this.accounts.put(f[0].toLowerCase(), f[1]);
		}
		this.quotes = quotes;
		this.tradePort = tradePort;
		this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return this.socket.getLocalPort();
	}

	public void close() throws IOException {
		this.socket.close();
	}

	/** The stored password of an account, null when there is none. */
	public synchronized String password(String name) {
		return this.accounts.get(name.toLowerCase());
	}

	@Override
	public void run() {
		while (!this.socket.isClosed()) {
			try {
				final Socket client = this.socket.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				}, "auth-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Requests on one connection until the client closes it. */
	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			while (true) {
				in.readByte(); // mark
				in.readByte(); // version
				int length = in.readInt();
				int orgLength = in.readInt();
				short type = in.readShort();
				int iid = in.readInt();
				byte compress = in.readByte();
				in.readByte(); // encode
				in.readInt(); // iType
				byte[] body = new byte[length];
				in.readFully(body);
				// LoginClient marks its bodies compressed but sends them plain
				byte[] xml = (compress & 0xF) > 0 ? PacketCrypto.decodeWithKey(body, orgLength) : null;
				out.write(answer(type, iid, xml != null ? xml : body));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private byte[] answer(short type, int iid, byte[] body) throws IOException {
		Element request;
		try {
			request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body)).getDocumentElement();
		} catch (Exception e) {
			return refusal(iid, "请求格式错误");
		}
		if (type == 1) {
			Element auth = child(request, "Auth");
			String name = attr(auth, "Na").toLowerCase();
			String stored = password(name);
			if (stored == null) {
				return refusal(iid, "用户" + name + "不存在");
			}
			if (!stored.equals(attr(auth, "Pa"))) {
				return refusal(iid, "密码错误，请重新输入");
			}
			return session(iid, name);
		}
		if (type == 4) {
			Element change = child(request, "ChPass");
			String name = attr(change, "Na").toLowerCase();
			synchronized (this) {
				String stored = this.accounts.get(name);
				if (stored == null || !stored.equals(attr(change, "Pa"))) {
					return refusal(iid, "原密码错误，密码修改失败");
				}
				if (attr(change, "NPa").length() == 0) {
					return refusal(iid, "新密码不能为空");
				}
				this.accounts.put(name, attr(change, "NPa"));
			}
			return reply((short) 4, iid, "<XMLDATA data=\"UserAuth\"><Reply Code=\"0\" Text=\"密码修改成功\"/></XMLDATA>", false);
		}
		if (type == 2) {
			Element reg = child(request, "RegUser");
			String phone = attr(reg, "Phone").trim();
			String code;
			String text;
			synchronized (this) {
				if (phone.length() == 0) {
					code = "1";
					text = "请填写手机号码";
				} else if (this.accounts.containsKey(phone.toLowerCase())) {
					code = "1";
					text = "手机号码" + phone + "已注册";
				} else {
					String pass = String.valueOf(100000 + this.random.nextInt(900000));
					this.accounts.put(phone.toLowerCase(), pass);
					code = "0";
					text = "注册成功，用户名" + phone + "，密码" + pass;
				}
			}
			return reply((short) 7, iid, "<XMLDATA data=\"UserAuth\"><Reply Code=\"" + code + "\" Text=\"" + esc(text)
					+ "\"/></XMLDATA>", false);
		}
		return refusal(iid, "不支持的请求类型" + type);
	}

	/** The login reply: user and key, push account, the stand-in quote and trade servers, notice, markets. */
	private byte[] session(int iid, String name) throws IOException {
		String key = Long.toHexString(this.random.nextLong() & Long.MAX_VALUE);
		this.quotes.admit(name, key);
		StringBuilder xml = new StringBuilder("<XMLDATA data=\"UserAuth\">");
		xml.append("<User Na=\"").append(esc(name)).append("\" Key=\"").append(key).append("\" Org=\"本机替代服务\"/>");
		xml.append("<Push Mode=\"1\" En=\"1\" Msg=\"\" Res=\"0\" Ver=\"\" Pend=\"\" Ch=\"0\" Acc=\"").append(esc(name))
				.append("\" Tok=\"").append(key).append("\"/>");
		String port = String.valueOf(this.quotes.getPort());
		xml.append("<Server Type=\"QT\" Ip=\"127.0.0.1\" Port=\"").append(port).append("\" BPort=\"").append(port)
				.append("\" Name=\"本机行情\" Code=\"1\" Group=\"1\" Suc=\"").append(this.quotes.connectionCount())
				.append("\" Tot=\"100\" Msg=\"已连接本机行情服务器\"/>");
		xml.append("<Server Type=\"TD\" Ip=\"127.0.0.1\" Port=\"").append(this.tradePort).append("\" BPort=\"")
				.append(this.tradePort).append("\" Name=\"本机交易\" Code=\"1\" Group=\"1\" Suc=\"0\" Tot=\"100\" Msg=\"\"/>");
		xml.append("<Notice Text=\"欢迎使用，行情由本机替代服务器提供\"/>");
		for (MarketData.Market m : this.quotes.data.markets) {
			xml.append("<Market Id=\"").append(m.id).append("\" Name=\"").append(esc(m.label)).append("\" Kind=\"")
					.append(m.type).append("\" Order=\"").append(m.id).append("\" Group=\"1\" Code=\"").append(m.id)
					.append("\"/>");
		}
		// the group of each market, in the markets' order (MarketManager pairs them by position)
		for (MarketData.Market m : this.quotes.data.markets) {
			xml.append("<Group Sort=\"").append(m.id).append("\"><Entry Code=\"").append(m.id).append("\"/></Group>");
		}
		xml.append("</XMLDATA>");
		return reply((short) 1, iid, xml.toString(), true);
	}

	private byte[] refusal(int iid, String message) throws IOException {
		String xml = "<XMLDATA data=\"UserAuth\"><Error Msg=\"" + esc(message) + "\"/><Item Id=\"1\" Title=\"认证失败\" Text=\""
				+ esc(message) + "\" Time=\"\"/></XMLDATA>";
		return reply((short) 50, iid, xml, false);
	}

	/** Head and GBK XML body; a compressed body carries its original length in the head. */
	private static byte[] reply(short type, int iid, String xml, boolean compress) throws IOException {
		byte[] plain = ArrayUtil.encode(xml);
		byte[] body = plain;
		if (compress) {
			Deflater deflater = new Deflater();
			deflater.setInput(plain);
			deflater.finish();
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				packed.write(buf, 0, deflater.deflate(buf));
			}
			deflater.end();
			body = packed.toByteArray();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte('#');
		out.writeByte(3);
		out.writeInt(body.length);
		out.writeInt(plain.length);
		out.writeShort(type);
		out.writeInt(iid);
		out.writeByte(compress ? 1 : 0);
		out.writeByte(0);
		out.writeInt(0);
		out.write(body);
		return bytes.toByteArray();
	}

	private static Element child(Element root, String tag) {
		org.w3c.dom.NodeList list = root.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static String attr(Element e, String name) {
		return e == null ? "" : e.getAttribute(name);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
