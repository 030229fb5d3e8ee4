package com.welravia.surfingscene.function;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralviria.maszhly.TestSupport;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera platform's city and panorama-action calls, each answered through its callback. */
@RunWith(RobolectricTestRunner.class)
public class CameraCallsTest {

	private final Map<String, String> codes = new LinkedHashMap<String, String>();

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Makes the call and waits for its callback; the return code it got is kept under the name. */
	private void call(String name, Consumer<HttpCallBack<BaseResponse>> call) {
		call.accept((response, msg) -> codes.put(name, String.valueOf(response.getReturnCode())));
		waitFor(() -> codes.containsKey(name));
	}

	@Test
	public void eachCallAnswersItsCallbackFromTheCamerasItAskedFor() {
		Context context = RuntimeEnvironment.getApplication();
		CityList cities = new CityList(context);
		LandscapeList actions = new LandscapeList(context);
		call("all", cb -> cities.getallcityinfo("1001", cb, "/city/list"));
		call("provinces", cb -> cities.getListOfProvince("1001", cb, "/city/list"));
		call("cities", cb -> cities.getListOfCity("1001", cb, "/city/list"));
		call("province", cb -> cities.getListOfCityToProvince("1001", "340000", cb, "/city/list"));
		call("city", cb -> actions.getAllActionList("340500", "1001", cb, "/action/list"));
		call("county", cb -> actions.getcountyList("340500", "1001", "340504", cb, "/action/list"));
		call("eyes", cb -> actions.getActionEyeList("340500", 101, cb));
		for (String name : codes.keySet()) assertEquals(name, "1", codes.get(name));

		codes.clear();
		call("other province", cb -> cities.getListOfCityToProvince("1001", "320000", cb, "/city/list"));
		call("county without cameras", cb -> actions.getcountyList("340500", "1001", "340521", cb, "/action/list"));
		call("action of another city", cb -> actions.getActionEyeList("340500", 102, cb));
		for (String name : codes.keySet()) assertEquals(name, "0", codes.get(name));
		call("unknown method", cb -> actions.getAllActionList("340500", "1001", cb, "/action/none"));
		assertEquals("null", codes.get("unknown method"));
	}
}
