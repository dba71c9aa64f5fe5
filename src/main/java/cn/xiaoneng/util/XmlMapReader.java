/*
 * Flattens an XML document into one string map. Each attribute name maps to its value, and each
 * element name maps to its non-blank text. Entries are merged across all elements, so a later
 * duplicate key overwrites an earlier one. A non-blank string argument is parsed in place of the
 * stream, and the stream that was parsed is closed at the end.
 */
package cn.xiaoneng.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用于XML的解析，主要实现将一个XML文件解析为一个Map。
 * 
 * 
 */
public class XmlMapReader{
	
	/**
	 * 静态方法，用于将一个xml文件转换成MAP对象
	 * 
	 * @param topNodeOfXml xml字符串，不为空时代替输入流进行解析
	 * @param is 文件输入流
	 * @return Map对象(Map对象为k-v式键值对)
	 */
	public static Map<String, String> parseToMap(String topNodeOfXml, InputStream is){
		Map<String, String> map = null;
		
		XmlPullParser xmlParser = Xml.newPullParser();
		String tensprt = null;
		InputStream inputStream = null;
		
		try {
			// A non-blank string is parsed instead of the stream. If it holds no "&amp;", every
			// bare "&" is escaped so the parser accepts it, e.g. "a=1&b=2" becomes "a=1&amp;b=2".
			if(topNodeOfXml != null && topNodeOfXml.trim().length()!=0){
				String splits = "&amp;";
				if(topNodeOfXml.contains(splits)){
					tensprt = topNodeOfXml;
					
				}else{
					tensprt = topNodeOfXml.replace("&", splits);
				}
				
				// When the string is used, the caller's stream is replaced, so it is neither read
				// nor closed here.
				inputStream = new ByteArrayInputStream(tensprt.getBytes());
				is = inputStream;
			}
			
			if (is == null) {
				return null;
			}
			
			xmlParser.setInput(is, "utf-8");
			
			String tag = null;
			String attri = null;
			int eventType = xmlParser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The first event is START_DOCUMENT, so the map exists before any tag or
						// text is stored.
						map = new HashMap<String, String>();
						break;
			
					case XmlPullParser.START_TAG:
						tag = xmlParser.getName();
			
						for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
							map.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
						}
			
						break;
			
					case XmlPullParser.TEXT: 
						// Text is stored under the most recent start tag name, and whitespace-only
						// text is skipped. Any literal "&amp;" left in the text is turned back
						// into "&".
						attri = xmlParser.getText();
						if(attri != null && attri.trim().length()!=0){
							String spltr = "&amp;";
							String stringAttri = attri.replace(spltr, "&");
							map.put(tag, stringAttri);
						}
			
						break;
					
				}
				
				eventType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Null when there is no string and no stream, or when setInput fails. A mid-document parse
		// error returns the partly filled map.
		return map;
	}
}
