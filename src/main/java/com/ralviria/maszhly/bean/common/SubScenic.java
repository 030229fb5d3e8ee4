/*
 * A sub-scenic spot with its name, introduction, pictures and one voice attachment. It is
 * Serializable so it can be passed whole in an Intent, and its id can be set but is not read here.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * @description：子景点SubScenic, passed whole to SubScenicSpotDetailActivity as the "subScenic" extra
 * @ClassName: SubScenic
 * 
 */
public class SubScenic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String backup;//简介
	/**
	 * Pic entries whose url holds a server-relative path.
	 */
	private List<Pic> scenicPics;
	private Voice voice;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public List<Pic> getScenicPics() {
		return scenicPics;
	}

	public void setScenicPics(List<Pic> scenicPics) {
		this.scenicPics = scenicPics;
	}

	public Voice getVoice() {
		return voice;
	}

	public void setVoice(Voice voice) {
		this.voice = voice;
	}
}
