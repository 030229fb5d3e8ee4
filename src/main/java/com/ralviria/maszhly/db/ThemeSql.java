/*
 * Reads and syncs the local theme-tour data: topics (AbTopic), topic types (TopicType), the
 * relation rows linking them (AbTopicTypeRel) and their attachments, all through the application's
 * shared DbUtils. Read methods filter by module id or follow relation rows from a type to its
 * topics, and the attachment lookup turns rows into Pic urls. The two latest-time queries give the
 * newest create or update time per module, and updateDiff applies a server batch to all four
 * tables inside one SQLite transaction.
 */
package com.ralviria.maszhly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.bean.db.themetourism.AbTopicTypeRel;
import com.ralviria.maszhly.bean.db.themetourism.TopicType;
import com.ralviria.maszhly.util.Constant;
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

/**
 * 此类描述的是:主题旅游从数据库获取信息.更新等处理
 */
public class ThemeSql {
	
	/**
	 * Application-wide handle taken from TripApplication.
	 */
	private DbUtils fd;
	
	/**
	 * Module ids; of these, only KBSDMAS_MODULE_ID is tested in this class.
	 */
	public static final int MASRYMAS_MODULE_ID = 1;
	public static final int KBSDMAS_MODULE_ID = 2;//课本上的马鞍山
	public static final int SJSDMAS_MODULE_ID = 3;
	public static final int ZJY_MODULE_ID = 4;
	public static final int DYMAS_MODULE_ID = 5;
	public static final int QCXYC_MODULE_ID = 6;
	
	@SuppressWarnings("unused")
	private ThemeSql(){}

	public ThemeSql(Context context) {
		
		fd = TripApplication.getInstance().getFd();
	}
	
