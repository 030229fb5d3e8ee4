/*
 * Entity for a place, carrying name, types, level, ticket, coordinates as strings, pictures,
 * voice, sub-places and contact and opening details, and passable between Android components as a
 * Parcelable. Only a small identifying subset survives parceling: writeToParcel and the Parcel
 * constructor move id, scenicName, areaId and firstPicUrl in that order, and CREATOR rebuilds
 * instances through that constructor. belongTo tests membership in a type by id, with "0" matching
 * everything.
 */
package com.ralviria.maszhly.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralviria.maszhly.bean.db.scenic.ScenicType;

import java.util.List;

/**
 * @description：景点实体类ViewPort
 * @ClassName: ViewPort
 * 
 */
public class ViewPort extends BaseResponse implements Parcelable{

	private static final long serialVersionUID = 1L;
		
	/**
	 * Parcelable entry point for unparceling; createFromParcel hands the parcel to
	 * ViewPort(Parcel), and newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<ViewPort> CREATOR = new Creator<ViewPort>() {    
        @Override    
        public ViewPort[] newArray(int size) {    
            return new ViewPort[size];    
        }    
            
        @Override    
        public ViewPort createFromParcel(Parcel source) {    
            return new ViewPort(source);    
        }    
    };    
	/**
	 * 景点id
	 */
	private String id;
	/**
	 * 景点名称
	 */
	private String scenicName;
	/**
	 * 景点类型
	 */
	private List<ScenicType> scenicTypes;
	/**
	 * 景点级别
	 */
	private String level;
	/**
	 * 门票
	 */
	private String ticket;
	/**
	 * 景点的坐标
	 */
	private String scenicLongitude, scenicLatitude;
	/**
	 * 景点的图片
	 */
	private List<Pic> scenicPics;
	/**
	 * 景点的语音
	 */
	private Voice scenicVoice;
	/**
	 * 子景点的列表
	 */
	private List<SubScenic> subScenics;

	/**
	 * Held separately from scenicPics and is one of the four fields that survive parceling.
	 */
	private String firstPicUrl;
	
	private String areaId;

	private String keywords;// 关键词搜索

	private String parId;
	
	/**
	 * Held as text rather than a number, so callers must parse it themselves.
	 */
	private String count;

	private Pic guidePic;

	/**
	 * 开放时间，营业时间
	 */
	private String opentime;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 简介
	 */
	private String backup;

	/**
	 * 公交线路
	 */
	private String busGuider;
	
	
	
	/**
	 * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
	 * one.
	 */
	public ViewPort() {
	}



	public Pic getGuidePic() {
		return guidePic;
	}



	public void setGuidePic(Pic guidePic) {
		this.guidePic = guidePic;
	}



	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getCount() {
		return count;
	}

	public String getFirstPicUrl() {
		return firstPicUrl;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
	


	public List<ScenicType> getScenicTypes() {
		return scenicTypes;
	}

	public void setScenicTypes(List<ScenicType> scenicTypes) {
		this.scenicTypes = scenicTypes;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getScenicLongitude() {
		return scenicLongitude;
	}

	public void setScenicLongitude(String scenicLongitude) {
		this.scenicLongitude = scenicLongitude;
	}

	public String getScenicLatitude() {
		return scenicLatitude;
	}

	public void setScenicLatitude(String scenicLatitude) {
		this.scenicLatitude = scenicLatitude;
	}

	public List<Pic> getScenicPics() {
		return scenicPics;
	}

	public void setScenicPics(List<Pic> scenicPics) {
		this.scenicPics = scenicPics;
	}

	public Voice getScenicVoice() {
		return scenicVoice;
	}

	public void setScenicVoice(Voice scenicVoice) {
		this.scenicVoice = scenicVoice;
	}

	public List<SubScenic> getSubScenics() {
		return subScenics;
	}

	public void setSubScenics(List<SubScenic> subScenics) {
		this.subScenics = subScenics;
	}

	public String getParId() {
		return parId;
	}

	public void setParId(String parId) {
		this.parId = parId;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}
	

	/**
	 * 类型id为"0"时视为属于任意类型
	 */
	public boolean belongTo(String scenicTypeId) {
		// This check runs before the type list is inspected, so an id of "0" matches even a place
		// with no types at all.
		if ("0".equals(scenicTypeId)) {
			return true;
		}
		// A null or empty type list belongs to no specific type.
		if (scenicTypes == null || scenicTypes.size() <= 0) {
			return false;
		}
		// Linear scan comparing ids by string equality; for types with ids 2 and 5, belongTo("5")
		// is true and belongTo("3") is false.
		for (ScenicType st : scenicTypes) {
			if (st.getId().equals(scenicTypeId)) {
				return true;
			}
		}
		return false;
	}
	
	public String getBusGuider() {
		return busGuider;
	}

	public void setBusGuider(String busGuider) {
		this.busGuider = busGuider;
	}

	@Override    
    public int describeContents() {  
        // Zero says the parcel holds no file descriptors.
        return 0;   
    }    
      
    @Override    
    public void writeToParcel(Parcel dest, int flags) {    
        // Write order must mirror the reads in ViewPort(Parcel) exactly, since Parcel values are
        // positional; a new field has to be added at the same point in both.
        dest.writeString(id);  
        dest.writeString(scenicName);  
        dest.writeString(areaId);  
        dest.writeString(firstPicUrl);  

    }    
  
    /**
     * Fields not read here, such as types, pictures, coordinates and contact details, are left
     * null after unparceling.
     */
    public ViewPort(Parcel source) {    
        id = source.readString();  
        scenicName = source.readString();  
        areaId = source.readString();  
        firstPicUrl = source.readString(); 
    }    


}
