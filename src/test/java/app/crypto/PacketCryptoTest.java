package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

public class PacketCryptoTest {

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] buf = new byte[data.length + 64];
		int n = deflater.deflate(buf);
		deflater.end();
		return Arrays.copyOf(buf, n);
	}

	@Test
	public void requestEncryptedWithItsKeyDecryptsWithTheSameKey() {
		byte[] body = ArrayUtil.encode("0\u00011001\u0001rb1705\u0001");
		byte[] sent = body.clone();
		PacketCrypto.encrypt(sent, sent.length, "4711".getBytes());
		assertFalse(Arrays.equals(body, sent));
		PacketCrypto.encrypt(sent, sent.length, "4711".getBytes());
		assertArrayEquals(body, sent);
	}

	@Test
	public void replyCompressedThenEncryptedReadsBack() {
		byte[] body = new byte[300];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i % 7);
		}
		// Server side: encrypt with the length key, then compress (flag 0x11).
		byte[] wire = body.clone();
		PacketCrypto.encrypt(wire, wire.length, String.valueOf(wire.length).getBytes());
		wire = deflate(wire);
		// Client side, as QuoteManager.onMessage: decompress, then decrypt to the original length.
		byte[] plain = PacketCrypto.decrypt(PacketCrypto.decompress(wire), body.length);
		assertArrayEquals(body, plain);
	}

	@Test
	public void authReplyInflatesToItsOriginalLength() {
		byte[] xml = ArrayUtil.encode("<XMLDATA data='UserAuth'><Auth Re='0'/></XMLDATA>");
		byte[] wire = deflate(xml);
		byte[] raw = PacketCrypto.decodeRaw(wire, wire.length);
		assertArrayEquals(wire, raw);
		// The cached raw bytes decode the same way later.
		assertArrayEquals(xml, PacketCrypto.decodeWithKey(raw, xml.length));
		assertNull(PacketCrypto.decodeWithKey(xml, xml.length));
		assertEquals(0, PacketCrypto.decompress(new byte[] {1, 2, 3}).length);
	}
}
