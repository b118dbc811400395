/*
 * Sends requests to the platform server through one shared HttpClient and turns the outcome into a
 * JSON string carrying "success" plus either "data" or "msg". doPost sends the parameters as a
 * UTF-8 form body and doGet appends them URL-encoded to the query string. Both first check network
 * availability, can add client and device fields to the parameters, and attach extra headers
 * through assembHead. Exceptions inside the request are caught and reported in the returned JSON
 * with a localized message instead of being thrown. The client is built once by getHttpClient when
 * the class is initialized.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import android.content.Context;
import android.util.Log;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.Action;
import cn.solvelia.jkdl.dz.data.entity.Action2;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * httpclient --------------- 平台通信
 */
public class HttpClientForPlatformUtil {

	/**
	 * Created during class initialization and shared by both request methods; its thread-safe
	 * connection manager lets several threads run requests at once.
	 */
	private static HttpClient httpClient = getHttpClient();

	/**
	 * post方式传递参数
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            地址
	 * @param paramsMap
	 *            参数
	 * @return JSON字符串
	 */
	public static String doPost(Context context, String url,
			Map<String, String> paramsMap, Map<String, String> headers,
			Boolean isNeedHeadInfo) {
		JSONObject retObj = new JSONObject();
		// Without a network the request is not attempted, and the result carries only the
		// unavailable-network message.
		if (!SystemInfoUtil.isNetworkAvailable(context)) {
			retObj.put("success", false);
			retObj.put("msg",
					context.getString(R.string.unavailable_network));
			return retObj.toJSONString();
		}
		HttpPost httpRequest = new HttpPost(url);
		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Adds OS, client version, device id, Android release and model, writing into the
			// caller's map when one is passed and overwriting any keys with the same names.
			if (isNeedHeadInfo) {
				if (paramsMap == null) {
					paramsMap = new HashMap<String, String>();
				}
				paramsMap.put("OS", "2");
				paramsMap.put("ClientVer", AppInfoUtil.getVersionName(context));
				paramsMap.put("DevID", SystemInfoUtil.getDeviceId(context));
				paramsMap.put("DevVer", android.os.Build.VERSION.RELEASE);
				paramsMap.put("DevType", android.os.Build.MODEL);
			}
			if (paramsMap != null && paramsMap.size() > 0) {
				for (String str : paramsMap.keySet()) {
					System.out.println(str + paramsMap.get(str));
					params.add(new BasicNameValuePair(str, paramsMap.get(str)));
				}

			}
			// Parameters go as an application/x-www-form-urlencoded body in UTF-8; with no
			// parameters the body is empty.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			if (headers != null) {
				httpRequest.setHeaders(assembHead(headers));
			}

			// Blocks the calling thread until a response arrives or a timeout set in getHttpClient
			// expires.
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");

				JSONObject json = JSONObject.parseObject(strResponse);

