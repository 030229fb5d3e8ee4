/*
 * Table names held as string constants. They are grouped into scaffold tables (scenic spots,
 * topics, lines, maps, check-ins, attachments and their type and relation tables) and
 * business-type tables (travel agencies, casinos, food places, shopping centres). Nothing here
 * creates or queries a table.
 */
package com.ralviria.maszhly.util;

/**
 * Users get the exact string values, and a value need not match its constant's name, as CHECK
 * holds acheck. Changing a value changes the table name seen by every reference to that constant.
 */
public class TableConstant {
	//脚手架类
	/**
	 * 景区表
	 */
	public static final String SCENIC = "scenic";
	/**
	 * 景区类型定义表
	 */
	public static final String SCENICTYPE = "scenictype";
	/**
	 * 旅游专题表
	 */
	public static final String TOPIC = "topic";
	/**
	 * 专题类型定义表
	 */
	public static final String TOPICTYPE = "topictype";
	/**
	 * 旅游线路表
	 */
	public static final String LINE = "line";
	/**
	 * 旅游地图表
	 */
	public static final String AREA = "area";
	/**
	 * 游玩地点表
	 */
	public static final String AMBITUS = "ambitus";
	/**
	 * 景区等级定义表
	 */
	public static final String SCENICLEVEL = "sceniclevel";
	/**
	 * 景区级别关联表
	 */
	public static final String SCENICTYPE_REL = "scenictype_rel";
	/**
	 * 线路类型定义表
	 */
	public static final String LINETYPE = "linetype";
	/**
	 * 线路级别管理关联表
	 */
	public static final String LINETYPE_REL = "linetype_rel";
	
	/**
	 * 专题级别类型关联表
	 */
	public static final String TOPICTYPE_REL = "topictype_rel";
	/**
	 * 签到表
	 */
	public static final String CHECK = "acheck";
	/**
	 * 地图景区关系表
	 */
	public static final String AREASCENIC_REL = "areascenic_rel";
	/**
	 * 附件表
	 */
	public static final String ATTACHMENT = "attachment";
	
	//业态类
	/**
	 * 旅行社
	 */
	public static final String  TRAVEL_AGENCY = "travel_agency";
	/**
	 * 赌场
	 */
	public static final String  CASION = "casion";
	/**
	 * 餐饮场所
	 */
	public static final String  FOODPLACE = "foodplace";
	/**
	 * 商场
	 */
	public static final String  SHOPPINGCENTER = "shoppingcenter";
}
