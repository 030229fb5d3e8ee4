/*
 * Maps one entertainment venue to the casion table through xUtils annotations, keeping its details
 * as plain strings alongside the Ambitus data it inherits.
 */
package com.ralviria.maszhly.bean.db.guide;

import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "casion")
public class AbCasino extends Ambitus {
	/**
	 * The text id held in this class is the primary key of casion, so two objects with the same id
	 * stand for one row, and saving the second clashes with the first.
	 */
	@Id
	private String ambitusId;// 字符串类型的景区ID
	private String amuType;// 娱乐类别
	private String businessHours;// 营业时间
	/**
	 * Price is kept as free text, so nothing here can sort or add prices as numbers; a caller must
	 * parse the string first.
	 */
	private String price;// 价格
	private String depot;// 容纳量
	private String payInfo;// 付款信息
	private String driveInfo;// 自驾信息
	private String bus;// 公车信息
	
	public String getAmbitusId() {
		return ambitusId;
	}

	public void setAmbitusId(String ambitusId) {
		this.ambitusId = ambitusId;
	}

	public String getAmuType() {
		return amuType;
	}

	public void setAmuType(String amuType) {
		this.amuType = amuType;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
