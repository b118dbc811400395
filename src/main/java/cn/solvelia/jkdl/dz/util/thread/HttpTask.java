/*
 * Runs one request described by an HttpRequest, fills its paired HttpResponse and then broadcasts
 * that response. taskExecute checks the network and sends a GET, or a POST whose body is a file's
 * raw bytes. It stores the body on the response, has the response parse it into the request's
 * entity class, and calls saveDataToDB at the end even after an error. setError records each
 * failure both on the inherited task fields and on the response. onTaskCompleted sends the
 * ACTION_HTTP_REQUEST broadcast with the response as an extra.
 */
package cn.solvelia.jkdl.dz.util.thread;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.UtilConstants;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求任务：请求数据，解析到请求指定的实体类，保存到本地，然后发送广播(3)通知结果
 * 
 */
public class HttpTask extends AsyncTask {

	private Context mContext;
	private HttpRequest mHttpRequest;
	private HttpResponse mHttpResponse;

	/**
	 * 构造方法
	 */
	public HttpTask(Context context, HttpRequest httpRequest, HttpResponse httpResponse) {
		// Keeping the application context means the task holds no reference to the caller's
		// activity and can still broadcast later.
		this.mContext = context.getApplicationContext();
		this.mHttpRequest = httpRequest;
		this.mHttpResponse = httpResponse;
	}

	public HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	@Override
	protected void taskExecute() {
		if (!SystemInfoUtil.isNetworkAvailable(mContext)) {
			// 网络不可用
			setError(TaskError.NETWORK_NOT_OPEN, mContext.getString(R.string.unavailable_network));
		} else {
			String body = null;
			try {
				String url = mHttpRequest.getFullUrl(mContext);
				mHttpResponse.setRequestUrl(url);
				Log.i("http_url", url);
				if (mHttpRequest.getHttpMethod() == HttpRequest.HTTP_METHOD_POST) {
					// The POST body is only the file named by the "filename" parameter.
					body = doPost(url, mHttpRequest.getParams().get("filename"));
				} else {
					body = doGet(url);
				}
			} catch (IOException e) {
				e.printStackTrace();
				body = null;
			}

			// A non-200 status and an I/O error both arrive here as null and are reported as no
			// response. The response string is set to "" rather than null.
			if (body == null || body.length() == 0) {
				// 服务器无返回
				mHttpResponse.setResponseString(body == null ? "" : body);
				setError(TaskError.SERVER_NO_RESPONSE, mContext.getString(R.string.service_exception));
			} else {
				Log.i("http_response", body);
				mHttpResponse.setResponseString(body);
				try {
					// An exception of any kind while parsing is reported as a server data error.
					mHttpResponse.parseResult(mHttpRequest.getBaseEntityClass(), body);
				} catch (Exception e) {
					// 服务器数据异常
					e.printStackTrace();
					setError(TaskError.SERVER_DATA_EXCEPTION, mContext.getString(R.string.service_exception));
				}
			}
		}

		// 无论成功与否都交给返回类保存或处理
		try {
			// This also runs after failures, so saveDataToDB receives responses that carry an
			// error. Its own exceptions are only printed.
			mHttpResponse.saveDataToDB(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onTaskCompleted() {
		// 发送请求完成广播
		Intent intent = new Intent(BroadcastManager.getFullAction(mContext,
				BroadcastManager.ACTION_HTTP_REQUEST));
		// The response travels as an Intent extra, so receivers read the same object type and its
		// error fields.
		intent.putExtra(BroadcastManager.EXTRA_OBJECT, mHttpResponse);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Writes the error both to the fields inherited from AsyncTask and to the response that will
	 * be broadcast.
	 */
	private void setError(TaskError error, String message) {
		mTaskError = error;
		mTaskErrorMessage = message;
		mHttpResponse.setTaskError(error);
		mHttpResponse.setTaskErrorMessage(message);
	}

	/**
	 * GET请求，状态码不是200时返回null
	 */
	private String doGet(String urlStr) throws IOException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlStr).openConnection();
			connection.setConnectTimeout(UtilConstants.HTTP_CONNECT_TIMEOUT_INTERVAL);
			connection.setReadTimeout(UtilConstants.HTTP_READ_TIMEOUT_INTERVAL);
			connection.setRequestMethod("GET");
			// disconnect in the finally block runs only after the body has been read into a string
			// or the read has failed.
			return readResponse(connection);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * POST请求，请求体为文件的内容，状态码不是200时返回null
	 */
	private String doPost(String urlStr, String fileName) throws IOException {
		HttpURLConnection connection = null;
		InputStream fileInput = null;
		try {
			connection = (HttpURLConnection) new URL(urlStr).openConnection();
			connection.setConnectTimeout(UtilConstants.HTTP_CONNECT_TIMEOUT_INTERVAL);
			connection.setReadTimeout(UtilConstants.HTTP_READ_TIMEOUT_INTERVAL);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream output = connection.getOutputStream();
			// With no file name, the body is empty but the request is still sent as a POST.
			if (fileName != null) {
				fileInput = new FileInputStream(fileName);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fileInput.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
			}
			output.flush();
			output.close();
			return readResponse(connection);
		} finally {
			if (fileInput != null) {
				fileInput.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String readResponse(HttpURLConnection connection) throws IOException {
		// Any status other than 200, including other 2xx codes, gives null, which taskExecute
		// reports as no server response.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			Log.e("http_error", "response code " + connection.getResponseCode());
			return null;
		}
		InputStream input = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = input.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		input.close();
		// The bytes are decoded as UTF-8, whatever charset the server declares.
		return bytes.toString("UTF-8");
	}
}
