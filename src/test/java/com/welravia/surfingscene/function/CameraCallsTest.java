/*
 * Calls CityList's and LandscapeList's request methods after TestSupport.startServer and checks
 * the rows each hands to its callback. The call helper turns each callback into a blocking result,
 * and cities and actions flatten rows into strings such as 安徽省马鞍山市 or 101马鞍山景区实况 so a whole reply
 * compares with one assertEquals.
 */
package com.welravia.surfingscene.function;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralviria.maszhly.TestSupport;
import com.welravia.surfingscene.entity.ActionEntity;
import com.welravia.surfingscene.entity.CityEntity;
import com.welravia.surfingscene.entity.GlobalEyeEntity;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera platform's city, action and camera calls, each handing its rows to its callback. */
@RunWith(RobolectricTestRunner.class)
public class CameraCallsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Makes the call and waits for its callback's reply. */
	private static BaseResponse call(Consumer<HttpCallBack<BaseResponse>> call) {
		// A one-element array lets the lambda store the reply, since a lambda may only capture
		// effectively final locals.
		BaseResponse[] reply = new BaseResponse[1];
		call.accept((response, msg) -> reply[0] = response);
		// Waits until the callback has run with a non-null response; a callback given null would
		// not satisfy the wait.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	private static List<String> cities(BaseResponse r) {
		List<String> names = new ArrayList<String>();
		// Province and city names are joined with no separator, giving 安徽省马鞍山市.
		for (CityEntity c : r.getCitys()) names.add(c.getProvinceName() + c.getCityName());
		return names;
	}

	private static List<String> actions(BaseResponse r) {
		List<String> names = new ArrayList<String>();
		// Action id and name are joined directly, so 101 and 马鞍山景区实况 give 101马鞍山景区实况.
		for (ActionEntity a : r.getActions()) names.add(a.getActionId() + a.getActionName());
		return names;
	}

	@Test
	public void eachCallHandsOnTheRowsItAskedFor() {
		Context context = RuntimeEnvironment.getApplication();
		CityList cities = new CityList(context);
		LandscapeList actions = new LandscapeList(context);
		List<String> maanshan = Arrays.asList("安徽省马鞍山市");
		// Three city calls with the same id 1001 and path must all yield the single 马鞍山市 row.
		assertEquals(maanshan, cities(call(cb -> cities.getallcityinfo("1001", cb, "/city/list"))));
		assertEquals(maanshan, cities(call(cb -> cities.getListOfProvince("1001", cb, "/city/list"))));
		assertEquals(maanshan, cities(call(cb -> cities.getListOfCity("1001", cb, "/city/list"))));
		// With id 1002 and province 340000 the reply must hold only 安徽省芜湖市.
		assertEquals(Arrays.asList("安徽省芜湖市"), cities(call(cb -> cities.getListOfCityToProvince("1002", "340000", cb, "/city/list"))));

		List<String> action = Arrays.asList("101马鞍山景区实况");
		assertEquals(action, actions(call(cb -> actions.getAllActionList("340500", "1001", cb, "/action/list"))));
		assertEquals(action, actions(call(cb -> actions.getcountyList("340500", "1001", "340504", cb, "/action/list"))));

		List<String> eyes = new ArrayList<String>();
		// The camera list for action 101 is checked in order, each id joined to its label, as in
		// 4529采石矶.
		for (GlobalEyeEntity eye : call(cb -> actions.getActionEyeList("340500", 101, cb)).getGeyes())
			eyes.add(eye.getGeyeId() + eye.getLable());
		assertEquals(Arrays.asList("4529采石矶", "2170小九华", "5790雨山湖", "2166佳山公园"), eyes);

		// A path the server has no reply for still reaches the callback with a response object,
		// but its return code and action list are both null.
		BaseResponse unknown = call(cb -> actions.getAllActionList("340500", "1001", cb, "/action/none"));
		assertNull(unknown.getReturnCode());
		assertNull(unknown.getActions());
	}
}
