/*
 * Parses grouped configuration XML in UTF-8 with an XmlPullParser. The XML holds group elements
 * with id and name attributes, each containing label elements whose text is the entry.
 * getXmlToStream supplies the input, and each reader consumes and closes the stream it is given.
 * The three readers return a map of label texts per group name, a flat list of FastReplyGroup
 * beans, or a tree of ConsultTypeGroup beans. toChildLists turns such a tree into one list of
 * subgroups and labels per group. On a parse exception, each reader prints the trace and returns
 * what it built so far.
 */
package cn.xiaoneng.util;

import android.util.Xml;

import cn.xiaoneng.bean.ConsultTypeGroup;
import cn.xiaoneng.bean.ConsultTypeLabel;
import cn.xiaoneng.bean.FastReplyGroup;
import cn.xiaoneng.bean.FastReplyLabel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 *       静态xml数据解析工具类
 */
public class XmlConfigReader {
	
	/**
	 * opens the local xml file if it exists, otherwise loads it from the url
	 * @param url       the url
	 * @param xmlPath   the local xml file path
	 * @return          the InputStream object
	 */
	public static InputStream getXmlToStream(String url, String xmlPath) {
		LogUtil.log("XmlUtil # getXmlToStream # url: " + url + ";" + " dirPath: " + xmlPath);
		
		InputStream inputStream = null;
		
		if(url == null && xmlPath == null) return null;
		
		// A local file at xmlPath is preferred. The URL is loaded only when no path is given or
		// the file does not exist, and failing to open an existing file returns null with no URL
		// fallback.
		File outerFile = xmlPath == null ? null : new File(xmlPath);
		if(outerFile == null || !outerFile.exists()) {
			if(url == null) return null;
			
			inputStream = HttpStreamLoader.load(url);
		}else{
			try {
				inputStream = new FileInputStream(outerFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return inputStream;
	}
	
	/**
	 * 
	 * @return
	 * 			-{@link HashMap} object<Br/>
	 * 			<strong>map</strong><Br/>
	 * 			--<em>Key</em><Br/>
	 * 			group name<br/>
	 *			--<em>Value</em><Br/>
	 *			<i>consultList</i> with the texts of the group's labels<br/>
	 *	
	 */
	public static Map<String, ArrayList<String>> getFastReplyToMap(InputStream is, String rootNode){
		LogUtil.log("XmlUtil # getFastReplyToMap # inputStream: " + is + "; topNodeOfXml: " + rootNode);
		
		// The root tag itself is skipped, and only group and label tags are read below it.
		if(is == null || rootNode == null || "".equals(rootNode)) return null;
		
		ArrayList<String> consultList = null;
		String keyName = null;
		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "UTF-8");
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if(rootNode.equals(tagName)) {
						}else {
							if("group".equalsIgnoreCase(tagName)) {
								consultList = new ArrayList<String>();
								keyName = parser.getAttributeValue(null, "name");
								// The list is put in the map before it is filled, so later labels
								// land in the map entry. A repeated group name replaces the
								// earlier list, and labels before the first group are ignored.
								map.put(keyName, consultList);
							}else {
								if(consultList != null) {
									
									if("label".equalsIgnoreCase(tagName)) {
										// nextText returns the label's text and leaves the parser
										// on the label's end tag.
										String consult = parser.nextText().toString();
										consultList.add(consult);
									}
								}
							}
							
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return map;
	}
	
	/**
	 * 
	 * @return
	 * 			-{@link ArrayList} object<Br/>
	 * 			-{@link FastReplyGroup} object<Br/>
	 * 			--<em>GroupID</em><Br/>
	 *			--<em>GroupName</em><Br/>
	 *			--<em>Total</em><Br/>
	 *			-{@link ArrayList} object<Br/>
	 *			-{@link FastReplyLabel} object<Br/>
	 *			--<em>LabelID</em><Br/>
	 *			--<em>Response(Consult)</em><Br/>
	 *	
	 */
	public static ArrayList<FastReplyGroup> readFastReplyToList(InputStream inputStream, String topNodeOfXml) {
		LogUtil.log("XmlUtil # readFastReplyToList # inputStream: " + inputStream + "; topNodeOfXml: " + topNodeOfXml);
		
		if(inputStream == null || topNodeOfXml == null || "".equals(topNodeOfXml)) return null;
		
		// Collects finished groups. fastReplyLabels is non-null only after a label has been read
		// for the current group.
		ArrayList<FastReplyGroup> result = new ArrayList<FastReplyGroup>();
		ArrayList<FastReplyLabel> fastReplyLabels = null;
		FastReplyGroup fastReplyGroup = null;
		
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, "UTF-8");
			
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					if (topNodeOfXml.equals(name)) {
					}else {
						if("group".equalsIgnoreCase(name)) {
							fastReplyGroup = new FastReplyGroup();
							fastReplyGroup.setGroupID(xmlParser.getAttributeValue(null, "id"));
							fastReplyGroup.setGroupName(xmlParser.getAttributeValue(null, "name"));
						}else {
							if(fastReplyGroup != null) {
								
								if("label".equalsIgnoreCase(name)) {
									if(fastReplyLabels == null) {
										fastReplyLabels = new ArrayList<FastReplyLabel>();
									}
									FastReplyLabel fastReplyLabel = new FastReplyLabel();
									fastReplyLabel.setLabelID(xmlParser.getAttributeValue(null, "id"));
									fastReplyLabel.setResponse(xmlParser.nextText().toString());
									fastReplyLabels.add(fastReplyLabel);
									fastReplyGroup.setList(fastReplyLabels);
									// Total is recomputed after each label, so after three labels
									// it is "3".
									fastReplyGroup.setTotal(String.valueOf(fastReplyLabels.size()));
								}
							}
						}
					}
					break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						// nextText leaves the label's end tag behind the loop, so the first end
						// tag seen after a label is normally the group's. It adds the group once
						// and clears the list, and a group with no labels is never added.
						if(fastReplyLabels!=null){
							result.add(fastReplyGroup);
							fastReplyLabels = null;
						}
						break;
				}
				
				eventType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @return
	 * 			-{@link ArrayList} object<Br/>
	 * 			-{@link ConsultTypeGroup} object<Br/>
	 * 			--<em>GroupName</em><Br/>
	 *			--<em>GroupID</em><Br/>
	 *			--<em>Level</em><Br/>
	 *			-{@link ArrayList} object<Br/>
	 *			-{@link ConsultTypeLabel} object<Br/>
	 *			--<em>LabelID</em><Br/>
	 *			--<em>Consult</em><Br/>
	 *	
	 */
	public static ArrayList<ConsultTypeGroup> readConsultTypeToList(InputStream inputStream, String rootNode) {
		
		if(inputStream == null || rootNode == null || "".equals(rootNode)) return null;
		
		// The root sits at depth 1 and top-level groups at depth 2. temp_groups holds the open
		// groups from the current depth-2 group downward, one per depth.
		ArrayList<ConsultTypeGroup> result = new ArrayList<ConsultTypeGroup>();
		ArrayList<ConsultTypeGroup> groups = null;
		ArrayList<ConsultTypeLabel> labels = null;
		ConsultTypeGroup contentGroup = null;
		ConsultTypeGroup topGroup = null;
		ArrayList<ConsultTypeGroup> temp_groups = new ArrayList<ConsultTypeGroup>();
		
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, "UTF-8");
			
			// depth from which start tags are handled; -1 handles every depth
			int i = -1;
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					int depth = xmlParser.getDepth();
					
					// Every start tag at depth 2 begins a new top-level entry, dropping the
					// previous group path.
					if(depth == 2) {
						if(contentGroup != null) {
							contentGroup = null;
							topGroup = null;
						}
						if(!temp_groups.isEmpty()) {
							temp_groups.clear();
						}
					}
					// Groups, the root and other elements raise i to their own depth, and a label
					// resets it to -1. So after a group at depth 3, start tags shallower than 3
					// are not handled until a label has been read.
					if(depth >= i) {
						if(name.equalsIgnoreCase(rootNode)) {
							i = depth;
						}else {
							if("group".equalsIgnoreCase(name)) {
								ConsultTypeGroup newGroup = new ConsultTypeGroup();
								newGroup.setGroupID(xmlParser.getAttributeValue(null, "id"));
								newGroup.setGroupName(xmlParser.getAttributeValue(null, "name"));
								newGroup.setLevel(xmlParser.getDepth());
								newGroup.setGroupList(new ArrayList<ConsultTypeGroup>());
								newGroup.setLabelList(new ArrayList<ConsultTypeLabel>());
								// A nested group is attached to the nearest enclosing group read,
								// which must already be set.
								if(depth > 2) {
									// Pops groups deeper than this tag's parent, leaving depth - 2
									// entries. For example, with groups open at depths 2, 3 and 4,
									// a new depth-3 group trims the list to the depth-2 group,
									// becomes its child, and is then pushed.
									while(temp_groups.size() > depth - 2) {
										temp_groups.remove(temp_groups.size() - 1);
									}
									contentGroup = temp_groups.get(temp_groups.size() - 1);
									groups = contentGroup.getGroupList();
									groups.add(newGroup);
									contentGroup.setGroupList(groups);
								}
								if(depth == 2) {
									topGroup = newGroup;
								}
								temp_groups.add(newGroup);
								contentGroup = newGroup;
								i = depth;
							}else {
								if("label".equalsIgnoreCase(name)) {
									// temp_groups lists the open groups on the path from the last
									// depth-2 tag. With one group per depth, a label at depth d belongs to
									// index d - 3, e.g. a label at depth 4 goes to the depth-3
									// group at index 1.
									contentGroup = temp_groups.get(depth - 3);
									labels = contentGroup.getLabelList();
									ConsultTypeLabel consultTypeLabel = new ConsultTypeLabel();
									consultTypeLabel.setLabelID(xmlParser.getAttributeValue(null, "id"));
									// nextText reads the label text and moves to the label's end
									// tag. The label's level is its element depth.
									consultTypeLabel.setConsult(xmlParser.nextText());
									consultTypeLabel.setLevel(depth);
									labels.add(consultTypeLabel);
									contentGroup.setLabelList(labels);
									i = -1;
								}else {
									i = depth;
								}
							}
						}
					}
					// topGroup is appended for every depth-2 start tag, so the result holds the
					// new group when that tag is a group.
					if(depth == 2) {
						result.add(topGroup);
					}
					break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				
				eventType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static ArrayList<ArrayList<Object>> toChildLists(ArrayList<? extends Object> arrayList) {
		// Null or empty input gives null, and so does any group whose subgroup and label lists are
		// both null.
		if(arrayList == null || arrayList.isEmpty()) return null;
		
		ArrayList<ArrayList<Object>> outerList = new ArrayList<ArrayList<Object>>();
		ArrayList<ConsultTypeLabel> labels = new ArrayList<ConsultTypeLabel>();
		for (int i = 0; i < arrayList.size(); i++) {
			Object obj = arrayList.get(i);
			if(obj instanceof ConsultTypeGroup) {
				ConsultTypeGroup group = (ConsultTypeGroup)obj;
				ArrayList<ConsultTypeGroup> groups = group.getGroupList();
				labels = group.getLabelList();
				if(groups == null && labels == null) return null;
				
				// Each group's entry lists its subgroups first, then its labels. Elements that are
				// not ConsultTypeGroup get no entry, so output indices can differ from input
				// indices.
				ArrayList<Object> objects = new ArrayList<Object>();
				if(!groups.isEmpty()) {
					for(ConsultTypeGroup bean : groups) {
						objects.add(bean);
					}
				}
				if(!labels.isEmpty()) {
					for(ConsultTypeLabel bean : labels) {
						objects.add(bean);
					}
				}
				
				outerList.add(objects);
			}
		}
		
		return outerList;
	}
}
