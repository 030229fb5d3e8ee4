/*
 * Maps one lodging place to the acheck table through xUtils annotations, adding grade, service
 * flags, room types and travel notes to the inherited Ambitus data. Every field, the yes/no flags
 * included, is a String, so the class stores whatever text it is given and does no checking or
 * conversion. Each getter returns exactly what the last setter stored, or null if it was never
 * set.
 */
package com.ralviria.maszhly.bean.db.guide;

import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "acheck")
public class AbCheck extends Ambitus {
	/**
	 * A String key is not generated here, so each object carries whatever id the caller sets, and
	 * that id picks the one row it maps to.
	 */
	@Id
	private String ambitusId;// 字符串类型的景区ID
	private String level;// 酒店等级
	private String placeType;// 场所类型
	/**
	 * The if- and -Service fields from here down are stored as text, not boolean, so a check such
	 * as whether a place is green must compare the stored string against the values the data uses;
	 * an unset field reads as null, not false.
	 */
	private String ifGreen;// 是否绿色饭店
	private String ifService;// 是否有休闲娱乐服务
	private String ifInternational;// 是否有国际性服务
	private String foodService;// 是否有餐饮服务
	/**
	 * Price is text as well, so a range or a word can be kept, but nothing here turns it into a
	 * number.
	 */
	private String price;// 价格
	private String vestibuleService;// 是否有大厅服务
	private String guestService;// 是否有会议宴席服务
	private String exhibitionService;// 是否有商务会晤服务
	private String kanglaiService;// 是否提供康乐
	private String otherService;// 其他服务
	/**
	 * Room types share one string rather than a list, so if several types are kept, the caller
	 * must join them into this single value and split them out again.
	 */
	private String roomType;// 房间类型
	private String driveInfo;// 自驾信息
	private String bus;// 公车信息
	private String trafficInfo;// 交通信息
	private String parkInfo;// 停车信息

	public String getAmbitusId() {
		return ambitusId;
	}

	public void setAmbitusId(String ambitusId) {
		this.ambitusId = ambitusId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getIfGreen() {
		return ifGreen;
	}

	public void setIfGreen(String ifGreen) {
		this.ifGreen = ifGreen;
	}

	public String getIfService() {
		return ifService;
	}

	public void setIfService(String ifService) {
		this.ifService = ifService;
	}

	public String getIfInternational() {
		return ifInternational;
	}

	public void setIfInternational(String ifInternational) {
		this.ifInternational = ifInternational;
	}

	public String getFoodService() {
		return foodService;
	}

	public void setFoodService(String foodService) {
		this.foodService = foodService;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVestibuleService() {
		return vestibuleService;
	}

	public void setVestibuleService(String vestibuleService) {
		this.vestibuleService = vestibuleService;
	}

	public String getGuestService() {
		return guestService;
	}

	public void setGuestService(String guestService) {
		this.guestService = guestService;
	}

	public String getExhibitionService() {
		return exhibitionService;
	}

	public void setExhibitionService(String exhibitionService) {
		this.exhibitionService = exhibitionService;
	}

	public String getKanglaiService() {
		return kanglaiService;
	}

	public void setKanglaiService(String kanglaiService) {
		this.kanglaiService = kanglaiService;
	}

	public String getOtherService() {
		return otherService;
	}

	public void setOtherService(String otherService) {
		this.otherService = otherService;
	}

	public String getDriveInfo() {
		return driveInfo;
	}

	public void setDriveInfo(String driveInfo) {
		this.driveInfo = driveInfo;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getTrafficInfo() {
		return trafficInfo;
	}

	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	public String getParkInfo() {
		return parkInfo;
	}

	public void setParkInfo(String parkInfo) {
		this.parkInfo = parkInfo;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
}
