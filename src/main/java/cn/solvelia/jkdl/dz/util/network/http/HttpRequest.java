/*
 * Describes one request: the method, host, path, query parameters, the BaseEntity subclass to
 * parse the reply into, and whether device info is added. getFullUrl joins the chosen host with
 * the path and appends every parameter as a URL-encoded query string.
 */
package cn.solvelia.jkdl.dz.util.network.http;

import android.content.Context;
import android.os.Build;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 请求数据
 *
 */
public class HttpRequest {

	//get方法
	public static final int HTTP_METHOD_GET = 1;
	//post方法
	public static final int HTTP_METHOD_POST = 2;
	//HTTP 请求方法
	protected int mHttpMethod = HTTP_METHOD_GET;
	
	//是否使用新接口地址
	private boolean newIntface=false;
	
	
	//主机地址
	protected String mHostAddress = Constants.HOST_ADDRESS1;
	//新接口地址
	protected String mNewHostAddress = Constants.MNEWHOSTADDRESS;
	//请求URL地址
	protected String mUrl = "";
	//请求参数
	protected Map<String, String> mParams = new HashMap<String, String>();
	//基本实体类
	protected Class<? extends BaseEntity> mBaseEntityClass;
	//是否需要头部信息
	protected boolean mNeedHeadInfo = true;
	
	
	
	/**
	 * 构造方法
	 */
	public HttpRequest() {
		
	}
	
	public int getHttpMethod() {
		return mHttpMethod;
	}

	public void setHttpMethod(int httpMethod) {
		this.mHttpMethod = httpMethod;
	}

	public void setNewIntface(boolean newIntface) {
		this.newIntface = newIntface;
	}

	public String getHostAddress() {
		return mHostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.mHostAddress = hostAddress;
	}

	public String getNewHostAddress() {
		return mNewHostAddress;
	}
	
	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public void setParams(Map<String, String> params) {
		this.mParams = params;
	}

	public Class<? extends BaseEntity> getBaseEntityClass() {
		return mBaseEntityClass;
	}

	public void setBaseEntityClass(Class<? extends BaseEntity> baseEntityClass) {
		this.mBaseEntityClass = baseEntityClass;
	}

	public boolean isNeedHeadInfo() {
		return mNeedHeadInfo;
	}

	public void setNeedHeadInfo(boolean needHeadInfo) {
		this.mNeedHeadInfo = needHeadInfo;
	}

	/**
	 * 获取请求数据Url地址
	 */
	public String getFullUrl(Context context) throws UnsupportedEncodingException {
		
		String fullUrl = "";
		
		//优先选择新接口地址
		if(newIntface){
			// newIntface picks mNewHostAddress over mHostAddress; the path in mUrl is appended as
			// is, with no separator added.
			fullUrl = getNewHostAddress() + getUrl();
		}else{
			fullUrl = getHostAddress() + getUrl();
		}
		
		Map<String, String> params = getParams();
		// The five device entries go into the same map getParams returns, so they stay in mParams
		// after this call and a later call overwrites them with fresh values.
		if(isNeedHeadInfo()) {
			params.put("OS", "2");
			params.put("ClientVer", AppInfoUtil.getVersionName(context));
			params.put("DevID", SystemInfoUtil.getDeviceId(context));
			params.put("DevVer", Build.VERSION.RELEASE);
			params.put("DevType", Build.MODEL);
		}
		
		// With no parameters at all, the URL gets no trailing question mark.
		if(params != null && params.size() > 0) {
			fullUrl += "?";
			
			Set<String> keySet = params.keySet();
			Iterator<String> iterator = keySet.iterator();
			// Keys come in HashMap order, which is unspecified, so parameter order in the URL can
			// differ from insertion order.
			while(iterator.hasNext()) {
				String key = iterator.next();
				// Only values are encoded, in UTF-8 form encoding, so a value "a b&c" becomes
				// a+b%26c while keys go in unchanged; path /list with {Page=1} and no head info
				// gives host + "/list?Page=1".
				fullUrl += key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
				if (iterator.hasNext()) {
					fullUrl += "&";
				}
			}
		}
		
		
		
		return fullUrl;
	}
}
