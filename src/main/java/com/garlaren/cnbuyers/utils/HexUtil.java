package com.garlaren.cnbuyers.utils;

/**
 * Hex text to bytes and back.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** "0A1B" gives {0x0A, 0x1B}; throws NumberFormatException for non-hex text or an odd length. */
    public static byte[] ToBinary(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex, two digits per byte. */
    public static String ToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
