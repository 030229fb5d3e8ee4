/*
 * Reads and writes local scenic-spot data through a shared xUtils DbUtils taken from the
 * application singleton. The read methods look up Ambitus rows by scenic id and join them with
 * Scenic, AreaScenicRel, Attachment and ScenicLevel rows to build ViewPort, SubScenic, Pic and
 * Voice beans; attachments are told apart by attaType ("0" pictures, "1" voice, "3" guide map).
 * getScenicDetailById chains most of the other lookups into one bean. updateDiff applies server
 * JSON increments inside a single transaction, deleting items whose delFlag is 1 and saving or
 * updating the rest. Each method shown catches DbException and prints it, so callers get null or
 * an empty or partial list instead of an error.
 */
package com.ralviria.maszhly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.SubScenic;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.bean.common.Voice;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.bean.db.scenic.AreaScenicRel;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.scenic.Scenic;
import com.ralviria.maszhly.bean.db.scenic.ScenicLevel;
import com.ralviria.maszhly.bean.db.scenic.ScenicTypeRel;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicSql {
	/**
	 * Shared database utility; it is assigned only by the Context constructor, and every query in
	 * this class goes through it.
	 */
	private DbUtils fd = null;

	/**
	 * The no-argument constructor leaves fd null, so usable instances come only from the Context
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private ScenicSql() {

	}

	/**
	 * @param context
	 *            上下文
	 */
	public ScenicSql(Context context) {
		// The context argument is not read; the database comes from the application singleton
		// instead.
		super();
		// 获取全局数据库工具
		fd = TripApplication.getInstance().getFd();
	}

	/**
	 * 获取所有景区
	 */
	public List<ViewPort> findAllViewPoints() {
		List<ViewPort> vps = new ArrayList<ViewPort>();
		try {
			List<AreaScenicRel> asrs = fd.findAll(AreaScenicRel.class);
			// Each area-scenic relation yields at most one ViewPort, so a scenic linked to two
			// areas appears twice, once per area id.
			if (asrs != null && asrs.size() != 0) {

				for (int i = 0; i < asrs.size(); i++) {
					ViewPort vp = new ViewPort();
					AreaScenicRel asr = asrs.get(i);
					DbModel db = getScenicByScenicId(asr.getScenic_id());
					// Keeps only top-level scenics: the Scenic row must exist and its parId must
					// be null or empty, so a row with parId "S1" is a child spot and is skipped.
					if (db != null && TextUtils.isEmpty(db.getString("parId"))) {
						vp.setId(asr.getScenic_id());
						vp.setAreaId(asr.getArea_id());
						// The name comes from the Ambitus row whose primary key equals the scenic
						// id.
						vp.setScenicName(getAmbitusByScenicId(asr.getScenic_id()).getAmbitusName());
						vp.setFirstPicUrl(findFirstPicByScenicId(asr
								.getScenic_id()));
						vps.add(vp);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return vps;
	}

	public List<Ambitus> findAllSubScenicsById(String id) {
		List<Ambitus> ambituses = new ArrayList<Ambitus>();
		try {

			// Child scenics are the Scenic rows whose parId equals the given id; each is then
			// resolved to its Ambitus row through ambitusId.
			List<Scenic> scenics = fd.findAll(Selector.from(Scenic.class)
					.where("parId", "=", id));
			if (scenics.size() != 0) {
				for (int i = 0; i < scenics.size(); i++) {
					String scenicId = scenics.get(i).getAmbitusId();
					ambituses.add(getAmbitusByScenicId(scenicId));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ambituses;
	}

	/**
	 * 根据景区ID一张图片
	 */
	public String findFirstPicByScenicId(String scenicId) {
		String url = null;
		Attachment modle;
		try {
			// The query has no ordering, so the picture returned is whichever matching attaType
			// "0" row the database yields first.
			modle = fd.findFirst(Selector
					.from(Attachment.class)
					.where(WhereBuilder.b("scenicId", "=", scenicId).and(
							"attaType", "=", "0")));
			// Stays null when the scenic has no picture or the query fails.
			if (modle != null) {
				url = modle.getAttaPath();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 根据景区ID获取多张图片
	 */
	public List<Pic> findPicsByScenicId(String scenicId) {
		List<Pic> pics = new ArrayList<Pic>();
		List<Attachment> modle;
		try {
			modle = fd.findAll(Selector
					.from(Attachment.class)
					.where(WhereBuilder.b("scenicId", "=", scenicId).and(
							"attaType", "=", "0")));
			// With no attaType "0" attachments the result is an empty list, not null.
			if (modle != null && modle.size() != 0) {
				for (int i = 0; i < modle.size(); i++) {
					Pic pic = new Pic();
					Attachment am = modle.get(i);
					pic.setId(am.getId());
					pic.setUrl(am.getAttaPath());
					pics.add(pic);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pics;
	}

	/**
	 * 根据景区ID获取电子导览图
	 */
	public Pic getGuiderPicByScenicId(String scenicId) {
		Pic pic = null;
		Attachment modle;
		try {
			modle = fd.findFirst(Selector
					.from(Attachment.class)
					.where(WhereBuilder.b("scenicId", "=", scenicId).and(
							"attaType", "=", "3")));
			// Returns null when there is no attaType "3" attachment for this scenic.
			if (modle != null) {
				pic = new Pic();
				pic.setId(modle.getId());
				pic.setUrl(modle.getAttaPath());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return pic;
	}

	/**
	 * 根据景区ID获取语音导览
	 */
	public Voice getVoiceByScenicId(String scenicId) {
		Voice voice = null;
		Attachment modle;
		try {
			modle = fd.findFirst(Selector
					.from(Attachment.class)
					.where(WhereBuilder.b("scenicId", "=", scenicId).and(
							"attaType", "=", "1")));
			// Returns null when there is no attaType "1" attachment for this scenic.
			if (modle != null) {
				voice = new Voice();
				voice.setId(modle.getId());
				voice.setUrl(modle.getAttaPath());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return voice;
	}

	/**
	 * @param scenicId
	 *            景点ID
	 * @return 辖区，保护区等实体
	 */
	public Ambitus getAmbitusByScenicId(String scenicId) {
		Ambitus am = null;
		try {
			// Ambitus rows are keyed by the scenic id itself; Scenic rows point back to them
			// through ambitusId.
			am = fd.findById(Ambitus.class, scenicId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return am;
	}

	/**
	 * @param scenicId
	 *            景点ID
	 * @return 景区实体
	 */
	public DbModel getScenicByScenicId(String scenicId) {
		DbModel dm = null;
		try {
			// Raw SQL returns a DbModel whose columns callers read by name, such as parId,
			// opentime, ticket and line.
			dm = fd.findDbModelFirst(new SqlInfo(
					"select * from scenic where ambitusId=?", scenicId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dm;
	}

	/**
	 * 获取所有行政区县
	 */
	public List<Area> findAllAreas() {
		List<Area> areas = null;
		try {
			areas = fd.findAll(Area.class);
			// A root area (empty par_id) is renamed to "全部地区" only in the returned objects;
			// nothing is written back to the database.
			for (int i = 0; i < areas.size(); i++) {
				Area area = areas.get(i);
				if (TextUtils.isEmpty(area.getPar_id()))
					area.setAreaname("全部地区");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return areas;
	}

	/**
	 * 获取下级行政区县
	 */
	public List<Area> findSubAreas() {
		List<Area> areas = null;
		try {
			areas = fd.findAll(Area.class);
			// Removing through the iterator avoids the ConcurrentModificationException that
			// list.remove inside a for-each loop would raise.
			Iterator<Area> iterator = areas.iterator();
			while (iterator.hasNext()) {
				Area area = iterator.next();
				if (TextUtils.isEmpty(area.getPar_id()))
					iterator.remove();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return areas;
	}

	/**
	 * @param id
	 *            景区ID
	 * @return 景区级别
	 */
	public ScenicLevel getScenicLevelById(String id) {
		ScenicLevel sl = null;
		try {
			// Uses the first scenictype_rel row for the scenic; with no row, or an empty
			// scenicLevelId, the level is null.
			DbModel dm = fd.findDbModelFirst(new SqlInfo(
					"select * from scenictype_rel where scenicId=?", id));
			String scenicLevelId = dm == null ? null : dm.getString("scenicLevelId");
			if (TextUtils.isEmpty(scenicLevelId))
				sl = null;
			else
				sl = fd.findById(ScenicLevel.class, scenicLevelId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return sl;
	}

	/**
	 * 根据景点ID，获取所有信息
	 */
	public ViewPort getScenicDetailById(String id) {
		ViewPort vp = new ViewPort();
		Ambitus at = getAmbitusByScenicId(id);

		vp.setId(id);
		vp.setScenicPics(findPicsByScenicId(id));
		vp.setBackup(at.getBackup());
		vp.setAddress(at.getAddress());
		vp.setPhone(at.getMobileNo());
		// Missing coordinates become empty strings so the bean never holds null for latitude or
		// longitude.
		vp.setScenicLatitude(at.getLatitude() == null ? "" : String.valueOf(at.getLatitude()));
		vp.setScenicLongitude(at.getLongitude() == null ? "" : String.valueOf(at.getLongitude()));
		vp.setScenicName(at.getAmbitusName());

		ScenicLevel level = getScenicLevelById(id);
		// A scenic with no level gets "" rather than null.
		vp.setLevel(level == null ? "" : level.getLevelName());

		vp.setScenicVoice(getVoiceByScenicId(id));
		vp.setScenicPics(findPicsByScenicId(id));
		vp.setGuidePic(getGuiderPicByScenicId(id));

		vp.setSubScenics(findSubScenicsById(id));
		DbModel dm = getScenicByScenicId(id);
		// Opening time, ticket and bus line are filled only when a Scenic row exists; otherwise
		// they keep the bean's defaults.
		if (dm != null) {
			vp.setOpentime(dm.getString("opentime"));
			vp.setTicket(dm.getString("ticket"));
			vp.setBusGuider(dm.getString("line"));
		}

		return vp;
	}

	/**
	 * Costs one query for the children, one Ambitus lookup per child, then a picture and a voice
	 * query per child; three children take 1 + 3 + 6 = 10 queries.
	 */
	public List<SubScenic> findSubScenicsById(String id) {
		List<SubScenic> subScenics = new ArrayList<SubScenic>();
		List<Ambitus> ambituses = findAllSubScenicsById(id);
		if (ambituses.size() != 0) {
			for (int i = 0; i < ambituses.size(); i++) {
				SubScenic ss = new SubScenic();
				Ambitus ab = ambituses.get(i);
				ss.setId(ab.getId());
				ss.setBackup(ab.getBackup());
				ss.setName(ab.getAmbitusName());
				ss.setScenicPics(findPicsByScenicId(ab.getId()));
				ss.setVoice(getVoiceByScenicId(ab.getId()));
				subScenics.add(ss);
			}
		}
		return subScenics;
	}

	/** 查询更新信息 *******************************************/
	/**
	 * 获取所有景点信息中最新的更新时间
	 * 
	 * @return 最新时间
	 */
	public String getLatestUpdateTime() {
		String result = null;
		try {

			// SQLite's two-argument max is scalar and gives the later of createTime and updateTime
			// per joined row, and the outer aggregate max takes the largest of those. A scalar max
			// with any NULL argument is NULL and the aggregate skips NULLs, so rows (5, 9) and (7,
			// NULL) give 9.
			DbModel dm = fd
					.findDbModelFirst(new SqlInfo(
							"select max(max(a.createTime,a.updateTime)) latestTime "
									+ "from scenic s inner join ambitus a "
									+ "on s.ambitusId=a.id;"));
			// With no joined rows the aggregate still returns one row holding NULL, so the result
			// is null in that case too.
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据服务器返回的Json增量数据更新本地数据：delFlag为1的删除，其余保存或更新。
	 * 
	 * @param scenicList
	 *            景点数据
	 * @param scenicTypeRel
	 *            景点级别关联
	 * @param levelList
	 *            级别列表
	 * @param attachment
	 *            附件列表
	 * @param areaScenicRel
	 *            地区景点关联
	 */
	public void updateDiff(JSONArray scenicList, JSONArray scenicTypeRel,
			JSONArray levelList, JSONArray attachment, JSONArray areaScenicRel) {
		// All five arrays are applied inside one transaction. A JSONException, or a field Gson
		// cannot map, only skips its own item, but any other exception jumps to the outer catch
		// and rolls back every change made so far.
		SQLiteDatabase sld = fd.getDatabase();
		// The transaction opened here is always closed by endTransaction in the finally block,
		// which commits only if setTransactionSuccessful was reached.
		sld.beginTransaction();
		try {

			if (scenicList.length() != 0) {
				for (int i = 0; i < scenicList.length(); i++) {
					// A null or non-object element makes obj null; the resulting
					// NullPointerException is not one of the skipped types, so it rolls back the
					// whole batch.
					JSONObject obj = scenicList.optJSONObject(i);
					try {
						Ambitus ambitus = new Gson().fromJson(
								obj.toString(), Ambitus.class);
						// Gson reads areaId as a nested object; only its id is kept in area_id,
						// and "" when the field is absent.
						ambitus.setArea_id(ambitus.getAreaId() != null ? ambitus
								.getAreaId().getId() : "");

						Scenic scenic = new Scenic();
						scenic.setAmbitusId(ambitus.getId());
						// org.json's isNull is true for both a missing key and a JSON null, so
						// either case marks the spot as top-level with an empty parent id.
						scenic.setPar_id(obj.isNull("parId") ? "" : obj
								.getJSONObject("parId").getString("id"));
						scenic.setTicket(obj.getString("ticket"));
						scenic.setLine(obj.getString("line"));
						// getDouble and getString throw JSONException for missing fields, so an
						// item without ticket, line, hours, opentime or cost is skipped entirely.
						scenic.setHours(obj.getDouble("hours"));
						scenic.setOpentime(obj.getString("opentime"));
						scenic.setCost(obj.getDouble("cost"));

						// 如果标志'delFlag'为1，则从数据库中移除。否则保存或更新
						if (1 == obj.getInt("delFlag")) {
							// Area relations are removed first by scenic id, so no AreaScenicRel
							// is left pointing at the deleted Ambitus and Scenic rows.
							fd.delete(AreaScenicRel.class, WhereBuilder.b(
									"scenicId", "=", ambitus.getId()));
							fd.delete(ambitus); // 删除具体信息
							fd.delete(scenic); // 删除扩展信息
						} else {
							fd.saveOrUpdate(ambitus); // 保存或更新具体信息
							fd.saveOrUpdate(scenic); // 保存或更新扩展信息
						}
					} catch (JSONException | JsonParseException e) {
						e.printStackTrace();
					}
				}
			}

			if (scenicTypeRel.length() != 0) {
				for (int i = 0; i < scenicTypeRel.length(); i++) {
					JSONObject obj = scenicTypeRel.optJSONObject(i);
					try {
						// The relation is built by hand from three nested objects; if any of them,
						// or id or delFlag, is missing, getJSONObject or getString throws and only
						// this item is skipped.
						ScenicTypeRel str = new ScenicTypeRel();

						str.setId(obj.getString("id"));
						str.setScenic_id(obj.getJSONObject("scenicId")
								.getString("id"));
						str.setScenicLevel_id(obj.getJSONObject("scenicLevelId")
								.getString("id"));
						str.setScenicType_id(obj.getJSONObject("scenicTypeId")
								.getString("id"));
						if (1 == obj.getInt("delFlag")) {
							fd.delete(str);
						} else {
							fd.saveOrUpdate(str);// 保存或更新具体信息
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (levelList.length() != 0) {
				for (int i = 0; i < levelList.length(); i++) {
					JSONObject obj = levelList.optJSONObject(i);
					try {

						ScenicLevel level = new Gson().fromJson(
								obj.toString(), ScenicLevel.class);
						// The nested scenic type object is flattened to its id, or "" when absent,
						// before the row is stored.
						level.setScenicType_id(level.getScenicTypeId() != null ? level
								.getScenicTypeId().getId() : "");
						if (1 == obj.getInt("delFlag")) {
							fd.delete(level);
						} else {
							fd.saveOrUpdate(level);// 保存或更新具体信息
						}
					} catch (JSONException | JsonParseException e) {
						e.printStackTrace();
					}
				}
			}

			if (areaScenicRel.length() != 0) {
				for (int i = 0; i < areaScenicRel.length(); i++) {
					JSONObject obj = areaScenicRel.optJSONObject(i);
					try {
						AreaScenicRel asr = new Gson().fromJson(
								obj.toString(), AreaScenicRel.class);

						// The Gson result is kept for its other fields, but both foreign keys are
						// overwritten from the nested objects, and a missing one skips the item.
						asr.setArea_id(obj.getJSONObject("areaId").getString(
								"id"));
						asr.setScenic_id(obj.getJSONObject("scenicId")
								.getString("id"));
						if (1 == obj.getInt("delFlag")) {
							fd.delete(asr);
						} else {
							fd.saveOrUpdate(asr);// 保存或更新具体信息
						}
					} catch (JSONException | JsonParseException e) {
						e.printStackTrace();
					}
				}
			}

			if (attachment.length() != 0) {
				for (int i = 0; i < attachment.length(); i++) {
					JSONObject obj = attachment.optJSONObject(i);
					try {
						Attachment am = new Gson().fromJson(obj.toString(),
								Attachment.class);
						// Each nested reference is flattened to its id or "", so every foreign-key
						// column is written as a string and never as null.
						am.setScenic_id(am.getScenicId() == null ? "" : am
								.getScenicId().getId());
						am.setAbtopic_id(am.getAbtopicId() == null ? "" : am
								.getAbtopicId().getId());
						am.setLine_id(am.getLineId() == null ? "" : am
								.getLineId().getId());
						am.setArea_id(am.getAreaId() == null ? "" : am
								.getAreaId().getId());
						am.setAbCasino_id(am.getAbCasinoId() == null ? "" : am
								.getAbCasinoId().getId());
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
						am.setAmbitus_id(am.getAmbitusId() == null ? "" : am
								.getAmbitusId().getId());

						if (1 == obj.getInt("delFlag")) {
							fd.delete(am);
						} else {
							fd.saveOrUpdate(am);// 保存或更新具体信息
						}
					} catch (JSONException | JsonParseException e) {
						e.printStackTrace();
					}
				}
			}

			// This is reached only when no exception other than those skipped items escaped the loops.
			// endTransaction in finally then commits. Otherwise it rolls back.
			sld.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is only printed, so the caller cannot tell a committed batch from a
			// rolled-back one.
			e.printStackTrace();
		} finally {
			sld.endTransaction();
		}

	}

}
