/*
 * Encodes bytes to padded Base64 text and decodes it back. Encoding uses a 64-character table, and
 * decoding uses a reverse lookup table filled once in the static block.
 */
package com.garlaren.cnbuyers.utils;

/**
 * Base64编码与解码
 */
public class Base64Util {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/**
	 * Indexed by character code below 128; each alphabet character's slot holds its 6-bit value.
	 */
	private static int[] DECODE_INDEX = new int[128];

	static {
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODE_INDEX[ALPHABET[i]] = i;
		}
	}

	public static String encode(byte[] value) {

		int length = value.length;

		// Four output characters per three input bytes, rounded up: 4 bytes give (4 + 2) / 3 * 4 =
		// 8 characters.
		int size = (length + 2) / 3 * 4;
		char[] buffer = new char[size];
		int index = 0;

		int i = 0;

		while (i < length) {
			byte b0 = value[i++];
			// Missing trailing bytes count as 0 so the last group still fills four slots; the
			// padding step then overwrites the extra ones.
			byte b1 = (i < length) ? value[i++] : 0;
			byte b2 = (i < length) ? value[i++] : 0;

			buffer[index++] = ALPHABET[(b0 >> 2) & 0x3f];
			// Masking with 0xff before shifting keeps a negative byte's sign bits out of the next
			// 6-bit group.
			buffer[index++] = ALPHABET[((b0 << 4) | ((b1 & 0xff) >> 4)) & 0x3f];
			buffer[index++] = ALPHABET[((b1 << 2) | ((b2 & 0xff) >> 6)) & 0x3f];
			buffer[index++] = ALPHABET[b2 & 0x3f];
		}

		// Deliberate fall-through: a remainder of 1 turns the last two characters into '=', and a
		// remainder of 2 turns only the last one.
		switch (length % 3) {
		case 1:
			buffer[--index] = '=';
		case 2:
			buffer[--index] = '=';
			break;
		default:
			break;
		}

		return new String(buffer);
	}

	public static byte[] decode(String str) {
		int paddingSize = 0;

		if (str.endsWith("==")) {
			paddingSize = 2;
		} else if (str.endsWith("=")) {
			paddingSize = 1;
		}

		// Three bytes per four characters, less the padding: 8 characters ending in "==" give 6 -
		// 2 = 4 bytes. The early returns below stop once that many bytes are written, so padding
		// characters are never decoded.
		int size = str.length() * 3 / 4 - paddingSize;
		byte[] buffer = new byte[size];
		int index = 0;
		int i = 0;

		while (i < str.length()) {
			int c0 = DECODE_INDEX[str.charAt(i)];
			int c1 = DECODE_INDEX[str.charAt(i + 1)];

			buffer[index++] = (byte) ((((c0 << 2) | (c1 >> 4)) & 0xff));

			if (index >= buffer.length) {
				return buffer;
			}

			int c2 = DECODE_INDEX[str.charAt(i + 2)];
			buffer[index++] = (byte) ((((c1 << 4) | (c2 >> 2)) & 0xff));

			if (index >= buffer.length) {
				return buffer;
			}

			int c3 = DECODE_INDEX[str.charAt(i + 3)];
			buffer[index++] = (byte) ((((c2 << 6) | c3) & 0xff));

			i += 4;
		}

		return buffer;
	}
}
