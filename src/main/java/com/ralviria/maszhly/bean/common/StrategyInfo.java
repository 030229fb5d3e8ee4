/*
 * Pairs a place, as an Ambitus row, with its pictures. Both are Serializable, so the pair can be
 * passed whole in an Intent.
 */
package com.ralviria.maszhly.bean.common;

import com.ralviria.maszhly.bean.db.scenic.Ambitus;

import java.io.Serializable;
import java.util.List;

/**
 * @description：攻略StrategyInfo, a place with its pictures; passed whole as the "strategy" extra
 * @ClassName: StrategyInfo
 * 
 */
public class StrategyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Ambitus ambitus;
	private List<Pic> pics;

	public Ambitus getAmbitus() {
		return ambitus;
	}

	public void setAmbitus(Ambitus ambitus) {
		this.ambitus = ambitus;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
}
