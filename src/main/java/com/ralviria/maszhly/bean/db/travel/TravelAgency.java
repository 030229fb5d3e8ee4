/*
 * Travel-agency row that inherits every shared place column from Ambitus and adds a picture list,
 * which the caller attaches after loading. getPics returns null until setPics has been called.
 */
package com.ralviria.maszhly.bean.db.travel;

import com.lidroid.xutils.db.annotation.Table;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;

import java.util.List;

/**
 * 旅行社: a place kind keyed by the Ambitus id. pics is filled from the attachments when listed
 * and is no column.
 */
@Table(name = "travel_agency")
public class TravelAgency extends Ambitus {
	private static final long serialVersionUID = 1L;
	private List<Pic> pics;

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

}
