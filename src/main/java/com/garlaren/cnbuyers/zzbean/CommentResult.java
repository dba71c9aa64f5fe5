/*
 * Holds a reply whose data lists serializable comment records.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentResult implements Serializable {
	public String desc;
	public String response;
	public ArrayList<CommentItem> data;
	
	/**
	 * Inside this file this inner CommentItem shadows the package's view-holding CommentItem, so
	 * data holds these records.
	 */
	public class CommentItem implements Serializable{
		public int goodsId;
		public String buyerName;
		public int evaluation; //2 好评    1 中评    0 差评
		public String comment;
		public String evaluationTime;
		public List<String> commentImageList; //评论图片
	}
}
