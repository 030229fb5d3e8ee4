/*
 * Maps one scenic spot to the scenic table, adding recommendation, grade, ticket, opening time,
 * cost, duration, coordinates and kind to the inherited Ambitus data. A spot can sit under a
 * parent spot through the parId column, so the spots form a tree.
 */
package com.ralviria.maszhly.bean.db.scenic;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "scenic")
public class Scenic  extends Ambitus implements Serializable{
	/**
	 * The text id is the table key, and a child spot names its parent by storing that parent's id
	 * in par_id.
	 */
	@Id
	private String ambitusId;
	/**
	 * Setting the parent object does not update par_id, nor the reverse, so both must be set when
	 * a spot is placed under another.
	 */
	private Scenic parId;
	@Column(column = "parId")
	private String par_id;
	private String ifRecommend;//是否推荐；
	private String line;//推荐线路；
	private String level;//景区等级
	private String ticket;//门票/元
	private String opentime;//开放时间
	/**
	 * Cost and hours are Double wrappers, so an unset value is null rather than 0.0; adding 30.0
	 * to a null cost through auto-unboxing throws NullPointerException, so callers must replace
	 * nulls with a default first.
	 */
	private Double cost;//花费金额
	private Double hours;//游玩时长
	private Float scenicX;//得到的经度坐标 变量命名 X,Y
	private Float scenicY;//得到的纬度坐标
	private String scenicType;//景区类型 景点/城区

	public String getAmbitusId() {
		return ambitusId;
	}

	public void setAmbitusId(String ambitusId) {
		this.ambitusId = ambitusId;
	}

	public String getScenicType() {
		return scenicType;
	}

	public void setScenicType(String scenicType) {
		this.scenicType = scenicType;
	}

	public Float getScenicX() {
		return scenicX;
	}

	public void setScenicX(Float scenicX) {
		this.scenicX = scenicX;
	}

	public Float getScenicY() {
		return scenicY;
	}

	public void setScenicY(Float scenicY) {
		this.scenicY = scenicY;
	}

	public Double getHours() {
		return hours;
	}

	public void setHours(Double hours) {
		this.hours = hours;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}
	
	public Scenic getParId() {
		return parId;
	}

	public void setParId(Scenic parId) {
		this.parId = parId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getIfRecommend() {
		return ifRecommend;
	}

	public void setIfRecommend(String ifRecommend) {
		this.ifRecommend = ifRecommend;
	}

	public String getPar_id() {
		return par_id;
	}

	public void setPar_id(String par_id) {
		this.par_id = par_id;
	}
	
}
