/*
 * A small working replacement of the Baidu search SDK (a map server), over the POI file
 * stubs/resources/baidu/pois.json (entries: name, address, phone, type, lat, lng).
 * poiSearchNearBy finds the entries whose type or name holds the keyword within the radius, nearest first;
 * reverseGeocode answers the nearest entry's address; driving, transit and walking routes are the straight
 * line between the two nodes. Results go to the listener on the main thread; nothing found is error 100
 * with a null result.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

public class MKSearch {
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	public void poiSearchNearBy(String key, final GeoPoint center, int radius) {
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo poi : pois(key)) {
			if (distance(center, poi.pt) <= radius) {
				found.add(poi);
			}
		}
		found.sort(Comparator.comparingDouble(p -> distance(center, p.pt)));
		post(() -> listener.onGetPoiResult(found.isEmpty() ? null : new MKPoiResult(found), 0,
				found.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0));
	}

	public void reverseGeocode(GeoPoint point) {
		MKAddrInfo nearest = null;
		double best = 0;
		for (MKPoiInfo poi : pois(null)) {
			double d = distance(point, poi.pt);
			if (nearest == null || d < best) {
				nearest = new MKAddrInfo();
				nearest.strAddr = poi.address;
				best = d;
			}
		}
		final MKAddrInfo result = nearest;
		post(() -> listener.onGetAddrResult(result, result == null ? ERROR_RESULT_NOT_FOUND : 0));
	}

	/**
	 * The cities are ignored and both nodes must carry a point, since only start.pt and end.pt are
	 * read, where the real search can also find a node by its name within the city.
	 */
	public void drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		post(() -> listener.onGetDrivingRouteResult(
				new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0));
	}

	public void transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		post(() -> listener.onGetTransitRouteResult(
				new MKTransitRouteResult(start, new MKTransitRoutePlan(start.pt, end.pt)), 0));
	}

	public void walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		post(() -> listener.onGetWalkingRouteResult(
				new MKWalkingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0));
	}

	private void post(final Runnable delivery) {
		if (listener != null) {
			handler.post(delivery);
		}
	}

	/** The file's entries whose type or name holds the keyword (all of them for null). */
	private static ArrayList<MKPoiInfo> pois(String key) {
		ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
		try (InputStream in = MKSearch.class.getResourceAsStream("/baidu/pois.json")) {
			JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				if (key != null && !o.optString("type").contains(key) && !o.optString("name").contains(key)) {
					continue;
				}
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = o.optString("name");
				poi.address = o.optString("address");
				poi.phoneNum = o.optString("phone");
				poi.pt = new GeoPoint((int) (o.getDouble("lat") * 1e6), (int) (o.getDouble("lng") * 1e6));
				list.add(poi);
			}
		} catch (Exception e) {
			throw new IllegalStateException("baidu/pois.json", e);
		}
		return list;
	}

	/** Great-circle distance in metres. */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
