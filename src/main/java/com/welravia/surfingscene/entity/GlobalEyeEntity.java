/*
 * Serializable bean describing one camera point: where it is, how it is reached, the stream and
 * pan-tilt addresses, display and playback flags, advertising links and counters. It adds these
 * fields to whatever ObjectEntity supplies and has only plain accessors, so any rule between
 * fields, such as the VAU address being filled only for one access mode, is kept by whoever fills
 * the object, not here. Latitude and longitude start as "0" and ptzFlag as 0, so an object built
 * without data still reports a position and no pan-tilt; the other reference fields start as null.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes vauAddress, geyeType and every other non-transient
 * field, so any non-null VauAddress or GeyeType must itself be serializable.
 */
public class GlobalEyeEntity extends ObjectEntity implements Serializable {

    /**
     * 纬度
     */
    private String latitude = "0";
    /**
     * 经度
     */
    private String longitude = "0";
    /**
     * 标签
     */
    private String lable;
    /**
     * 是否在线
     */
    private Integer isOnline;

    /**
     * 接入标识，
     */
    private Integer accessFlag;// 1.VAU，2：视频通道3URL，如果为2则那么vauaddress中会有值

    /**
     * vau地址
     */
    private VauAddress vauAddress;

    /**
     * 监控点类型（如果accessFlag字段为3，请为空）
     */
    private GeyeType geyeType;

    /**
     * rtsp地址
     */
    private String rtspAddr;

    /**
     * 距离
     */
    private Float distanct;
    
    /**
     * 监控点介绍
     */
    private String intro;
    
    /**
     * VLC版本检查标识
     */
    private String vlcplayerversion;
    
    /**
     *android的x坐标，不在交互中传递 
     */
    private int x;
    
    /**
     *android的y坐标，不在交互中传递 
     */
    private int y;
    
    /**
     * 0：无云台，1：有云台
     */
    private int ptzFlag = 0;
    
    /**
     * 用户ID
     */
    private String userId;
    
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 缩略图地址
     */
    private String thumUrl;
    
    /**
     * VAUPTZ端口
     */
    private String vauptzport;
	/**
     * VAURTSP端口
     */
    private String vaurtspport;
	/**
     * VAUPTZADD
     */
    private String vauptzadd;
	/**
     * VAURTSPADD
     */
    private String vaurtspadd;
    
    
    /**
     * 访问标识
     */
    private Integer id;
    /**
     * 是否收藏, 前段专用
     */
    private boolean isFav;
    /**
     * 所属活动
     */
    private Long actionId;
    
    /**
     * Integer flags, so each reads null, not 0, until set; code that unboxes them into int must
     * check for null first.
     */
    private Integer panoramaflag;
	

	private Integer highflag;
	/**
	 * 0：无，1：广播，2直播
	 */
	private Integer showflag;
	/**
	 * ＰＵＩＤ和流媒体请求标识之间用;隔开,一一对应
	 */
	private String puidAndChannelno;
	/**
	 *用户名称
	 */
	private String puName;
	
	/**
	 * Advertising link with its image and thumbnail addresses, kept apart from the camera's own
	 * imgUrl and thumUrl.
	 */
	private String adverlink;
	
	private String advertimgUrl;
	
	private String advertthumUrl;
	/**
	 * 网络类型
	 */
	private Integer netType;
	
	/**
	 * 0：005 接入，1：001接入，
	 * (如果有接入到链接时)
	 * 则0：直接播放视频，1：直接播放链接
	 */
	private Integer linkType;
	/**
	 * 是否弹出失败框，1：弹出，0：不弹出
	 */
	private Integer showPlayErrorFlag;
	
	/**
	 * 向qos上报QosRequestID
	 */
	private String qosRequestId = null;
	
	/**
	 * 访问次数
	 */
	private Long visittimes;


	public String getVlcplayerversion() {
		return vlcplayerversion;
	}

	public void setVlcplayerversion(String vlcplayerversion) {
		this.vlcplayerversion = vlcplayerversion;
	}

	public String getAdvertimgUrl() {
		return advertimgUrl;
	}

	public void setAdvertimgUrl(String advertimgUrl) {
		this.advertimgUrl = advertimgUrl;
	}

	public String getAdvertthumUrl() {
		return advertthumUrl;
	}

	public void setAdvertthumUrl(String advertthumUrl) {
		this.advertthumUrl = advertthumUrl;
	}

	public String getAdverlink() {
		return adverlink;
	}

	public void setAdverlink(String adverlink) {
		this.adverlink = adverlink;
	}

	public String getPuidAndChannelno() {
		return puidAndChannelno;
	}