				// The server marks success with code "0", and its data field is passed on as a
				// string; otherwise the header's errreason becomes msg.
				if ("0".equals(json.getString("code"))) {
					retObj.put("success", true);
					retObj.put("data", json.getString("data"));

				} else {
					retObj.put("success", false);
					JSONObject jsonheader = json.getJSONObject("header");
					retObj.put("msg", jsonheader.getString("errreason"));
				}
			} else {
				Log.e("net_error", httpResponse.getStatusLine().toString());
				// The unread response entity keeps its pooled connection busy, so the request is
				// aborted to release it.
				httpRequest.abort();
				retObj.put("success", false);
				retObj.put("msg",
						context.getString(R.string.service_exception));
			}
		} catch (ClientProtocolException e) {
			Log.e("net_error", e.getMessage().toString());
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		} catch (IOException e) {
			Log.e("net_error", e.getMessage().toString());
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		} catch (Exception e) {
			Log.e("net_error", e.getMessage().toString());
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		}

		return retObj.toJSONString();
	}

	/**
	 * get方式传递参数
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            地址
	 * @param paramsMap
	 *            参数
	 * @return JSON字符串
	 */
	public static String doGet(Context context, String url,
			Map<String, String> paramsMap, Map<String, String> headers,
			Boolean isNeedHeadInfo) {
		JSONObject retObj = new JSONObject();
		if (!SystemInfoUtil.isNetworkAvailable(context)) {
			retObj.put("success", false);
			retObj.put("msg",
					context.getString(R.string.unavailable_network));
			return retObj.toJSONString();
		}

		try {

			if (isNeedHeadInfo) {
				if (paramsMap == null) {
					paramsMap = new HashMap<String, String>();
				}
				paramsMap.put("OS", "2");
				paramsMap.put("ClientVer", AppInfoUtil.getVersionName(context));
				paramsMap.put("DevID", SystemInfoUtil.getDeviceId(context));
				paramsMap.put("DevVer", android.os.Build.VERSION.RELEASE);
				paramsMap.put("DevType", android.os.Build.MODEL);
			}
			// Builds the query string from non-null values, URL-encoding values but not keys and
			// putting & before each following key. Example: a=1 and b="x y" give url?a=1&b=x+y, in
			// the map's iteration order.
			if (paramsMap != null && paramsMap.size() > 0) {
				url += "?";
				Set<String> key = paramsMap.keySet();
				for (Iterator<String> i = key.iterator(); i.hasNext();) {
					String s = i.next();
					if (paramsMap.get(s) != null) {
						try {
							url += s + "="
									+ URLEncoder.encode(paramsMap.get(s),"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (i.hasNext())
							url += "&";
					}

				}
			}
			Log.e("plaform url", url);
			HttpGet httpGet = new HttpGet(url);
			if (headers != null) {
				httpGet.setHeaders(assembHead(headers));
			}

			HttpResponse httpResponse = httpClient.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResponse = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");

				Log.e("plaform response", strResponse);
				// The body can arrive wrapped in an XML declaration and a string element; removing
				// those wrappers leaves the JSON text to parse.
				strResponse = strResponse
						.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
								"")
						.replace(
								"<string xmlns=\"http://tempurl.org\">",
								"")
						.replace("</string>", "");
				JSONObject json = JSONObject.parseObject(strResponse);
				if ("0".equals(json.getString("code"))) {
					retObj.put("success", true);
					retObj.put("data", json.getString("data"));

				} else {
					// A capitalised Code/Data pair is also accepted as success.
					if ("0".equals(json.getString("Code"))) {
						retObj.put("success", true);
						retObj.put("data", json.getString("Data"));
					} else {
						retObj.put("success", false);
						// The error text comes from the first of header, Header or message that is
						// present; if none is present, msg is left out.
						if (json.getString("header") != null) {
							retObj.put("msg", ((Action) new Gson()
									.fromJson(json.getString("header"),
											new TypeToken<Action>() {
											}.getType())).getErrreason());
						} else if (json.getString("Header") != null) {
							retObj.put("msg", ((Action2) new Gson()
									.fromJson(json.getString("Header"),
											new TypeToken<Action2>() {
											}.getType())).getErrReason());
						} else if (json.getString("message") != null) {
							retObj.put("msg", json.getString("message"));
						}
					}
				}
			} else {
				Log.e("net_error", httpResponse.getStatusLine().toString());
				retObj.put("success", false);
				retObj.put("msg",
						context.getString(R.string.service_exception));
			}
			// Aborting after each call releases the connection back to the pool whether or not the
			// body was read.
			httpGet.abort();
		} catch (ClientProtocolException e) {
			Log.e("net_error", e.getMessage().toString());
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		} catch (IOException e) {
			Log.e("net_error", e.getMessage().toString());
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		} catch (Exception e) {
			// String.valueOf is used because getMessage may return null.
			Log.e("net_error", String.valueOf(e.getMessage()));
			retObj.put("success", false);
			retObj.put("msg", context.getString(R.string.service_exception));
		}

		return retObj.toJSONString();
	}

	/**
	 * 组装head
	 * 
	 * @param headers
	 * @return Header[]
	 */
	public static Header[] assembHead(Map<String, String> headers) {
		// The array length equals the map size, and entries are filled in key iteration order; an
		// empty map gives an empty array.
		Header[] allHeader = new BasicHeader[headers.size()];
		int i = 0;
		for (String str : headers.keySet()) {
			allHeader[i] = new BasicHeader(str, headers.get(str));
			i++;
		}
		return allHeader;
	}

	/**
	 * 获取httpClient
	 * 
	 * @return
	 */
	public static synchronized HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Connection timeout 100 s, wait for a pooled connection 1 s and socket read timeout 200
		// s, all given in milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
		ConnManagerParams.setTimeout(httpParams, 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 200000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Redirects are followed, and a fixed browser-style user-agent header is sent on each
		// request.
		HttpClientParams.setRedirecting(httpParams, true);

		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);

		SchemeRegistry schReg = new SchemeRegistry();
		// Plain http uses port 80 and https uses port 443 with the default SSL socket factory; no
		// other schemes are registered.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				httpParams, schReg);

		return new DefaultHttpClient(conMgr, httpParams);
	}
}
