/*
 * Reads and syncs the local copies of four guide categories (AbFoodPlace, AbCheck, AbCasino,
 * AbShoppingCenter) and their picture attachments through the application's shared DbUtils.
 * updateDiff applies a server batch of changed rows and attachments inside one SQLite transaction.
 * It stores each category row with ambitusId set to the JSON id, next to an Ambitus parsed from
 * the same object. getAllStrategyInfos follows that ambitusId to the Ambitus and adds pictures
 * from the Attachment table through the per-category lookups. getLatestUpdateTime gives a
 * category's newest create or update time, and module ids 1 to 4 pick the category in all three.
 */
package com.ralviria.maszhly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.StrategyInfo;
import com.ralviria.maszhly.bean.db.guide.AbCasino;
import com.ralviria.maszhly.bean.db.guide.AbCheck;
import com.ralviria.maszhly.bean.db.guide.AbFoodPlace;
import com.ralviria.maszhly.bean.db.guide.AbShoppingCenter;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是:游玩攻略从数据库获取信息.更新等处理
 */
public class StrategySql {
	
	/**
	 * Application-wide handle taken from TripApplication; every query and write in this class goes
	 * through it.
	 */
	private DbUtils fd;
	
	/**
	 * Kept private so instances come only from the Context constructor, which sets fd.
	 */
	@SuppressWarnings("unused")
	private StrategySql(){}

	public StrategySql(Context context) {
		
		fd = TripApplication.getInstance().getFd();
	}
	
