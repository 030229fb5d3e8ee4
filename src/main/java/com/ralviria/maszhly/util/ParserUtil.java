/*
 * Loads the offline guide data from JSON files under Constant.OFFLINE_JSON_DIR into the local
 * xUtils database. parseDataToDB stores the application's DbUtils in the static du field, opens a
 * transaction and calls one private method per file in a fixed order; those methods save through
 * du, so they work only after it is set there. Each method builds a JSONArray from the file text
 * and maps every element with Gson to an entity, and where the entity holds nested reference
 * objects it copies their ids into flat *_id string columns before saving. Most methods first
 * collect all mapped rows in a list and then save them; the scenic, casino, check, food place,
 * shopping center and travel agency methods map and save each row in a single loop.
 */
package com.ralviria.maszhly.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralviria.maszhly.bean.db.guide.AbCasino;
import com.ralviria.maszhly.bean.db.guide.AbCheck;
import com.ralviria.maszhly.bean.db.guide.AbFoodPlace;
import com.ralviria.maszhly.bean.db.guide.AbShoppingCenter;
import com.ralviria.maszhly.bean.db.recommendline.Line;
import com.ralviria.maszhly.bean.db.recommendline.LineType;
import com.ralviria.maszhly.bean.db.recommendline.LineTypeRel;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.bean.db.scenic.AreaScenicRel;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.scenic.Scenic;
import com.ralviria.maszhly.bean.db.scenic.ScenicLevel;
import com.ralviria.maszhly.bean.db.scenic.ScenicType;
import com.ralviria.maszhly.bean.db.scenic.ScenicTypeRel;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.bean.db.themetourism.AbTopicTypeRel;
import com.ralviria.maszhly.bean.db.themetourism.TopicType;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析数据到数据库
 */
public class ParserUtil {


    /**
     * Shared by every parse method and assigned only in parseDataToDB, so the parse methods depend
     * on being called from there, after that assignment.
     */
    private static DbUtils du;

    /**
     * Imports every offline JSON file into the local database inside one transaction. Each file
     * has its own method, which catches its own parse and row errors, so a missing, empty or
     * unreadable file only leaves its own table unfilled. An exception that still escapes a method
     * lands in the catch below. The remaining files are then skipped and, because
     * setTransactionSuccessful is never reached, everything saved so far is rolled back; the
     * exception then goes on to the caller, so the import is not taken as done.
     */
    public static void parseDataToDB(Context context) {
        du = TripApplication.getInstance().getFd();
        SQLiteDatabase db = du.getDatabase();
        db.beginTransaction();
        try {
            // None of the parse methods reads another's table, so this order only decides which
            // tables are already filled when an escaping exception stops the run.
            parseAmbitus(context); // 域

            parseArea(context); // 区域

            parseAttachment(context); // 附件信息

            parseScenic(context); // 景区信息

            parseScenicType(context); // 景区类型

            parseScenicTypeRel(context); // 景区关联类型

            parseScenicLevel(context); // 景区等级

            parseAreaScenicRel(context); // 景区区域关联

            parseLine(context); // 路线
            parseLineType(context); // 路线类型
            parseLineTypeRel(context); // 路线类型关联
            parseCasino(context); // 娱乐场所
            parseCheck(context); // 检查站
            parseFoodPlace(context); // 餐饮场所
            parseShoppingCenter(context); // 购物中心
            parseTopic(context); // 主题

            parseTopicType(context); // 主题类型

            parseTopicTypeRel(context); // 主题类型关联

            parseTravelAgency(context); // 旅行社

            db.setTransactionSuccessful();

        } catch (Exception e) {
            // Passed on, so the caller learns that the import was rolled back.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Must stay in finally: it ends the transaction on both paths, and without it an
            // escaping exception would leave the transaction open on the shared database.
            db.endTransaction();
        }
    }

    /**
     * 域信息
     */
    private static void parseAmbitus(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "ambitus.json");