	public void setPuidAndChannelno(String puidAndChannelno) {
		this.puidAndChannelno = puidAndChannelno;
	}

	public String getPuName() {
		return puName;
	}

	public void setPuName(String puName) {
		this.puName = puName;
	}

	public Integer getShowflag() {
		return showflag;
	}

	public void setShowflag(Integer showflag) {
		this.showflag = showflag;
	}

	public Integer getHighflag() {
		return highflag;
	}

	public void setHighflag(Integer highflag) {
		this.highflag = highflag;
	}

	public Integer getPanoramaflag() {
		return panoramaflag;
	}

	public void setPanoramaflag(Integer panoramaflag) {
		this.panoramaflag = panoramaflag;
	}

	/**
	 * geyeId is a separate field from id and from anything ObjectEntity holds; its declaration
	 * sits below this pair.
	 */
	public Integer getGeyeId() {
		return geyeId;
	}

	public void setGeyeId(Integer geyeId) {
		this.geyeId = geyeId;
	}

	private Integer geyeId;

	/**
	 * Returns a string, not a number: "0" when never set, and null only if setLatitude(null) was
	 * called, so callers parse it, e.g. Double.parseDouble("26.08").
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public Integer getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(Integer isOnline) {
		this.isOnline = isOnline;
	}

	public Integer getAccessFlag() {
		return accessFlag;
	}

	public void setAccessFlag(Integer accessFlag) {
		this.accessFlag = accessFlag;
	}

	public GeyeType getGeyeType() {
		return geyeType;
	}

	public void setGeyeType(GeyeType geyeType) {
		this.geyeType = geyeType;
	}

	/**
	 * Float wrapper, so null means no distance was set; unboxing it straight into a float would
	 * throw.
	 */
	public Float getDistanct() {
		return distanct;
	}

	public void setDistanct(Float distanct) {
		this.distanct = distanct;
	}
	
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public String getRtspAddr() {
		return rtspAddr;
	}

	public void setRtspAddr(String rtspAddr) {
		this.rtspAddr = rtspAddr;
	}
	/**
	 * Although noted as not exchanged, x and y are not transient, so Java serialization still
	 * writes them; both default to 0.
	 */
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	/**
	 * Plain int defaulting to 0, so an object that was never given a flag reads as having no
	 * pan-tilt head.
	 */
	public int getPtzFlag() {
		return ptzFlag;
	}

	public void setPtzFlag(int ptzFlag) {
		this.ptzFlag = ptzFlag;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public VauAddress getVauAddress() {
		return vauAddress;
	}

	public void setVauAddress(VauAddress vauAddress) {
		this.vauAddress = vauAddress;
	}



	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumUrl() {
		return thumUrl;
	}

	public void setThumUrl(String thumUrl) {
		this.thumUrl = thumUrl;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * This pair follows the bean pattern for a boolean property named fav, so tools that go by
	 * getters see fav, not isFav; unset means false.
	 */
	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}
	
	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public Integer getNetType() {
		return netType;
	}

	public void setNetType(Integer netType) {
		this.netType = netType;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public Integer getShowPlayErrorFlag() {
		return showPlayErrorFlag;
	}

	public void setShowPlayErrorFlag(Integer showPlayErrorFlag) {
		this.showPlayErrorFlag = showPlayErrorFlag;
	}

	/**
	 * Starts as null; only a setQosRequestId call gives it a value.
	 */
	public String getQosRequestId() {
		return qosRequestId;
	}

	public void setQosRequestId(String qosRequestId) {
		this.qosRequestId = qosRequestId;
	}

	/**
	 * Long count; null until set, which is distinct from zero visits.
	 */
	public Long getVisittimes() {
		return visittimes;
	}

	public void setVisittimes(Long visittimes) {
		this.visittimes = visittimes;
	}

	
	/**
	 * The VAU pan-tilt and stream addresses and ports are all kept as strings, so a port such as
	 * "554" must be parsed by the caller before use.
	 */
	public String getVauptzadd() {
		return vauptzadd;
	}

	public void setVauptzadd(String vauptzadd) {
		this.vauptzadd = vauptzadd;
	}

	public String getVauptzport() {
		return vauptzport;
	}

	public void setVauptzport(String vauptzport) {
		this.vauptzport = vauptzport;
	}

	public String getVaurtspadd() {
		return vaurtspadd;
	}

	public void setVaurtspadd(String vaurtspadd) {
		this.vaurtspadd = vaurtspadd;
	}

	public String getVaurtspport() {
		return vaurtspport;
	}

	public void setVaurtspport(String vaurtspport) {
		this.vaurtspport = vaurtspport;
	}

	
}
