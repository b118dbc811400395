/*
 * Sends GET and form POST requests through one shared Apache HttpClient and returns the response
 * body as a string. Both entry points check the network first, build the request and hand it to
 * execute. execute adds the headers, runs the request and reads the body as UTF-8 when the status
 * is 200. Failure paths all go through errorResult, so callers get JSON text with success false
 * and wserror true instead of an exception or null.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import android.content.Context;
import android.util.Log;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * httpclient --------------- 业务服务(Java)通信
 * <p>
 * 成功时返回服务端的原始JSON；失败（无网络、状态码不是200、异常）时返回
 * {"success":false,"wserror":true,"msg":"..."}。
 */
public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";

	/**
	 * One client is built when the class loads and is reused by every request, so its settings
	 * come from HttpClientForPlatformUtil.
	 */
	private static HttpClient httpClient = HttpClientForPlatformUtil.getHttpClient();

	/**
	 * get方式，参数已在url中
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            地址
	 * @param headers
	 *            头
	 * @return JSON字符串
	 */
	public static String doGet(Context context, String url,
			Map<String, String> headers) {
		// Without a network, this returns the error JSON before any request is built.
		if (!SystemInfoUtil.isNetworkAvailable(context)) {
			return errorResult(context.getString(R.string.unavailable_network));
		}
		Log.i(TAG, url);
		HttpGet httpGet = new HttpGet(url);
		return execute(context, httpGet, headers);
	}

	/**
	 * post方式传递参数
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            地址
	 * @param paramsMap
	 *            参数
	 * @param headers
	 *            头
	 * @return JSON字符串
	 */
	public static String doPost(Context context, String url,
			Map<String, String> paramsMap, Map<String, String> headers) {
		if (!SystemInfoUtil.isNetworkAvailable(context)) {
			return errorResult(context.getString(R.string.unavailable_network));
		}
		Log.i(TAG, url);
		HttpPost httpPost = new HttpPost(url);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (paramsMap != null) {
				// Parameters are added in the map's iteration order. A null map sends an empty
				// form.
				for (String key : paramsMap.keySet()) {
					params.add(new BasicNameValuePair(key, paramsMap.get(key)));
				}
			}
			// Sent as a URL-encoded form body in UTF-8. An encoding failure returns the service
			// error JSON without contacting the server.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			return errorResult(context.getString(R.string.service_exception));
		}
		return execute(context, httpPost, headers);
	}

	private static String execute(Context context, HttpRequestBase request,
			Map<String, String> headers) {
		try {
			if (headers != null) {
				// setHeaders replaces any headers already on the request.
				request.setHeaders(HttpClientForPlatformUtil.assembHead(headers));
			}
			HttpResponse httpResponse = httpClient.execute(request);
			// Only status 200 counts as success. Any other code, including other 2xx codes,
			// becomes the service error JSON.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				Log.i(TAG, strResponse);
				return strResponse;
			} else {
				Log.e(TAG, httpResponse.getStatusLine().toString());
				// Aborting frees the connection held by the unread response.
				request.abort();
				return errorResult(context.getString(R.string.service_exception));
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			request.abort();
			return errorResult(context.getString(R.string.service_exception));
		}
	}

	/**
	 * Builds the failure JSON with fastjson. msg carries the localized text from the string
	 * resources.
	 */
	private static String errorResult(String msg) {
		JSONObject retObj = new JSONObject();
		retObj.put("success", false);
		retObj.put("wserror", true);
		retObj.put("msg", msg);
		return retObj.toJSONString();
	}
}