	/**
	 * 根据不同模块，获取其基本信息.
	 * @return List<StrategyInfo>
	 * @param moduleId
	 */
	public List<StrategyInfo> getAllStrategyInfos(int moduleId) {
		
		// Returned as is when nothing matches or moduleId is outside 1 to 4, so callers get an
		// empty list, never null.
		List<StrategyInfo> sis = new ArrayList<StrategyInfo>();
		
		// Here 1 reads AbFoodPlace, 2 AbCheck, 3 AbCasino and 4 AbShoppingCenter, as updateDiff
		// writes them.
		switch (moduleId) {
		case 1://美食
			try {
				List<AbFoodPlace> afps = fd.findAll(AbFoodPlace.class);
				if (afps != null && afps.size() != 0) {
					for (int i = 0; i < afps.size();i++) {
						StrategyInfo si = new StrategyInfo();
						// A category row only carries the id of its Ambitus; rows whose Ambitus is
						// gone are skipped, so the result can be shorter than the table.
						Ambitus ab = fd.findById(Ambitus.class, afps.get(i).getAmbitusId());
						if (ab != null) {
							si.setAmbitus(ab);
							// ab.getId() equals the row's ambitusId here, since findById matched
							// on it.
							si.setPics(findPicsByFoodPlaceId(ab.getId()));
							sis.add(si);
						}
					}
				}
			} catch (DbException e) {
				// A failing query ends the loop, but the entries built before it are still
				// returned.
				e.printStackTrace();
			}
			break;
		case 2://宾馆
			try {
				List<AbCheck> acks = fd.findAll(AbCheck.class);
				if (acks != null && acks.size() != 0) {
					for (int i = 0; i < acks.size();i++) {
						StrategyInfo si = new StrategyInfo();
						Ambitus ab = fd.findById(Ambitus.class, acks.get(i).getAmbitusId());
						if (ab != null) {
							si.setAmbitus(ab);
							si.setPics(findPicsByCheckId(ab.getId()));
							sis.add(si);
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				List<AbCasino> acs = fd.findAll(AbCasino.class);
				if (acs != null && acs.size() != 0) {
					for (int i = 0; i < acs.size();i++) {
						StrategyInfo si = new StrategyInfo();
						Ambitus ab = fd.findById(Ambitus.class, acs.get(i).getAmbitusId());
						if (ab != null) {
							si.setAmbitus(ab);
							si.setPics(findPicsByCasinoId(ab.getId()));
							sis.add(si);
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				List<AbShoppingCenter> ascs = fd.findAll(AbShoppingCenter.class);
				if (ascs != null && ascs.size() != 0) {
					for (int i = 0; i < ascs.size();i++) {
						StrategyInfo si = new StrategyInfo();
						Ambitus ab = fd.findById(Ambitus.class, ascs.get(i).getAmbitusId());
						if (ab != null) {
							si.setAmbitus(ab);
							si.setPics(findPicsByShoppingCenterId(ab.getId()));
							sis.add(si);
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
		return sis;
	}

	/**
	 * 根据美食店ID获取其附件.
	 * @return List<Pic>
	 * @param foodplaceId
	 */
	public List<Pic> findPicsByFoodPlaceId(String foodplaceId) {
		List<Pic> pics = new ArrayList<Pic>();
		try {
			// Only attachments with attaType "0" are taken; each becomes a Pic holding the
			// attachment id and its attaPath as url.
			List<Attachment> modle = fd.findAll(Selector
					.from(Attachment.class)
					.where(WhereBuilder
							.b("abFoodPlaceId", "=", foodplaceId)
							.and("attaType", "=", "0")));
			if (modle != null) {
				if (modle.size() != 0) {
					for (int i = 0; i < modle.size(); i++) {
						Pic pic = new Pic();
						Attachment am = modle.get(i);
						pic.setId(am.getId());
						pic.setUrl(am.getAttaPath());
						pics.add(pic);
					}
				}
			}

		} catch (DbException e) {
			// On a query error an empty list is returned, since findAll fails before any Pic is
			// built.
			e.printStackTrace();
		}
		return pics;
	}

	/**
	 * 根据宾馆ID获取其附件.
	 * @return List<Pic>
	 * @param checkId
	 */
	public List<Pic> findPicsByCheckId(String checkId) {
		List<Pic> pics = new ArrayList<Pic>();
		try {
			// Unlike the other three lookups, this one matches the ambitusId column rather than a
			// category column.
			List<Attachment> modle = fd.findAll(Selector
					.from(Attachment.class)
					.where(WhereBuilder
							.b("ambitusId", "=", checkId)
							.and("attaType", "=", "0")));
			if (modle != null) {
				if (modle.size() != 0) {
					for (int i = 0; i < modle.size(); i++) {
						Pic pic = new Pic();
						Attachment am = modle.get(i);
						pic.setId(am.getId());
						pic.setUrl(am.getAttaPath());
						pics.add(pic);
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return pics;
	}
	
	/**
	 * 根据夜场ID获取其附件.
	 * @return List<Pic>
	 * @param casinoId
	 */
	public List<Pic> findPicsByCasinoId(String casinoId) {
		List<Pic> pics = new ArrayList<Pic>();
		try {
			List<Attachment> modle = fd.findAll(Selector
					.from(Attachment.class)
					.where(WhereBuilder
							.b("abCasinoId", "=", casinoId)
							.and("attaType", "=", "0")));
			if (modle != null) {
				if (modle.size() != 0) {
					for (int i = 0; i < modle.size(); i++) {
						Pic pic = new Pic();
						Attachment am = modle.get(i);
						pic.setId(am.getId());
						pic.setUrl(am.getAttaPath());
						pics.add(pic);
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return pics;
	}
	
	/**
	 * 根据购物中心ID获取其附件.
	 * @return List<Pic>
	 * @param shoppingCenterId
	 */
	private List<Pic> findPicsByShoppingCenterId(String shoppingCenterId) {
		List<Pic> pics = new ArrayList<Pic>();
		try {
			// Same attaType "0" filter, keyed on abShoppingCenterId; this lookup is private and
			// reached only through module 4 of getAllStrategyInfos.
			List<Attachment> modle = fd.findAll(Selector
					.from(Attachment.class)
					.where(WhereBuilder
							.b("abShoppingCenterId", "=", shoppingCenterId)
							.and("attaType", "=", "0")));
			if (modle != null) {
				if (modle.size() != 0) {
					for (int i = 0; i < modle.size(); i++) {
						Pic pic = new Pic();
						Attachment am = modle.get(i);
						pic.setId(am.getId());
						pic.setUrl(am.getAttaPath());
						pics.add(pic);
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return pics;
	}

	/**
	 * 获取最新更新的(创建/更新)时间.
	 * @return String
	 * @param moduleId
	 */
	public String getLatestUpdateTime(int moduleId) {
		String result = null;
		try {
			DbModel dm = null;
			switch (moduleId) {
			case 1:
				// The inner two-argument max is SQLite's per-row scalar max and the outer one
				// aggregates over rows: rows (createTime 5, updateTime 9) and (7, 3) give 9 and 7,
				// then 9. The scalar form yields NULL when either column is NULL, and the
				// aggregate skips such rows.
				dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from foodplace;"));
				break;
			case 2:
				dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from acheck;"));
				break;
			case 3:
				dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from casion;"));
				break;
			case 4:
				dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from shoppingcenter;"));
				break;
			default:
				break;
			}
			// dm stays null for module ids outside 1 to 4, so result is null and callers must
			// handle that.
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void updateDiff(JSONArray attachment, JSONArray strategyList, int moduleId) {
		// Writes made through fd use this same database, so they all fall inside the transaction
		// opened next and are committed or rolled back together.
		SQLiteDatabase sld = fd.getDatabase();
		sld.beginTransaction();
		JSONObject obj;
		try {
			// Category rows are applied before attachments.
			if (strategyList.length() != 0) {
				for (int i = 0; i < strategyList.length(); i++) {
					// optJSONObject gives null for a non-object element; the NullPointerException
					// from obj.toString() is not a JSONException, so it reaches the outer catch
					// and rolls back the whole batch.
					obj = strategyList.optJSONObject(i);
					try {
						Ambitus ambitus = new Gson().fromJson(obj.toString(), Ambitus.class);
						// The nested area object is reduced to its id for area_id; an absent area
						// is stored as an empty string.
						ambitus.setArea_id(ambitus.getAreaId() != null ? ambitus.getAreaId().getId() : "");
						
						// Here 1 writes AbFoodPlace, 2 AbCheck, 3 AbCasino and 4 AbShoppingCenter.
						// Any other value writes no strategy rows, but attachments are still
						// applied.
						switch (moduleId) {
						case 1:
							AbFoodPlace afp = new Gson().fromJson(obj.toString(), AbFoodPlace.class);
							// A missing id or delFlag throws JSONException before any write, so
							// the item is skipped without touching the database.
							afp.setAmbitusId(obj.getString("id"));
							// delFlag 1 deletes both the Ambitus and the category row; any other
							// value inserts or updates both.
							if (1 == obj.getInt("delFlag")) {//1 删除
								fd.delete(ambitus);
								fd.delete(afp);
							}else{
								fd.saveOrUpdate(ambitus);
								fd.saveOrUpdate(afp);
							}
							break;
						case 3:
							AbCasino ac = new Gson().fromJson(obj.toString(), AbCasino.class);
							ac.setAmbitusId(obj.getString("id"));
							if (1 == obj.getInt("delFlag")) {//1 删除
								fd.delete(ambitus);
								fd.delete(ac);
							}else{
								fd.saveOrUpdate(ambitus);
								fd.saveOrUpdate(ac);
							}
							break;
						case 2:
							AbCheck ack = new Gson().fromJson(obj.toString(), AbCheck.class);
							ack.setAmbitusId(obj.getString("id"));
							if (1 == obj.getInt("delFlag")) {//1 删除
								fd.delete(ambitus);
								fd.delete(ack);
							}else{
								fd.saveOrUpdate(ambitus);
								fd.saveOrUpdate(ack);
							}
							break;
						case 4:
							AbShoppingCenter asc = new Gson().fromJson(obj.toString(), AbShoppingCenter.class);
							asc.setAmbitusId(obj.getString("id"));
							if (1 == obj.getInt("delFlag")) {//1 删除
								fd.delete(ambitus);
								fd.delete(asc);
							}else{
								fd.saveOrUpdate(ambitus);
								fd.saveOrUpdate(asc);
							}
							break;
						default:
							break;
						}
						
					} catch (JSONException e) {
						// A JSONException skips only this item; the loop and the transaction carry
						// on.
						e.printStackTrace();
					}
				}
			}

			if (attachment.length() != 0) {
				for (int i = 0; i < attachment.length(); i++) {
					obj = attachment.optJSONObject(i);
					try {
						// Each of the eleven nested references below is reduced to its id in the
						// matching *_id field, or an empty string when absent, so the stored row
						// holds plain ids.
						Attachment am = new Gson().fromJson(obj.toString(),
								Attachment.class);
						am.setScenic_id(am.getScenicId() == null ? "" : am
								.getScenicId().getId());
						am.setAbtopic_id(am.getAbtopicId() == null ? "" : am
								.getAbtopicId().getId());
						am.setLine_id(am.getLineId() == null ? "" : am
								.getLineId().getId());
						am.setArea_id(am.getAreaId() == null ? "" : am
								.getAreaId().getId());
						am.setAbCasino_id(am.getAbCasinoId() == null ? ""
								: am.getAbCasinoId().getId());
						am.setAbCheck_id(am.getAbCheckId() == null ? "" : am
								.getAbCheckId().getId());
						am.setAbFoodPlace_id(am.getAbFoodPlaceId() == null ? ""
								: am.getAbFoodPlaceId().getId());
						am.setAbShoppingCenter_id(am.getAbShoppingCenterId() == null ? ""
								: am.getAbShoppingCenterId().getId());
						am.setTravelaGency_id(am.getTravelaGencyId() == null ? ""
								: am.getTravelaGencyId().getId());
						am.setScenicType_id(am.getScenicTypeId() == null ? ""
								: am.getScenicTypeId().getId());
						am.setAmbitus_id(am.getAmbitusId() == null ? ""
								: am.getAmbitusId().getId());

						// Same delFlag rule as the category rows.
						if (1 == obj.getInt("delFlag")) {// 1 删除
							fd.delete(am);
						} else {
							fd.saveOrUpdate(am);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Reached only if no exception escaped the loops; a DbException or other runtime error
			// skips it, and endTransaction then rolls back every write of this call.
			sld.setTransactionSuccessful();
		}catch(Exception e)  
        {  
        	e.printStackTrace();
        }  
        finally  
        {  
            sld.endTransaction();//处理完成  
        }
	}
}
