/*
 * Reads recommended travel lines from the local xUtils database and applies server-sent changes to
 * it. Lookups combine each Line with the Ambitus stored under the same id, the line's type links
 * and its attachments into RecommendInfo objects. updateDiff writes lines, types, links and
 * attachments in one SQLite transaction, and the two latest-time queries return the newest create
 * or update time held locally.
 */
package com.ralviria.maszhly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.RecommendInfo;
import com.ralviria.maszhly.bean.db.recommendline.Line;
import com.ralviria.maszhly.bean.db.recommendline.LineType;
import com.ralviria.maszhly.bean.db.recommendline.LineTypeRel;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendLineSql {

	private DbUtils fd;
	/**
	 * Used only to fetch the Ambitus that supplies a line's name, detail link and area.
	 */
	private ScenicSql ss;

	@SuppressWarnings("unused")
	private RecommendLineSql() {};
	
	public RecommendLineSql(Context context) {
		fd =  TripApplication.getInstance().getFd();
		ss = new ScenicSql(context);
	}
	
	/**
	 * 查询所有推荐信息
	 * @return
	 */
	public List<RecommendInfo> findAllRecommendInfos() {
		// A DbException is only printed, so on failure the caller gets the infos built so far,
		// which may be an empty list.
		List<RecommendInfo> results =  new ArrayList<RecommendInfo>();
		RecommendInfo ri;
		try {
			List<Line> lines = fd.findAll(Line.class);
			if (lines == null || lines.size() ==0) {
				return results;
			}
			Ambitus at;
			Line line;
			for (int i = 0; i < lines.size(); i++) {
				ri = new RecommendInfo();
				line = lines.get(i);
				// The lookup uses the line's id because updateDiff builds the Ambitus and the Line
				// from the same JSON object, so both are saved with the same id.
				at = ss.getAmbitusByScenicId(line.getId());
				ri.setId(line.getId());
				ri.setSubject(at.getAmbitusName());
				ri.setWebUrl(at.getDetail());
				ri.setAreaId(at.getArea_id());
				// The types carry only their ids, and the picture is null when the line has no
				// attachment of type 0.
				ri.setRecommendType(findAllLineTypeById(line.getId()));
				ri.setPic(findPicsByLineId(line.getId()));
				results.add(ri);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 查询所有的主题线路类型
	 * @return
	 */
	public List<LineType> findAllThemeTypes() {
		List<LineType> results = new ArrayList<LineType>();
		try {
			// Only typeCategory 0 is read, sorted by sort ascending, because the second orderBy
			// argument is the descending flag.
			results = fd.findAll(Selector.from(LineType.class)
					.where("typeCategory", "=", "0")
					.orderBy("sort", false));   //综合功能 传一个空的id
			// findAll can return null, so an empty list is used before the extra entry is added.
			if (results == null) results = new ArrayList<LineType>();
			// A 全部 entry with a null id goes after the sorted types; if no types are stored, the
			// list holds only this entry.
			LineType total = new LineType();
			total.setId(null);
			total.setTypeName("全部");
			results.add(total);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 查询所有天数推荐的类型
	 * @return
	 */
	public List<LineType> findAllDayTypes() {
		List<LineType> results = new ArrayList<LineType>();
		try {
			// Same as the theme list, but for typeCategory 1.
			results = fd.findAll(Selector.from(LineType.class)
					.where("typeCategory", "=", "1")
					.orderBy("sort", false));
			if (results == null) results = new ArrayList<LineType>();
			LineType total = new LineType();
			total.setId(null);
			total.setTypeName("全部");
			results.add(total);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * Returns one LineType for each LineTypeRel row of the line, with only the type id set.
	 */
	public List<LineType> findAllLineTypeById(String id) {
		List<LineType> lineTypes = new ArrayList<LineType>();
		try {
			List<LineTypeRel> ltrs = fd.findAll(Selector.from(LineTypeRel.class).where("lineId", "=", id));
			if (ltrs == null || ltrs.size() == 0) {
				return lineTypes;
			}
			LineType lt;
			LineTypeRel ltr;
			for (int i = 0; i < ltrs.size(); i++) {
				lt = new LineType();
				ltr = ltrs.get(i);
				lt.setId(ltr.getLinetype_id());
				lineTypes.add(lt);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return lineTypes;
	}
	public Pic findPicsByLineId(String id) {
		Pic pic = null;
		try {
			// Keeps only the attaPath of the first attachment row with attaType 0; returns null if
			// there is no match or the query fails.
			DbModel dm = fd.findDbModelFirst(new SqlInfo("select * from attachment where lineId = ? and attaType='0'", String.valueOf(id)));
			if (dm != null) {
				pic = new Pic();
				pic.setUrl(dm.getString("attaPath"));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pic;
	}
	
	public Pic getGuiderPicByLineId(String id) {
		Pic pic = null;
		try {
			// Same lookup as findPicsByLineId, but for attaType 3.
			DbModel dm = fd.findDbModelFirst(new SqlInfo("select * from attachment where lineId = ? and attaType='3'", String.valueOf(id)));
			if (dm != null) {
				pic = new Pic();
				pic.setUrl(dm.getString("attaPath"));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pic;
	}

	/**
	 * 获取最新的更新数据时间
	 * @return
	 */
	public String getLatestUpdateTime() {
		String result = null;
		try {
			// The two-argument max picks the later of createTime and updateTime in each row, and
			// the aggregate max takes the largest of those: rows (3, 7) and (9, 4) give 7 and 9,
			// so the result is 9. An empty table gives a row whose latestTime is null.
			DbModel dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from line;"));
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 获取最新的更新数据时间
	 * @return
	 */
	public String getTypeLatestUpdateTime() {
		String result = null;
		try {
			// Same calculation over the linetype table.
			DbModel dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from linetype;"));
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据更新接口回传回来的数据信息,更改本地数据库数据
	 * @param lineList
	 * @param lineTypeList
	 * @param lineTypeRel
	 * @param attachment
	 */
	public void updateDiff(JSONArray lineList, JSONArray lineTypeList, JSONArray lineTypeRel, JSONArray attachment) {
		SQLiteDatabase sld = fd.getDatabase();
		// All writes below share one transaction, so an update is stored in full, or not at all if
		// an exception reaches the outer catch.
		sld.beginTransaction();

		try {
			if (lineList.length()!=0) {
				for (int i = 0; i < lineList.length(); i++) {
					// Each object is parsed twice, as an Ambitus and as a Line, and both are then
					// deleted or saved together.
					JSONObject obj = lineList.optJSONObject(i);
					try {
						Ambitus ambitus = new Gson().fromJson(obj.toString(), Ambitus.class) ;
						// The nested area object is reduced to its id, or to an empty string when
						// it is absent.
						ambitus.setArea_id(ambitus.getAreaId() != null ? ambitus.getAreaId().getId() : "");
						Line line =  new Gson().fromJson(obj.toString() , Line.class) ;
						// A delFlag of 1 deletes the record and any other value saves it; a
						// missing delFlag throws JSONException, which skips only this item.
						if (1 == obj.getInt("delFlag")) {
							fd.delete(ambitus);
							fd.delete(line);
						} else {
							fd.saveOrUpdate(ambitus);
							fd.saveOrUpdate(line);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(lineTypeList.length()!=0) {
				for (int i = 0; i < lineTypeList.length(); i++) {
					JSONObject obj = lineTypeList.optJSONObject(i);
					try {
						LineType type = new Gson().fromJson(obj.toString(), LineType.class);
								if (1 == obj.getInt("delFlag")) {
									fd.delete(type);
								} else {
									fd.saveOrUpdate(type);
								}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(lineTypeRel.length()!=0) {
				for (int i = 0; i < lineTypeRel.length(); i++) {
					JSONObject obj = lineTypeRel.optJSONObject(i);
					try {
						LineTypeRel ltr = new LineTypeRel();
						// The link is built by hand from the ids inside the nested lineId and
						// lineTypeId objects, not with Gson.
						ltr.setId(obj.getString("id"));
						ltr.setLine_id(obj.getJSONObject("lineId").getString("id"));
						ltr.setLinetype_id(obj.getJSONObject("lineTypeId").getString("id"));
						if (1 == obj.getInt("delFlag")) {
							fd.delete(ltr);
						} else {
							fd.saveOrUpdate(ltr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(attachment.length()!=0) {
				for (int i = 0; i < attachment.length(); i++) {
					JSONObject obj = attachment.optJSONObject(i);
					try {
						// Each nested reference is reduced to its id string, or to an empty string
						// when it is null, before the row is saved or deleted.
						Attachment am = new Gson().fromJson(obj.toString() , Attachment.class) ;
						am.setScenic_id(am.getScenicId() == null ? "" : am.getScenicId().getId());
						am.setAbtopic_id(am.getAbtopicId() == null ? "" : am.getAbtopicId().getId());
						am.setLine_id(am.getLineId() == null ? "" : am.getLineId().getId());
						am.setArea_id(am.getAreaId() == null ? "" : am.getAreaId().getId());
						am.setAbCasino_id(am.getAbCasinoId() == null ? "" : am.getAbCasinoId().getId());
						am.setAbCheck_id(am.getAbCheckId() == null ? "" : am.getAbCheckId().getId());
						am.setAbFoodPlace_id(am.getAbFoodPlaceId() == null ? "" : am.getAbFoodPlaceId().getId());
						am.setAbShoppingCenter_id(am.getAbShoppingCenterId() == null ? "" : am.getAbShoppingCenterId().getId());
						am.setTravelaGency_id(am.getTravelaGencyId() == null ? "" : am.getTravelaGencyId().getId());
						am.setScenicType_id(am.getScenicTypeId() == null ? "" : am.getScenicTypeId().getId());
						am.setAmbitus_id(am.getAmbitusId() == null ? "" : am.getAmbitusId().getId());
						if (1 == obj.getInt("delFlag")) {
							fd.delete(am);
						} else {
							fd.saveOrUpdate(am);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Reached only when no exception escaped the loops; per-item JSONExceptions are caught
			// above and do not stop the commit.
			sld.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Commits if the transaction was marked successful, otherwise rolls back every write
			// made since beginTransaction.
			sld.endTransaction();
		}
	}
}
