package com.garlaren.cnbuyers.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于将流转为String和Byte的工具类
 */
public class StreamUtil {
	static final int BUFFER_SIZE = 4096;

	/**
	 * 将输入流转为String
	 * 
	 * @param is 输入流
	 * @return 流转换后的字符串
	 */
	public static String readToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];

		while (true) {
			int length = is.read(buffer, 0, BUFFER_SIZE);
			if (length == -1) {
				break;
			}
			baos.write(buffer, 0, length);
		}
		return new String(baos.toByteArray(), "ISO-8859-1");
	}

	/**
	 * 将输入流按指定的Charset转为String
	 * 
	 * @param is 输入流
	 * @param charsetName Charset描述
	 * @return 流转换后的字符串
	 */
	public static String readToString(InputStream is, String charsetName) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[BUFFER_SIZE];

		while (true) {
			int len = is.read(buf, 0, BUFFER_SIZE);
			if (len == -1) {
				break;
			}
			baos.write(buf, 0, len);
		}
		return new String(baos.toByteArray(), charsetName);
	}

	/**
	 * 将String转为输入流
	 * 
	 * @param str 字符串
	 * @return 字符串转换后的流
	 */
	public static InputStream toInputStream(String str) throws Exception {
		return new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
	}

	/**
	 * 将字节数组转为输入流
	 * 
	 * @param data 字节数组
	 * @return 字节数组转换后的流
	 */
	public static InputStream toInputStream(byte[] data) throws Exception {
		return new ByteArrayInputStream(data);
	}

	/**
	 * 将输入流转为byte数组
	 * 
	 * @param is 输入流
	 * @return 流转换后的字节数组
	 */
	public static byte[] readToBytes(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];

		while (true) {
			int length = is.read(buffer);
			if (length == -1) {
				break;
			}
			baos.write(buffer, 0, length);
		}

		baos.close();
		is.close();

		return baos.toByteArray();
	}

	/**
	 * 将字节数组转为String
	 * 
	 * @param data 字节数组
	 * @return 字节数组转换后的字符串
	 */
	public static String bytesToString(byte[] data) throws Exception {
		InputStream is = toInputStream(data);
		return StreamUtil.readToString(is);
	}

	/**
	 * 将String精确转为int类型
	 * 
	 * @param str 要转换的字符
	 * @param defaultValue 转换失败时的默认值
	 * @return 字符串转换后的int
	 */
	public static int toInt(String str, int defaultValue) {
		try {
			return Integer.valueOf(str);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * 将String精确转为float类型
	 * 
	 * @param str 要转换的字符
	 * @param defaultValue 转换失败时的默认值
	 * @return 字符串转换后的float
	 */
	public static float toFloat(String str, float defaultValue) {
		try {
			return Float.valueOf(str);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * 将String精确转为double类型
	 * 
	 * @param str 要转换的字符
	 * @param defaultValue 转换失败时的默认值
	 * @return 字符串转换后的double
	 */
	public static double toDouble(String str, double defaultValue) {
		try {
			return Double.valueOf(str);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * 将String精确转为long类型
	 * 
	 * @param str 要转换的字符
	 * @param defaultValue 转换失败时的默认值
	 * @return 字符串转换后的long
	 */
	public static long toLong(String str, long defaultValue) {
		try {
			return Long.valueOf(str);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * 将String精确转为十六进制的int类型
	 * 
	 * @param str 要转换的字符
	 * @param defaultValue 转换失败时的默认值
	 * @return 字符串转换后的int
	 */
	public static int hexToInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(str, 16);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

}
