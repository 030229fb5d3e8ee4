/*
 * Reads travel agencies with their picture and route attachments from the local database, and
 * applies server change lists to it. All methods share one DbUtils from the application object.
 * findAllTravelAgencys calls findAllPicsByTravelId once per agency, and updateDiff applies all
 * writes in one SQLite transaction. Database errors are printed and become null, empty or
 * unchanged results rather than being thrown.
 */
package com.ralviria.maszhly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelSql {
	/**
	 * Shared handle from TripApplication, so every instance works on the same database.
	 */
	private DbUtils dbUtils;

	private TravelSql() {
	}

	/**
	 * The context argument is not used; the database comes from the application singleton.
	 */
	public TravelSql(Context context) {
		dbUtils = TripApplication.getInstance().getFd();
	}
	
	/**
	 * 查询所有的旅行社信息(含图片)
	 */
	public List<TravelAgency> findAllTravelAgencys(){
		// Stays null if the query throws, so callers must handle null as well as an empty list.
		List<TravelAgency> list = null;
		try {
			list = dbUtils.findAll(TravelAgency.class);
			if (list != null && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					TravelAgency ta = list.get(i);
					ta.setPics(findAllPicsByTravelId(ta.getId()));
				}
				return list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据旅行社ID查询旅行社图片
	 */
	public List<Pic> findAllPicsByTravelId(String travelId){
		// Created up front so this method never returns null: no pictures or a failed query both
		// give an empty list.
		List<Pic> pics = new ArrayList<Pic>();
		try {
			// Attachments of type "0" for the agency count as pictures; each attaPath becomes a
			// Pic url.
			List<Attachment> ams = dbUtils.findAll(Selector.from(Attachment.class).where(
					WhereBuilder.b("travelaGencyId", "=", travelId).and("attaType", "=", "0")));
			if (ams != null && ams.size() != 0) {
				for (int i = 0; i < ams.size(); i++) {
					Pic pic = new Pic();
					pic.setUrl(ams.get(i).getAttaPath());
					pics.add(pic);
				}
				return pics;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pics;
	}
	
	/**
	 * 根据旅行社ID查询该旅行社的所有路线附件
	 */
	public List<Attachment> findAllLinesByTravelId(String travelId){
		List<Attachment> lineList = null;
		try {
			// Route attachments have attaType "5". Unlike the picture lookup, a failed query
			// returns null here.
			lineList = dbUtils.findAll(Selector.from(Attachment.class).where(
					WhereBuilder.b("travelaGencyId", "=", travelId).and("attaType", "=", "5")));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return lineList;
	}
	
	/**
	 * 从数据库中取出最近的更新的时间
	 */
	public String getLatestUpdateTime() {
		String latestTime = null;
		try {
			// The inner two-argument max is SQLite's scalar form, picking the later of createTime
			// and updateTime per row; the outer max aggregates over rows. Rows (5,8) and (9,7)
			// give 8 and 9, so the result is 9.
			latestTime = dbUtils.findDbModelFirst(
					new SqlInfo("select max(max(createTime,updateTime)) latestTime from travel_agency;"))
					.getString("latestTime");
		} catch (DbException e) {
			e.printStackTrace();
		}
		return latestTime;
	}
	
	/**
	 * 根据对比信息,更新数据库
	 */
	public void updateDiff(JSONArray attachment, JSONArray travelList){
		SQLiteDatabase sqliteDb = dbUtils.getDatabase();
		// 开启事务
		sqliteDb.beginTransaction();
		try {
			if (travelList.length() != 0) {
				for (int i = 0; i < travelList.length(); i++) {
					JSONObject object = travelList.optJSONObject(i);
					// A JSONException, such as a missing delFlag, skips only this element; the
					// loop and transaction continue.
					try {
						TravelAgency agency = new Gson().fromJson(object.toString(), TravelAgency.class);
						// delFlag 1 deletes the record; any other value inserts or overwrites it.
						if (1 == object.getInt("delFlag")) {
							dbUtils.delete(agency);
						} else {
							dbUtils.saveOrUpdate(agency);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (attachment.length() != 0) {
				for (int i = 0; i < attachment.length(); i++) {
					JSONObject object = attachment.optJSONObject(i);
					try {
						Attachment am = new Gson().fromJson(object.toString(), Attachment.class);
						// Nested reference objects are flattened into plain id fields, with a
						// missing reference stored as an empty string.
						am.setScenic_id(am.getScenicId() == null ? "" : am.getScenicId().getId());
						am.setAbtopic_id(am.getAbtopicId() == null ? "" : am.getAbtopicId().getId());
						am.setLine_id(am.getLineId() == null ? "" : am.getLineId().getId());
						am.setArea_id(am.getAreaId() == null ? "" : am.getAreaId().getId());
						am.setAbCasino_id(am.getAbCasinoId() == null ? "" : am.getAbCasinoId().getId());
						am.setAbCheck_id(am.getAbCheckId() == null ? "" : am.getAbCheckId().getId());
						am.setAbFoodPlace_id(am.getAbFoodPlaceId() == null ? "" : am.getAbFoodPlaceId().getId());
						am.setAbShoppingCenter_id(am.getAbShoppingCenterId() == null ? "" : am
								.getAbShoppingCenterId().getId());
						am.setTravelaGency_id(am.getTravelaGencyId() == null ? "" : am
								.getTravelaGencyId().getId());
						am.setScenicType_id(am.getScenicTypeId() == null ? "" : am
								.getScenicTypeId().getId());
						am.setAmbitus_id(am.getAmbitusId() == null ? "" : am.getAmbitusId().getId());
						if (1 == object.getInt("delFlag")) {
							dbUtils.delete(am);
						} else {
							dbUtils.saveOrUpdate(am);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only if nothing but per-element JSONExceptions occurred; otherwise
			// endTransaction rolls back every change from this call.
			sqliteDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDb.endTransaction();
		}
	}
}
