/*
 * A link row in linetype_rel that joins a line to a line type, storing both as text ids in the
 * lineId and lineTypeId columns beside object fields for the loaded Line and LineType.
 */
package com.ralviria.maszhly.bean.db.recommendline;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "linetype_rel")
public class LineTypeRel implements Serializable{
	/**
	 * The row has its own key, so nothing here stops the same line and type pair from being stored
	 * twice.
	 */
	@Id
	private String id;
	/**
	 * Setting this object leaves line_id unchanged, and the reverse, so the two stay in step only
	 * if the caller sets both.
	 */
	private Line lineId;
	private LineType lineTypeId;
	@Column(column = "lineId")
	private String line_id;
	@Column(column = "lineTypeId")
	private String linetype_id;

	public Line getLineId() {
		return lineId;
	}
	public void setLineId(Line lineId) {
		this.lineId = lineId;
	}
	public LineType getLineTypeId() {
		return lineTypeId;
	}
	public void setLineTypeId(LineType lineTypeId) {
		this.lineTypeId = lineTypeId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLine_id() {
		return line_id;
	}
	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}
	public String getLinetype_id() {
		return linetype_id;
	}
	public void setLinetype_id(String linetype_id) {
		this.linetype_id = linetype_id;
	}

}
