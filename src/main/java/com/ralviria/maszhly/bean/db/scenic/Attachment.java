/*
 * Maps one stored file to the attachment table: its path, type, name and size, plus a pair of
 * fields for each kind of record it can belong to. Each pair is a text id written to a named
 * column together with an object field of the linked type; the linked types range from scenic
 * spots, lines and areas to the guide places, travel agencies, scenic types, Ambitus, topics and
 * shopping centers. Nothing in the class limits an attachment to a single link. Each setter
 * touches only its own field, so the id and the object of a pair stay in step only if callers set
 * both.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.ralviria.maszhly.bean.db.guide.AbCasino;
import com.ralviria.maszhly.bean.db.guide.AbCheck;
import com.ralviria.maszhly.bean.db.guide.AbFoodPlace;
import com.ralviria.maszhly.bean.db.guide.AbShoppingCenter;
import com.ralviria.maszhly.bean.db.recommendline.Line;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "attachment")
public class Attachment implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The text primary key is not generated here, so the caller supplies it.
	 */
	@Id
	private String id;
	/**
	 * Path, type and name are free text with no format checks, and the class neither opens nor
	 * verifies the file the path names.
	 */
	private String attaPath;
	private String attaType;
	private String attaName;
	/**
	 * A Long rather than a long, so an unknown size stays null instead of 0; no unit is fixed
	 * here.
	 */
	private Long size;
	/****************其他相关表******************/
	@Column(column = "scenicId")
	private String scenic_id;
	/**
	 * Scenic, AbCasino, AbCheck, AbFoodPlace and AbShoppingCenter all extend Ambitus, so one file
	 * can be linked both through its own typed column and through ambitusId; these are separate
	 * columns, and nothing here keeps them consistent.
	 */
	private Scenic scenicId;
	@Column(column = "lineId")
	private String line_id;
	private Line lineId;
	@Column(column = "areaId")
	private String area_id;
	private Area areaId;
	/**
	 * Each String field with the _id suffix writes the column named like its paired object field;
	 * for example, abCasino_id is stored in the abCasinoId column.
	 */
	@Column(column = "abCasinoId")
	private String abCasino_id;
	private AbCasino abCasinoId;
	@Column(column = "abCheckId")
	private String abCheck_id;
	private AbCheck abCheckId;
	@Column(column = "abFoodPlaceId")
	private String abFoodPlace_id;
	private AbFoodPlace abFoodPlaceId;
	/**
	 * The column name travelaGencyId is used exactly as written, so queries on this link must
	 * spell it the same way.
	 */
	@Column(column = "travelaGencyId")
	private String travelaGency_id;
	private TravelAgency travelaGencyId;
	@Column(column = "scenicTypeId")
	private String scenicType_id;// 关联场景ID（字符串）
	private ScenicType scenicTypeId;// 关联场景ID（实体类）
	@Column(column = "ambitusId")
	private String ambitus_id;// 关联场景ID（字符串）
	/**
	 * Because the field is typed as the Ambitus base class, it can hold an instance of any of its
	 * subclasses, such as a Scenic or an AbFoodPlace.
	 */
	private Ambitus ambitusId;// 关联场景ID（实体类）
	@Column(column = "abtopicId")
	private String abtopic_id;// 关联场景ID（字符串）
	private AbTopic abtopicId;// 关联场景ID（实体类）
	@Column(column = "abShoppingCenterId")
	private String abShoppingCenter_id;// 关联场景ID（字符串）
	private AbShoppingCenter abShoppingCenterId;// 关联场景ID（实体类）
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAttaPath() {
		return attaPath;
	}
	public void setAttaPath(String attaPath) {
		this.attaPath = attaPath;
	}
	public String getAttaType() {
		return attaType;
	}
	public void setAttaType(String attaType) {
		this.attaType = attaType;
	}
	public String getAttaName() {
		return attaName;
	}
	public void setAttaName(String attaName) {
		this.attaName = attaName;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public String getScenic_id() {
		return scenic_id;
	}
	public void setScenic_id(String scenic_id) {
		this.scenic_id = scenic_id;
	}
	public Scenic getScenicId() {
		return scenicId;
	}
	public void setScenicId(Scenic scenicId) {
		this.scenicId = scenicId;
	}
	public String getLine_id() {
		return line_id;
	}
	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}
	public Line getLineId() {
		return lineId;
	}
	public void setLineId(Line lineId) {
		this.lineId = lineId;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public Area getAreaId() {
		return areaId;
	}
	public void setAreaId(Area areaId) {
		this.areaId = areaId;
	}
	public String getAbCasino_id() {
		return abCasino_id;
	}
	public void setAbCasino_id(String abCasino_id) {
		this.abCasino_id = abCasino_id;
	}
	public AbCasino getAbCasinoId() {
		return abCasinoId;
	}
	public void setAbCasinoId(AbCasino abCasinoId) {
		this.abCasinoId = abCasinoId;
	}
	public String getAbCheck_id() {
		return abCheck_id;
	}
	public void setAbCheck_id(String abCheck_id) {
		this.abCheck_id = abCheck_id;
	}
	public AbCheck getAbCheckId() {
		return abCheckId;
	}
	public void setAbCheckId(AbCheck abCheckId) {
		this.abCheckId = abCheckId;
	}
	public String getAbFoodPlace_id() {
		return abFoodPlace_id;
	}
	public void setAbFoodPlace_id(String abFoodPlace_id) {
		this.abFoodPlace_id = abFoodPlace_id;
	}
	public AbFoodPlace getAbFoodPlaceId() {
		return abFoodPlaceId;
	}
	public void setAbFoodPlaceId(AbFoodPlace abFoodPlaceId) {
		this.abFoodPlaceId = abFoodPlaceId;
	}
	public String getTravelaGency_id() {
		return travelaGency_id;
	}
	public void setTravelaGency_id(String travelaGency_id) {
		this.travelaGency_id = travelaGency_id;
	}
	public TravelAgency getTravelaGencyId() {
		return travelaGencyId;
	}
	public void setTravelaGencyId(TravelAgency travelaGencyId) {
		this.travelaGencyId = travelaGencyId;
	}
	
	public String getScenicType_id() {
		return scenicType_id;
	}
	public void setScenicType_id(String scenicType_id) {
		this.scenicType_id = scenicType_id;
	}
	public ScenicType getScenicTypeId() {
		return scenicTypeId;
	}
	public void setScenicTypeId(ScenicType scenicTypeId) {
		this.scenicTypeId = scenicTypeId;
	}
	public String getAmbitus_id() {
		return ambitus_id;
	}
	public void setAmbitus_id(String ambitus_id) {
		this.ambitus_id = ambitus_id;
	}
	public Ambitus getAmbitusId() {
		return ambitusId;
	}
	public void setAmbitusId(Ambitus ambitusId) {
		this.ambitusId = ambitusId;
	}
	public String getAbtopic_id() {
		return abtopic_id;
	}
	public void setAbtopic_id(String abtopic_id) {
		this.abtopic_id = abtopic_id;
	}
	public AbTopic getAbtopicId() {
		return abtopicId;
	}
	public void setAbtopicId(AbTopic abtopicId) {
		this.abtopicId = abtopicId;
	}
	public String getAbShoppingCenter_id() {
		return abShoppingCenter_id;
	}
	public void setAbShoppingCenter_id(String abShoppingCenter_id) {
		this.abShoppingCenter_id = abShoppingCenter_id;
	}

	public AbShoppingCenter getAbShoppingCenterId() {
		return abShoppingCenterId;
	}
	public void setAbShoppingCenterId(AbShoppingCenter abShoppingCenterId) {
		this.abShoppingCenterId = abShoppingCenterId;
	}
	
}
