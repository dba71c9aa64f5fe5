/*
 * One AreaTable region-tree node: level, name, spelling, parent id and own id, plus a check flag
 * and the time it was stored.
 */
package com.garlaren.cnbuyers.base.area;

import com.garlaren.cnbuyers.base.BaseBean;

public class BaiduAreaBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 层级 */
	public int Level;
	/** 城市名称 */
	public String Name;
	
	/** 缩写 */
	public String Spell;

	/** 父区域ID */
	public int ParentId;

	/** 城市id */
	public int RegionId;
	
	public boolean isCheck;
	
	public long Time;
}
