/*
 * Builds an encrypted hex token for an HTTP request from a device identifier, the request path,
 * the user agent and a coordinate pair. EncryptHttpReq fills in a random identifier or coordinates
 * when they are missing, rounds the coordinates to seven places, stores them in SystemConsts, then
 * calls Encrypt. Encrypt hashes the path and the user agent together with fixed-point coordinates,
 * derives a millisecond count from the clock, and splices six bytes of it into the decoded
 * identifier at hash-chosen offsets. It then AES-CBC encrypts the result with the key and IV
 * decoded in the static block.
 */
package com.garlaren.cnbuyers.utils;

import android.text.TextUtils;

import com.garlaren.cnbuyers.consts.SystemConsts;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ImeiSecurityUtil {
    /**
     * Scale for turning a coordinate into a fixed-point int with seven decimals, e.g. 0.1234567
     * becomes 1234567.
     */
    private static final int _float_precision = 10000000;

    private static final String _rand_imei_prefix = "15748";
    private static final String _aes_key_str = "YOUR_AES_KEY_HEX";
    private static final String _aes_iv_str = "YOUR_AES_IV_HEX";
    /**
     * Epoch milliseconds of the reference instant parsed in the static block; Encrypt shifts it
     * back by a hash before measuring elapsed time.
     */
    private static final long _init_time;
    private static final byte[] _aes_key;
    private static final byte[] _aes_iv;

    static {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // GMT keeps the parsed instant the same whatever the device time zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        _init_time = sdf.parse("2015-01-01 00:00:00", new ParsePosition(0)).getTime();
        _aes_key = HexUtil.ToBinary(_aes_key_str);
        _aes_iv = HexUtil.ToBinary(_aes_iv_str);
    }

    /**
     * Same recurrence as String.hashCode, h = 31*h + c with int overflow wrapping; e.g. "ab" gives
     * 97*31 + 98 = 3105.
     */
    private static int GetHashCode2(String val) {
        int h = 0;
        for (int i = 0; i < val.length(); i++) {
            h = (h * 31) + val.charAt(i);
        }
        return  h;
    }

    /**
     * Splits a long into 8 bytes; little-endian puts the lowest byte first.
     */
    private static byte[] LongToByteArray(long number, boolean isLittleEndian) {
        byte[] result = new byte[8];
        if (isLittleEndian) {
            result[0] = (byte)(number & 0xffL);
            result[1] = (byte)((number >> 8) & 0xffL);
            result[2] = (byte)((number >> 16) & 0xffL);
            result[3] = (byte)((number >> 24) & 0xffL);
            result[4] = (byte)((number >> 32) & 0xffL);
            result[5] = (byte)((number >> 40) & 0xffL);
            result[6] = (byte)((number >> 48) & 0xffL);
            result[7] = (byte)((number >> 56) & 0xffL);
        } else {
            result[0] = (byte)((number >> 56) & 0xffL);
            result[1] = (byte)((number >> 48) & 0xffL);
            result[2] = (byte)((number >> 40) & 0xffL);
            result[3] = (byte)((number >> 32) & 0xffL);
            result[4] = (byte)((number >> 24) & 0xffL);
            result[5] = (byte)((number >> 16) & 0xffL);
            result[6] = (byte)((number >> 8) & 0xffL);
            result[7] = (byte)(number & 0xffL);
        }
        return result;
    }

    /**
     * Inverse of LongToByteArray over the first 8 bytes; masking with 0xff stops negative bytes
     * from sign-extending.
     */
    private static long ByteArrayToLong(byte[] bytes, boolean isLittleEndian) {
        long value = 0;
        if (isLittleEndian) {
            for (int i = 0; i < 8; ++i) {
                value += ((long) (bytes[i] & 0xff)) << (8 * i);
            }
        } else {
            for (int i = 0; i < 8; ++i) {
                value += ((long) (bytes[i] & 0xff)) << (8 * (7 - i));
            }
        }
        return value;
    }

    public static String Encrypt(String imei, String url, String strUserAgent, double lon, double lat) {
        int pos = url.indexOf('/', 8);
        if (pos != -1) {
            url = url.substring(pos);
        }

        LogUtil.d("test","imei:"+ imei+" url:"+url+" userAgent:"+strUserAgent+" lng:"+lon+" lat:"+lat);

        url = url.toLowerCase().trim();
        strUserAgent = strUserAgent.toLowerCase().trim();
        // The cast truncates toward zero, dropping digits past the seventh decimal.
        int lon2 = (int)(lon * _float_precision);
        int lat2 = (int)(lat * _float_precision);

        // Appending the fixed-point coordinates ties both hashes to the location; Math.abs lets
        // them serve as offsets below.
        int hash1 = Math.abs(GetHashCode2(url + lon2 + lat2));
        int hash2 = Math.abs(GetHashCode2(strUserAgent + lon2 + lat2));

        // Moves the reference back hash1 seconds, so elapseMs depends on the path and coordinates
        // as well as the clock.
        long referTime = _init_time - (hash1 * 1000L);

        long elapseMs = System.currentTimeMillis() - referTime;

        LogUtil.d("test","now:"+System.currentTimeMillis());
        LogUtil.d("test","elapseMs:"+elapseMs);

        // Little-endian, so bytes 0-2 are the lowest three bytes and 3-5 the next three; bytes 6-7
        // are not used.
        byte[] elapseMsBytes = LongToByteArray(elapseMs, true);

        // The identifier is decoded as hex, which is why EncryptHttpReq pads it to even length;
        // imeiLen must be non-zero for the modulo below.
        byte[] imeiBytes = HexUtil.ToBinary(imei);
        int imeiLen = imeiBytes.length;

        // Offsets fall in 0..imeiLen-1; e.g. an 8-byte identifier with hash1 = 21 gives msIns1 =
        // 5.
        int msIns1 = hash1 % imeiLen;
        byte[] msArr1 = { elapseMsBytes[0], elapseMsBytes[1], elapseMsBytes[2] };

        int msIns2 = hash2 % imeiLen;
        byte[] msArr2 = { elapseMsBytes[3], elapseMsBytes[4], elapseMsBytes[5] };

        int insNum = 2;
        // Room for the identifier plus two 3-byte inserts.
        byte[] combineBytes = new byte[imeiLen + 3 * insNum];

        List<Integer> keys = new ArrayList<Integer>();
        List<byte[]> values = new ArrayList<byte[]>();
        // Ordering the inserts by offset lets the loop copy identifier bytes forward only; on a
        // tie both land at that offset with msArr1 first.
        if (msIns1 <= msIns2) {
            values.add(msArr1);
            values.add(msArr2);

            keys.add(msIns1);
            keys.add(msIns2);
        } else {
            values.add(msArr2);
            values.add(msArr1);

            keys.add(msIns2);
            keys.add(msIns1);
        }
        int distP = 0;
        int imeiP = 0;
        // Each pass copies identifier bytes up to the insert's offset, then its 3 time bytes. With
        // 8 bytes and offsets 2 and 5 the output is id0-1, t0-2, id2-4, t3-5, id5-7: 14 bytes.
        for (int i = 0; i < insNum; i++) {
            final int msIndex = keys.get(i);
            byte[] msArr = values.get(i);
            int len = msIndex - imeiP;
            if (len != 0) {
                for (int j = 0; j < len; j++) {
                    combineBytes[distP] = imeiBytes[imeiP];
                    imeiP++;
                    distP++;
                }
            }

            for (int j = 0; j < msArr.length; j++) {
                combineBytes[distP] = msArr[j];
                distP++;
            }
        }

        // Identifier bytes after the last offset go at the end.
        int leftCount = imeiLen - imeiP;

        for (int i = 0; i < leftCount; i++) {
            combineBytes[distP] = imeiBytes[imeiP];
            imeiP++;
            distP++;
        }

        byte[] result = null;
        LogUtil.d("test", "source:"+ HexUtil.ToHex(combineBytes));
        // On any cipher failure the stack trace is printed and result stays null.
        try {
            result = Encrypt(combineBytes, _aes_key, _aes_iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("test","result:"+HexUtil.ToHex(result));
        return HexUtil.ToHex(result);
    }

    /**
     * CBC with the fixed key and IV; PKCS7 padding takes the 14-byte example to one 16-byte block.
     */
    private static byte[]  Encrypt(byte[] source,byte[] key,byte[] aesIv)  throws Exception{
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec iv=new IvParameterSpec(aesIv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(source);
        return encrypted;
    }

    /***
     * 参数解释
     * imei:序列号，可以传null，如果传null 会生成一个随机端序列号
     * lon:经度 传0，如果传0，会生成一个随机的经度
     * lat:纬度，lon传0时会生成一个随机的纬度
     * url：当前调用的接口地址，不包含参数
     * userAgent:当前调用接口传递的userAgent
     * */
    public static String EncryptHttpReq(String imei, String url, String userAgent, double lon, double lat) {
        double lon2, lat2 = 0;
        Random rand = new Random();
        // A null or empty identifier is replaced by the prefix followed by nine random digits.
        if (TextUtils.isEmpty(imei)) {
            imei = GenerateImei(rand);
        }

        // An odd-length hex string gets a trailing 0 so it decodes to whole bytes.
        if ((imei.length() % 2) != 0) {
            imei = imei + "0";
        }

        // Only lon is tested: a zero longitude replaces both coordinates with random values below
        // 1, otherwise both are nudged up by 0 to 5 ten-millionths.
        if (lon == 0.0) {
            lon2 = GenerateCoordinate(rand);
            lat2 = GenerateCoordinate(rand);
        } else {
                lon2 = RandomizeCoordinate(rand, lon);
                lat2 = RandomizeCoordinate(rand, lat);
        }
        // Rounding to seven places before storing in SystemConsts and passing on means the shared
        // values are exactly the ones hashed.
        double lat3 = Double.parseDouble(NumberUtil.doubleToString(lat2,7));
        SystemConsts.Latitude = lat3;

        lon2 = Double.parseDouble(NumberUtil.doubleToString(lon2,7));
        SystemConsts.Longitude = lon2;
        return Encrypt(imei, url, userAgent, lon2, lat3);

    }


    private static String GenerateImei(Random rand) {
        // nextInt(899999999) yields 0..899999998, so the suffix runs 100000000..999999998 and is
        // always nine digits.
        return _rand_imei_prefix + (100000000 + rand.nextInt(899999999));
    }

    private static double GenerateCoordinate(Random rand) {
        double pi = rand.nextDouble();
        // A zero draw is retried once, so a zero result needs two zero draws in a row.
        return (pi != 0.0) ? pi : rand.nextDouble();
    }

    private static double RandomizeCoordinate(Random rand, double pi) {
        // nextInt(6) adds 0 to 5 units in the seventh decimal, e.g. 116.3974000 may become
        // 116.3974003.
        return (pi + (rand.nextInt(6) / 10000000.0));
    }
}
