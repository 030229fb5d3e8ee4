/*
 * Maps one eating place to the foodplace table through xUtils annotations, adding cuisine, hours,
 * spending, capacity, goods, payment and travel notes to the inherited Ambitus data, all as text
 * with no checks.
 */
package com.ralviria.maszhly.bean.db.guide;

import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "foodplace")
public class AbFoodPlace extends Ambitus {
	/**
	 * As in the other guide tables, the text id is the primary key, so there is one row per place
	 * id.
	 */
	@Id
	private String ambitusId; // 字符串类型的景区ID
	private String placeType;// 餐饮类型
	private String introduce;// 菜品特色
	private String businessHours;// 营业时间
	/**
	 * Per-person spending and capacity are strings, so a value like 50 arrives as the text "50"
	 * and must be parsed before any sum or comparison; an unset field gives null, not zero.
	 */
	private String consumer;// 人均消费
	private String capacity;// 容纳量
	private String depot;// 具体经营商品
	private String payInfo;// 付费信息
	private String driveInfo;// 自驾信息
	private String bus;// 公车信息

	public String getAmbitusId() {
		return ambitusId;
	}

	public void setAmbitusId(String ambitusId) {
		this.ambitusId = ambitusId;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getDepot() {
		return depot;
	}

	public void setDepot(String depot) {
		this.depot = depot;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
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

}
