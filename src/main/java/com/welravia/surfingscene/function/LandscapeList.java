/*
 * Builds request parameters for activity and camera listings and starts a new BaseAsyTask for each
 * call. getAllActionList is getcountyList with a null countyId, and getActionEyeList fixes its
 * method path instead of taking one.
 */
package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

public class LandscapeList {
	
	private Context context;
	
	public LandscapeList(Context context){
		this.context = context;
	}
	
	/**
	 * 查询所属城市的所有全景活动
	 * @param cityId
	 * @param cb
	 * @param methodName
	 */
	public void getAllActionList(String cityId,String typeCode,HttpCallBack<BaseResponse> cb, String methodName){
		getcountyList(cityId, typeCode, null, cb, methodName);
	}
	
	/**
	 * 查询所选区域所有正在进行的全景活动接口
	 * @param cityId
	 * @param countyId
	 * @param cb
	 * @param methodName
	 */
	public void getcountyList(String cityId,String typeCode,String countyId,HttpCallBack<BaseResponse> cb, String methodName){
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCode", typeCode);
		// countyId is put even when null, as getAllActionList does.
		ffcsmap.put("countyId", countyId);
		
		BaseAsyTask basetask = new BaseAsyTask(context, cb,methodName, ffcsmap);
		basetask.execute(0);
	}
	
	/**
	 * 获取全景摄像头列表
	 * @param cityId
	 * @param actionId
	 * @param cb
	 */
	public void getActionEyeList(String cityId,int actionId,HttpCallBack<BaseResponse> cb){
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		// actionId is an int here while ActionEntity holds a Long, so a caller must narrow it; an
		// id above 2147483647 would wrap, e.g. 2147483648L becomes -2147483648.
		ffcsmap.put("actionId", actionId);
		
		BaseAsyTask basetask = new BaseAsyTask(context, cb, "/action/showMult", ffcsmap);
		basetask.execute(0);
	}
}