	/**
	 * 根据对应的模块获取所有的主题类型
	 * @param moduleId
	 * @return List<TopicType>
	 */
	public List<TopicType> getAllTopicTypesByModuleId(String moduleId) {
		
		// Stays null if the query fails, so callers may get null rather than an empty list.
		List<TopicType> results = null;
		
		try {
			results = fd.findAll(Selector.from(TopicType.class).where("moduleId", "=", moduleId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 根据模块ID获取主题旅游基本信息
	 * @param moduleId
	 * @return List<AbTopic>
	 */
	public List<AbTopic> getAllTopicsByModuleId(String moduleId) {
		
		List<AbTopic> results = null;
		
		try {
			results = fd.findAll(Selector.from(AbTopic.class).where("moduleId", "=", moduleId));
			// Replaced by an empty list so the entry prepended below has a list to go into.
			if (results == null) results = new ArrayList<AbTopic>();
			// moduleId must be numeric, since the NumberFormatException from parseInt is not
			// caught here. Module 2 gets a synthetic first entry with a null id whose detail is a
			// video path under Constant.VIDEO_CACHE, so callers must not treat it as a stored
			// topic.
			if (Integer.parseInt(moduleId) == KBSDMAS_MODULE_ID) {
				AbTopic at = new AbTopic();
				at.setId(null);
				at.setName("课本上的马鞍山视频");
				at.setDetail(Constant.VIDEO_CACHE + "kbsdmas.mp4");
				results.add(0, at);
			}
		} catch (DbException e) {
			// On a query error results is still null and is returned as such.
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 根据主题类型ID获取属于此类型的所有主题
	 * @param topicTypeId
	 * @return List<AbTopic>
	 */
	public List<AbTopic> getAllTopicsByTopicTypeId(String topicTypeId) {
		
		List<AbTopic> results = new ArrayList<AbTopic>();
		
		try {
			// Each relation row gives one topic id, looked up with findById; missing topics are
			// skipped, and the result keeps relation order, listing a topic twice if two rows name
			// it.
			List<AbTopicTypeRel> attrs = fd.findAll(Selector.from(AbTopicTypeRel.class).where("topicTypeId", "=", topicTypeId));
			if (attrs != null
					&& attrs.size() != 0) {
				for (int i = 0; i < attrs.size();i++) {
					AbTopicTypeRel attr = attrs.get(i);
					AbTopic at = fd.findById(AbTopic.class, attr.getTopic_id());
					if (at != null) {
						results.add(at);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 根据主题ID获取其图片
	 * @param topicId
	 * @return List<Pic>
	 */
	public List<Pic> findAllPicsByTopicId(String topicId) {

		List<Pic> pics = new ArrayList<Pic>();
		try {
			// Unlike StrategySql's lookups, no attaType filter is applied and only the url is
			// copied, so each Pic has no id.
			List<Attachment> atts = fd.findAll(Selector
					.from(Attachment.class).where("abtopicId", "=", topicId));
			if (atts != null && atts.size() != 0) {
				for (int i = 0; i < atts.size(); i++) {
					Pic pic = new Pic();
					pic.setUrl(atts.get(i).getAttaPath());
					pics.add(pic);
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
			// The int moduleId is quoted into the SQL, so 3 gives where moduleId='3'; the nested
			// max picks each row's later time, then the latest across that module's rows.
			dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from topic where moduleId="+"\'"+moduleId+"\';"));
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取主题类型表最新更新的(创建/更新)时间.
	 * @return String
	 * @param moduleId
	 */
	public String getTypeLatestUpdateTime(int moduleId) {
		String result = null;
		try {
			DbModel dm = null;
			// Same query as getLatestUpdateTime, run on topictype rows instead of topic rows.
			dm = fd.findDbModelFirst(new SqlInfo("select max(max(createTime,updateTime)) latestTime from topictype where moduleId="+"\'"+moduleId+"\';"));
			if (dm != null) {
				result = dm.getString("latestTime");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void updateDiff(JSONArray attachment, JSONArray topicTypeList, JSONArray abTopicList, JSONArray abTopicTypeRelList) {
		// fd writes share this database, so the four loops below are committed or rolled back as
		// one.
		SQLiteDatabase sld = fd.getDatabase();
		sld.beginTransaction();
		JSONObject obj;
		try {
			// Tables are applied in order: topics, topic types, their relations, then attachments.
			if (abTopicList.length() != 0) {
				for (int i = 0; i < abTopicList.length(); i++) {
					obj = abTopicList.optJSONObject(i);
					try {
						AbTopic topic = new Gson().fromJson(obj.toString(), AbTopic.class);
						// delFlag 1 deletes and any other value inserts or updates; a missing
						// delFlag throws JSONException and skips only this item.
						if (1 == obj.getInt("delFlag")) {//1 删除
							fd.delete(topic);
						}else{
							fd.saveOrUpdate(topic);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (topicTypeList.length() != 0) {
				for (int i = 0; i < topicTypeList.length(); i++) {
					obj = topicTypeList.optJSONObject(i);
					try {
						TopicType type = new Gson().fromJson(obj.toString(), TopicType.class);
						if (1 == obj.getInt("delFlag")) {//1 删除
							fd.delete(type);
						}else{
							fd.saveOrUpdate(type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (abTopicTypeRelList.length() != 0) {
				for (int i = 0; i < abTopicTypeRelList.length(); i++) {
					obj = abTopicTypeRelList.optJSONObject(i);
					try {
						AbTopicTypeRel ttr = new Gson().fromJson(obj.toString(), AbTopicTypeRel.class);
						// The nested topic and topic type objects are reduced to their ids, which
						// getAllTopicsByTopicTypeId reads back through getTopic_id. If either
						// object is absent, getId on null throws outside the JSONException catch
						// and the whole batch is rolled back.
						ttr.setTopic_id(ttr.getTopicId().getId());
						ttr.setTopictype_id(ttr.getTopicTypeId().getId());
						if (1 == obj.getInt("delFlag")) {//1 删除
							fd.delete(ttr);
						}else{
							fd.saveOrUpdate(ttr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (attachment.length() != 0) {
				for (int i = 0; i < attachment.length(); i++) {
					obj = attachment.optJSONObject(i);
					try {
						// References are reduced to ids as in StrategySql.updateDiff, with an
						// empty string for each absent one.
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
			
			// Reached only when nothing escaped the loops; otherwise endTransaction discards all
			// of this call's writes.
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
