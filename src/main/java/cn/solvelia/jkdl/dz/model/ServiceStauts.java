/*
 * Keeps two String fields and converts them to and from JSON text with org.json.
 */
package cn.solvelia.jkdl.dz.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备中心服务器状态信息
 * 
 * @ClassName: ServiceStauts
 * 
 */
public class ServiceStauts {

	private String sn;
	private String opatDate;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOpatDate() {
		return opatDate;
	}

	public void setOpatDate(String opatDate) {
		this.opatDate = opatDate;
	}

	/**
	 * @Title: jsonToString
	 * @Description: 将对象转化成json字符串
	 * @return String
	 * @throws JSONException
	 */
	public String jsonToString() throws JSONException {
		// put with a null value leaves that key out, so an unset field is missing from the output.
		JSONObject data = new JSONObject();
		data.put("sn", sn);
		data.put("opatDate", opatDate);
		return data.toString();
	}

	/**
	 * @Title: parseEntity
	 * @Description: 从json字符串读取非空字段到对象
	 * @param dataString json字符串
	 * @throws JSONException
	 */
	public void parseEntity(String dataString) throws JSONException {
		JSONObject data = new JSONObject(dataString);
		// isNull is true for a missing key or a JSON null, and then the field keeps its old value,
		// so parsing {"sn":"A1"} changes only sn.
		if (!data.isNull("sn")) {
			sn = data.getString("sn");
		}
		if (!data.isNull("opatDate")) {
			opatDate = data.getString("opatDate");
		}
	}
}
