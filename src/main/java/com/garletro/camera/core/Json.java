/*
 * Turns a flat String map into JSON text for requests and reads server replies. parseResult pulls
 * out the integer code field. parseCameraListInfo walks a device array and adds each camera not
 * yet in the shared CameraList, starting its connection first and saving it locally when its UID
 * is not yet in the database.
 */
package com.garletro.camera.core;

import com.garletro.camera.CppApplication;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

	// 将参数编码为json字符串，以"["开头的值按数组原样写入
	public static String JSONEncoder(Map<String, String> params) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		Set<Entry<String, String>> sets = params.entrySet();
		Iterator<Entry<String, String>> itor = sets.iterator();
		while (itor.hasNext()) {
			Map.Entry<String, String> elem = itor.next();
			buffer.append("\"" + elem.getKey() + "\"").append(':');
			// A value beginning with [ is inserted raw, so it must already be valid JSON array
			// text; keys are wrapped in quotes but not escaped. For a=x and b=[1] the result is
			// {"a":"x","b":[1]}, in the map's iteration order.
			if (elem.getValue().startsWith("["))
				buffer.append(elem.getValue());
			else
				buffer.append(JSONObject.quote(elem.getValue()));
			if (itor.hasNext())
				buffer.append(',');
		}
		buffer.append("}");
		return buffer.toString();
	}

	// 解析服务器返回结果中的code
	public static int parseResult(String result) {
		// -1 is returned when the text is not JSON or has no integer code field.
		int code = -1;
		try {
			code = new JSONObject(result).getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 用于解析获获取设备列表时json格式的数据
	public static void parseCameraListInfo(String result) {
		try {
			JSONArray device = new JSONArray(result);
			for (int i = 0; i < device.length(); i++) {
				JSONObject js = device.getJSONObject(i);
				// A missing field throws and stops the loop, but cameras from earlier entries stay
				// added.
				String id = js.getString("UID");
				String name = js.getString("DeviceName");
				String password = js.getString("DevicePassword");
				String model = js.getString("ModelName");
				// A camera the process still holds (a new HomeActivity loading again) is not added twice.
				if (CameraList.getInstance().isCameraPresent(id))
					continue;

				CPPCamera camerainfo = new CPPCamera(id, name, password, model,
						CameraList.getInstance()._cameraList.size());
				camerainfo.initConnect();
				CameraList.getInstance()._cameraList.add(camerainfo);
				DatabaseManager dm = new DatabaseManager(
						CppApplication.getAppContext());
				if (!dm.queryUidIsExist(id)) {
					dm.addDevice(name, id, password,
							model);
				} else {
					dm.closeDB();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
