/*
 * Builds request parameters for province and city lists and hands them, with a callback and a
 * method name, to a new BaseAsyTask started with argument 0. Three public methods pass a null
 * provinceId, so they send the same parameters and differ only in the methodName the caller
 * supplies.
 */
package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

public class CityList {
	private Context context;
	
	/**
	 * The context is kept for the life of this object and given to every task it starts.
	 */
	public CityList(Context context){
		this.context = context;
	}
	
	
	/**
	 * 获取全部的省份与城市列表
	 * @param typeCode
	 * @param cb
	 * @param methodName
	 */
	public void getallcityinfo(String typeCode,HttpCallBack<BaseResponse> cb, String methodName){
		getListOfCityToProvince(typeCode, null, cb, methodName);
	}
	
	/**
	 * 获取省份列表
	 * @param typeCode
	 * @param methodName
	 */
	public void getListOfProvince(String typeCode,HttpCallBack<BaseResponse> cb, String methodName){
		getListOfCityToProvince(typeCode, null, cb, methodName);
	}
	
	/**
	 * 获取城市列表
	 * @param typeCode
	 * @param methodName
	 */
	public void getListOfCity(String typeCode,HttpCallBack<BaseResponse> cb, String methodName){
		getListOfCityToProvince(typeCode, null, cb, methodName);
	}
	
	/**
	 * 根据省份获取该省份下城市列表
	 * @param typeCode
	 * @param provinceId
	 * @param methodName
	 */
	public void getListOfCityToProvince(String typeCode,String provinceId,HttpCallBack<BaseResponse> cb, String methodName){
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("typeCode", typeCode);
		// provinceId is put even when null; whether a null value is then sent is up to FFCSHashMap
		// and BaseAsyTask.
		ffcsmap.put("provinceId", provinceId);
		
		BaseAsyTask task = new BaseAsyTask(context, cb, methodName, ffcsmap);
		task.execute(0);
	}
}