        JSONArray jsonArray = null;
        List<Ambitus> ambituses = null;
        try {
            // A file that is not a JSON array is caught below. A row Gson cannot map is skipped,
            // so it does not abort the whole import.
            jsonArray = new JSONArray(jsonStr);
            ambituses = new ArrayList<Ambitus>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns each element into text for Gson whether or not it is an object;
                // a JSON null becomes the text null, which Gson maps to a null entry that then
                // throws in the save loop and is skipped there.
                String row = jsonArray.optString(i);
                try {
                    // Gson fills only the Ambitus fields whose names match keys in the row; extra
                    // keys are ignored and absent ones keep their defaults.
                    Ambitus ambitus = new Gson().fromJson(row, Ambitus.class);
                    ambituses.add(ambitus);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            // Only the JSONArray constructor can throw this, since optString does not, so
            // ambituses is still null here and the check below returns.
            e.printStackTrace();
        }

        // Null means the file text was not a JSON array, and size zero means it held no mappable
        // rows; in both cases nothing is saved for this table.
        if (ambituses == null || ambituses.size() == 0) {
            return;
        }

        // Each row has its own try, so a row that throws while its ids are copied or while it is
        // saved is dropped silently and the loop goes on with the next one.
        for (int i = 0; i < ambituses.size(); i++) {
            try {
                Ambitus ambitus = ambituses.get(i);
                // The nested area object Gson built is reduced to its id for the flat area_id
                // column: a nested area with id 12 gives area_id 12, and a missing one gives an
                // empty string rather than null.
                ambitus.setArea_id(ambitus.getAreaId() == null ? "" : ambitus.getAreaId().getId());
                ambitus.setScenic_id(ambitus.getScenicId() == null ? "" : ambitus.getScenicId().getId());
                du.save(ambitus);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 区域
     */
    private static void parseArea(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "area.json");

        JSONArray jsonArray = null;
        List<Area> areas = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            // Same read, map, flatten and save flow as parseAmbitus; the list stays null if the
            // text is not a JSON array.
            areas = new ArrayList<Area>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    Area area = new Gson().fromJson(row, Area.class);
                    areas.add(area);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (areas == null || areas.size() == 0) {
            return;
        }

        for (int i = 0; i < areas.size(); i++) {
            try {
                Area area = areas.get(i);
                // A row with no parent reference is stored with an empty par_id instead of null.
                area.setPar_id(area.getParId() == null ? "" : area.getParId().getId());
                du.save(area);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 附件
     */
    private static void parseAttachment(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "attachment.json");

        JSONArray jsonArray = null;
        List<Attachment> attachments = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            attachments = new ArrayList<Attachment>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    Attachment attachment = new Gson().fromJson(row, Attachment.class);
                    attachments.add(attachment);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (attachments == null || attachments.size() == 0) {
            return;
        }

        for (int i = 0; i < attachments.size(); i++) {
            try {
                Attachment attachment = attachments.get(i);
                // An attachment carries eleven possible owner references; each is flattened the
                // same way, so owners the row does not name are stored as empty strings and only
                // the named ones carry an id.
                attachment.setScenic_id(attachment.getScenicId() == null ? "" : attachment.getScenicId().getId());
                attachment.setAbtopic_id(attachment.getAbtopicId() == null ? "" : attachment.getAbtopicId().getId());
                attachment.setLine_id(attachment.getLineId() == null ? "" : attachment.getLineId().getId());
                attachment.setArea_id(attachment.getAreaId() == null ? "" : attachment.getAreaId().getId());
                attachment.setAbCasino_id(attachment.getAbCasinoId() == null ? "" : attachment.getAbCasinoId().getId());
                attachment.setAbCheck_id(attachment.getAbCheckId() == null ? "" : attachment.getAbCheckId().getId());
                attachment.setAbFoodPlace_id(attachment.getAbFoodPlaceId() == null ? "" : attachment.getAbFoodPlaceId().getId());
                attachment.setAbShoppingCenter_id(attachment.getAbShoppingCenterId() == null ? "" : attachment.getAbShoppingCenterId().getId());
                attachment.setTravelaGency_id(attachment.getTravelaGencyId() == null ? "" : attachment.getTravelaGencyId().getId());
                attachment.setScenicType_id(attachment.getScenicTypeId() == null ? "" : attachment.getScenicTypeId().getId());
                attachment.setAmbitus_id(attachment.getAmbitusId() == null ? "" : attachment.getAmbitusId().getId());
                du.save(attachment);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 景区信息
     */
    private static void parseScenic(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "scenic.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            // Unlike the list-based methods, rows are mapped and saved inside one loop with no
            // intermediate list; an empty array returns before the loop.
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // One try covers mapping, id copying and saving, so a failure at any of these
                // steps drops only this row.
                try {
                    String row = jsonArray.optString(i);
                    Scenic scenic = new Gson().fromJson(row,Scenic.class);
                    // ambitusId is taken from the row's own id key: a row whose id is 7 is saved
                    // with ambitusId 7. optJSONObject gives null for an element that is not an
                    // object, and getString throws when the key is missing; both land in the catch
                    // below, so such rows are not saved.
                    scenic.setAmbitusId(jsonArray.optJSONObject(i).getString("id"));
                    // Parent reference flattened as elsewhere; a missing parent gives an empty
                    // par_id.
                    scenic.setPar_id(scenic.getParId() == null ? "" : scenic.getParId().getId());

                    du.save(scenic);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            // Only a file text that is not a JSON array arrives here, because row failures are
            // caught inside the loop; nothing from this file is saved then.
            e.printStackTrace();
        }
    }



    /**
     * 景区类型
     */
    private static void parseScenicType(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "scenictype.json");

        JSONArray jsonArray = null;
        List<ScenicType> scenicTypes = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            scenicTypes = new ArrayList<ScenicType>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    ScenicType scenicType = new Gson().fromJson(row,ScenicType.class);
                    scenicTypes.add(scenicType);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (scenicTypes == null || scenicTypes.size() == 0) {
            return;
        }

        for (int i = 0; i < scenicTypes.size(); i++) {
            try {
                ScenicType scenicType = scenicTypes.get(i);
                // Scenic types have no nested references, so each is saved exactly as Gson built
                // it.
                du.save(scenicType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 景区类型关联
     */
    private static void parseScenicTypeRel(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "scenictype_rel.json");

        JSONArray jsonArray = null;
        List<ScenicTypeRel> scenicTypeRels = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            scenicTypeRels = new ArrayList<ScenicTypeRel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    ScenicTypeRel scenicTypeRel = new Gson().fromJson(row,ScenicTypeRel.class);
                    scenicTypeRels.add(scenicTypeRel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (scenicTypeRels == null || scenicTypeRels.size() == 0) {
            return;
        }

        for (int i = 0; i < scenicTypeRels.size(); i++) {
            try {
                ScenicTypeRel scenicTypeRel = scenicTypeRels.get(i);
                // A relation row carries three references; each missing one is stored as an empty
                // string, so the row is still saved when only some sides are present.
                scenicTypeRel.setScenic_id(scenicTypeRel.getScenicId() == null ? "" : scenicTypeRel.getScenicId().getId());
                scenicTypeRel.setScenicLevel_id(scenicTypeRel.getScenicLevelId() == null ? "" : scenicTypeRel.getScenicLevelId().getId());
                scenicTypeRel.setScenicType_id(scenicTypeRel.getScenicTypeId() == null ? "" : scenicTypeRel.getScenicTypeId().getId());
                du.save(scenicTypeRel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 景区等级
     */
    private static void parseScenicLevel(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "sceniclevel.json");

        JSONArray jsonArray = null;
        List<ScenicLevel> scenicLevels = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            scenicLevels = new ArrayList<ScenicLevel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    ScenicLevel scenicLevel = new Gson().fromJson(row,ScenicLevel.class);
                    scenicLevels.add(scenicLevel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (scenicLevels == null || scenicLevels.size() == 0) {
            return;
        }

        for (int i = 0; i < scenicLevels.size(); i++) {
            try {
                ScenicLevel scenicLevel = scenicLevels.get(i);
                // Ties the level to a scenic type through scenicType_id, which is empty when the
                // row names no type.
                scenicLevel.setScenicType_id(scenicLevel.getScenicTypeId() == null ? "" : scenicLevel.getScenicTypeId().getId());
                du.save(scenicLevel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 景区区域关联
     */
    private static void parseAreaScenicRel(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "areascenic_rel.json");

        JSONArray jsonArray = null;
        List<AreaScenicRel> areaScenicRels = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            areaScenicRels = new ArrayList<AreaScenicRel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    AreaScenicRel areaScenicRel = new Gson().fromJson(row,AreaScenicRel.class);
                    areaScenicRels.add(areaScenicRel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (areaScenicRels == null || areaScenicRels.size() == 0) {
            return;
        }

        for (int i = 0; i < areaScenicRels.size(); i++) {
            try {
                AreaScenicRel areaScenicRel = areaScenicRels.get(i);
                // Both sides are flattened; a row missing one side is saved with an empty id for
                // that side.
                areaScenicRel.setArea_id(areaScenicRel.getAreaId() == null ? "" : areaScenicRel.getAreaId().getId());
                areaScenicRel.setScenic_id(areaScenicRel.getScenicId() == null ? "" : areaScenicRel.getScenicId().getId());
                du.save(areaScenicRel);
            } catch (Exception e) {
            }
        }
    }

    //////////////路线////////////////////
    /**
     * 路线
     */
    private static void parseLine(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "line.json");

        JSONArray jsonArray = null;
        List<Line> lines = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            lines = new ArrayList<Line>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    Line line = new Gson().fromJson(row,Line.class);
                    lines.add(line);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (lines == null || lines.size() == 0) {
            return;
        }

        for (int i = 0; i < lines.size(); i++) {
            try {
                Line line = lines.get(i);
                // Lines have no nested references to flatten and are saved as mapped.
                du.save(line);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 路线类型
     */
    private static void parseLineType(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "linetype.json");

        JSONArray jsonArray = null;
        List<LineType> lineTypes = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            lineTypes = new ArrayList<LineType>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    LineType lineType = new Gson().fromJson(row,LineType.class);
                    lineTypes.add(lineType);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (lineTypes == null || lineTypes.size() == 0) {
            return;
        }

        for (int i = 0; i < lineTypes.size(); i++) {
            try {
                LineType lineType = lineTypes.get(i);
                // Line types are saved as mapped, with no ids to copy.
                du.save(lineType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 路线类型关联
     */
    private static void parseLineTypeRel(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "linetype_rel.json");

        JSONArray jsonArray = null;
        List<LineTypeRel> lineTypeRels = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            lineTypeRels = new ArrayList<LineTypeRel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    LineTypeRel lineTypeRel = new Gson().fromJson(row,LineTypeRel.class);
                    lineTypeRels.add(lineTypeRel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (lineTypeRels == null || lineTypeRels.size() == 0) {
            return;
        }

        for (int i = 0; i < lineTypeRels.size(); i++) {
            try {
                LineTypeRel lineTypeRel = lineTypeRels.get(i);
                // Unlike the scenic relation methods there is no null check here: a row missing
                // its line or line type throws a NullPointerException, the empty catch below
                // swallows it, and that relation is not saved at all.
                lineTypeRel.setLine_id(lineTypeRel.getLineId().getId());
                lineTypeRel.setLinetype_id(lineTypeRel.getLineTypeId().getId());
                du.save(lineTypeRel);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 娱乐场所
     */
    private static void parseCasino(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abcasino.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String row = jsonArray.optString(i);
                    AbCasino abCasino = new Gson().fromJson(row,AbCasino.class);
                    // As in parseScenic, ambitusId takes the row's own id value; a row lacking an
                    // id key, or one that is not an object, throws and is dropped by the catch.
                    abCasino.setAmbitusId(jsonArray.optJSONObject(i).getString("id"));
                    du.save(abCasino);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查点信息
     */
    private static void parseCheck(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abcheck.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String row = jsonArray.optString(i);
                    AbCheck abCheck = new Gson().fromJson(row,AbCheck.class);
                    // Same rule as the casino rows: ambitusId is the row's own id, and rows
                    // without it are not saved.
                    abCheck.setAmbitusId(jsonArray.optJSONObject(i).getString("id"));
                    du.save(abCheck);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 餐饮场所
     */
    private static void parseFoodPlace(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abfoodplace.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String row = jsonArray.optString(i);
                    AbFoodPlace abFoodPlace = new Gson().fromJson(row,AbFoodPlace.class);
                    // ambitusId again copies the row's own id; missing keys drop the row.
                    abFoodPlace.setAmbitusId(jsonArray.optJSONObject(i).getString("id"));
                    du.save(abFoodPlace);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物中心
     */
    private static void parseShoppingCenter(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abshoppingcenter.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String row = jsonArray.optString(i);
                    AbShoppingCenter abShoppingCenter = new Gson().fromJson(row,AbShoppingCenter.class);
                    // Same id copy as the other place types; a shopping center row without an id
                    // key is skipped.
                    abShoppingCenter.setAmbitusId(jsonArray.optJSONObject(i).getString("id"));
                    du.save(abShoppingCenter);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主题
     */
    private static void parseTopic(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abtopic.json");

        JSONArray jsonArray = null;
        List<AbTopic> topics = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            topics = new ArrayList<AbTopic>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    AbTopic topic = new Gson().fromJson(row,AbTopic.class);
                    topics.add(topic);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (topics == null || topics.size() == 0) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            try {
                AbTopic topic = topics.get(i);
                // Topics are saved as mapped; attachments and type relations refer to them by id.
                du.save(topic);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 主题类型
     */
    private static void parseTopicType(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abtopictype.json");

        JSONArray jsonArray = null;
        List<TopicType> topicTypes = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            topicTypes = new ArrayList<TopicType>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    TopicType topicType = new Gson().fromJson(row,TopicType.class);
                    topicTypes.add(topicType);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (topicTypes == null || topicTypes.size() == 0) {
            return;
        }

        for (int i = 0; i < topicTypes.size(); i++) {
            try {
                TopicType topicType = topicTypes.get(i);
                // Topic types are saved as mapped, with no ids to copy.
                du.save(topicType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 主题类型关联
     */
    private static void parseTopicTypeRel(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abtopictype_rel.json");

        JSONArray jsonArray = null;
        List<AbTopicTypeRel> topicTypeRels = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            topicTypeRels = new ArrayList<AbTopicTypeRel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String row = jsonArray.optString(i);
                try {
                    AbTopicTypeRel topicTypeRel = new Gson().fromJson(row,AbTopicTypeRel.class);
                    topicTypeRels.add(topicTypeRel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (topicTypeRels == null || topicTypeRels.size() == 0) {
            return;
        }

        for (int i = 0; i < topicTypeRels.size(); i++) {
            try {
                AbTopicTypeRel topicTypeRel = topicTypeRels.get(i);
                // Rows missing either the topic or the topic type are skipped instead of being
                // stored with an empty id, so every saved relation names both sides.
                if(topicTypeRel.getTopicId() == null || topicTypeRel.getTopicTypeId() == null){
                    continue;
                }

                topicTypeRel.setTopic_id(topicTypeRel.getTopicId().getId());
                topicTypeRel.setTopictype_id(topicTypeRel.getTopicTypeId().getId());
                 du.save(topicTypeRel);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 旅行社
     */
    private static void parseTravelAgency(Context context) {

        String jsonStr = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_DIR + "abtravel.json");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            if(jsonArray.length() == 0){
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String row = jsonArray.optString(i);
                    TravelAgency travelAgency = new Gson().fromJson(row,TravelAgency.class);
                    // Saved as Gson built it; unlike the other row-by-row methods, no ambitusId is
                    // set from the row's id.
                    du.save(travelAgency);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            // Reached only when the text is not a JSON array, since each row's failure is
            // swallowed inside the loop.
            e.printStackTrace();
        }
    }




}
