/*
 * Parses a JSON object of order-query fields into public string fields, one per key of the same
 * name. PayMainActivity and UnionPayActivity each create one, call parseEntity with the reply's
 * data string and read TransState to choose which message to show.
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class OrderEntity extends BaseEntity implements Serializable {
	public String OrderTime;
	public String OrderDate;
	public String MerOrderId;
	public String TimeType;
	public String MerId;
	public String MerTermId;
	public String TransId;
	/**
	 * Both activities compare this to "1" and "2" to pick the success and failure messages.
	 */
	public String TransState;
	public String RefId;
	public String LiqDate;
	public String TransAmt;
	public String Reserve;
	public String RespCode;
	public String RespMsg;
	public String Signature;
	
	/**
	 * Every key is optional. A missing key or a JSON null leaves the field untouched, so it stays
	 * null on a fresh object and keeps its earlier value on a reused one. Text that is not a JSON
	 * object makes the constructor throw JSONException before any field is set.
	 */
	@Override
	public void parseEntity(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("OrderTime")) {
			OrderTime = jsonObject.getString("OrderTime");
		}
		if (!jsonObject.isNull("OrderDate")) {
			OrderDate = jsonObject.getString("OrderDate");
		}
		if(!jsonObject.isNull("MerOrderId")){
			MerOrderId = jsonObject.getString("MerOrderId");
		}
		if(!jsonObject.isNull("TimeType")){
			TimeType = jsonObject.getString("TimeType");
		}
		if(!jsonObject.isNull("MerId")){
			MerId = jsonObject.getString("MerId");
		}
		if(!jsonObject.isNull("MerTermId")){
			MerTermId = jsonObject.getString("MerTermId");
		}
		if(!jsonObject.isNull("TransId")){
			TransId = jsonObject.getString("TransId");
		}
		if(!jsonObject.isNull("TransState")){
			TransState = jsonObject.getString("TransState");
		}
		if(!jsonObject.isNull("RefId")){
			RefId = jsonObject.getString("RefId");
		}
		if(!jsonObject.isNull("LiqDate")){
			LiqDate = jsonObject.getString("LiqDate");
		}
		if(!jsonObject.isNull("TransAmt")){
			TransAmt = jsonObject.getString("TransAmt");
		}
		if(!jsonObject.isNull("Reserve")){
			Reserve = jsonObject.getString("Reserve");
		}
		if(!jsonObject.isNull("RespCode")){
			RespCode = jsonObject.getString("RespCode");
		}
		if(!jsonObject.isNull("RespMsg")){
			RespMsg = jsonObject.getString("RespMsg");
		}
		if(!jsonObject.isNull("Signature")){
			Signature = jsonObject.getString("Signature");
		}
		
	}
}
