package app.crypto;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Body codec of the quote and auth protocols.
 * <ul>
 * <li>Encryption is RC4 over the body. A request body is encrypted with a random key that travels in
 * its "encrypt-key:" header line; a reply body (quote head flag, low nibble) with the decimal text
 * of its original length as key, so encrypt(body, n, String.valueOf(n).getBytes()) makes what
 * decrypt(body, n) reads.</li>
 * <li>Compression is zlib (java.util.zip.Deflater's default format): quote head flag high nibble,
 * auth head compress byte low nibble, where the head's original length gives the inflated size.</li>
 * </ul>
 */
public final class PacketCrypto {

	private PacketCrypto() {
	}

	/** RC4 in place over the first len bytes of data. */
	public static void encrypt(byte[] data, int len, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		for (int n = 0, i = 0, j = 0; n < len; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			data[n] ^= (byte) s[(s[i] + s[j]) & 0xFF];
		}
	}

	/** A reply body of len bytes, decrypted with its length key. */
	public static byte[] decrypt(byte[] data, int len) {
		len = Math.max(0, Math.min(len, data.length));
		byte[] plain = new byte[len];
		System.arraycopy(data, 0, plain, 0, len);
		encrypt(plain, len, String.valueOf(len).getBytes());
		return plain;
	}

	/** Inflates a whole zlib body; an unreadable one gives an empty body. */
	public static byte[] decompress(byte[] data) {
		byte[] plain = inflate(data, 0);
		return plain != null ? plain : new byte[0];
	}

	/** The first len bytes as received, not decoded: what an auth reply is cached as. */
	public static byte[] decodeRaw(byte[] data, int len) {
		len = Math.max(0, Math.min(len, data.length));
		byte[] copy = new byte[len];
		System.arraycopy(data, 0, copy, 0, len);
		return copy;
	}

	/** Inflates an auth body to its original length; null when it can't be read. */
	public static byte[] decodeWithKey(byte[] data, int orgLength) {
		return data == null ? null : inflate(data, orgLength);
	}

	private static byte[] inflate(byte[] data, int size) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(size > 0 ? size : data.length * 4 + 64);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
