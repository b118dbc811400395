/*
 * Decides whether to show a member's latest constitution result or the questionnaire start screen.
 * onCreate records the database directory and calls check. check sends a GET request with the
 * login token and the current member's SN on a new thread, and the reply comes back through
 * handleMessage to getconstitution. If a record exists, getconstitution opens
 * ConstitutionResultActivity with it. Otherwise it loads the layout, and initData makes sure
 * zytzbs.db is present, copying it from raw resources when it cannot be opened, before wiring the
 * buttons. The back key and the back button go home or to the family page, depending on which
 * member is shown.
 */
package cn.solvelia.jkdl.dz.ui.activity.constitution;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.model.ConstitutionModel;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体质判断主页面
 */
public class ConstitutionMainActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(ConstitutionMainActivity.class);

	/**
	 * button
	 */
	private Button btn_back;
	private Button btn_constitution_begin;

	/**
	 * Name of the bundled database file; checkDataBase and copyDataBase join it to DATABASE_PATH
	 * to form the full path they test and write.
	 */
	public static String dbName = "zytzbs.db";
	/**
	 * Directory of the app's databases, ending in a slash so that DATABASE_PATH + dbName is a
	 * complete file path; it must be set before initData runs.
	 */
	private String DATABASE_PATH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is not set here. check() fetches the latest result first, and getconstitution
		// sets the layout only when that request reports no success or returns no record.
		DATABASE_PATH = getDatabasePath(dbName).getParent() + "/";// 与 DatabaseHelperZytzbs 打开的位置一致
		check();
	}

	/**
	 * 判断体质是否存在
	 */
	private void check() {
		// The loading view shown here is dismissed at the start of getconstitution.
		showLoadingView();
		Map<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("token", GlobalManager.getToken(mBaseActivity));
		apiParams.put("sn", getCurrentMember().getSN());
		// The code 1 passed here matches the only case in handleMessage, so the reply is routed to
		// getconstitution.
		Thread t = new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "SelectMaxTimeMedConstitution", apiParams, 1, Constants.HTTP_GET, false));
		t.start();
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		// Any other message code is ignored.
		switch (msg.what) {
		case 1:// 判断体质是否存在结果
			getconstitution(msg);
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到不同的页面
	 * @param msg
	 */
	private void getconstitution(Message msg) {
		dismissLoadingView();
		// The reply is read from the message Bundle under the key result and parsed as a JSON
		// object with success and data fields.
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		if (json.getBooleanValue("success")) {
			// Only the first record is used: its result text and main category become the result
			// and category extras, and forward yes tells ConstitutionResultActivity it was opened
			// from a saved record.
			List<ConstitutionModel> constitution = JSONObject.parseArray(json.getString("data"), ConstitutionModel.class);
			if (constitution.size() > 0) {
				Intent intent = new Intent(mBaseActivity, ConstitutionResultActivity.class);
				intent.putExtra("forward", "yes");
				intent.putExtra("result", constitution.get(0).getResult());
				intent.putExtra("category", constitution.get(0).getMain());
				startActivity(intent);
			} else {
				// An empty list and a failed request both lead to the start screen and the
				// database preparation.
				setContentView(R.layout.activity_constitution_main);
				initData();
			}
		} else {
			setContentView(R.layout.activity_constitution_main);
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		showLoadingView();
		// The check and copy run on a separate thread because the copy streams the whole raw
		// resource to disk.
		new Thread(new Runnable() {
			@Override
			public void run() {
				 boolean dbExist = checkDataBase();
		            if (dbExist) {
		                Log.d(TAG, "db Exist");
		            } else {
		                Log.d(TAG, "db not Exist");
		                try {
		                    copyDataBase();
		                    Log.d(TAG, "do copy");
		                } catch (IOException e) {
		                    Log.d(TAG, "copy error");
		                    // A failed copy becomes an Error, which ends this thread before
		                    // initWidget runs.
		                    throw new Error("Error copying database");
		                }
		            }
				initWidget();
				dismissLoadingView();
			}
		}).start();
	}
    //检查db文件是否存在
    public boolean checkDataBase() {
        // Existence is tested by opening the file read-only. A missing or unopenable file raises
        // SQLiteException, so checkDB stays null and the method returns false. A successful open
        // is closed again at once.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DATABASE_PATH + dbName;
            checkDB = SQLiteDatabase
                    .openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB == null ? false : true;
    }
    //复制raw资源中的db
    public void copyDataBase() throws IOException {
        String databaseFilenames = DATABASE_PATH + dbName;
        File dir = new File(DATABASE_PATH);

        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of DATABASE_PATH must
            // already exist.
            dir.mkdir();
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(databaseFilenames);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }

        InputStream is = getResources().openRawResource(R.raw.zytzbs);
        Log.d(TAG, "is:" + is.toString());
        byte[] buffer = new byte[8192];
        int count = 0;

        try {
            // read returns -1 at the end of the stream, which ends the loop, and each chunk of up
            // to 8192 bytes is written and flushed before the next read. For example, a 20000-byte
            // resource is copied as 8192, 8192 and 3616 bytes.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
                os.flush();
            }
        } catch (IOException e) {

        }

        try {
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/***
	 * 初始化控件以及变量
	 */
	private void initWidget() {
		// These views exist only after setContentView in getconstitution, so initWidget must run
		// after it.
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		btn_constitution_begin = (Button) findViewById(R.id.btn_constitution_begin);
		btn_constitution_begin.setOnClickListener(mOnClickListener);
	}

	/***
	 * 按钮监听事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back: // 跳转到之前的页面
				// For the current member the home screen is brought forward on tab 2, with
				// CLEAR_TOP removing the activities above it; for another family member the caller
				// receives result code 500 instead.
				if (isCurrentMember()) {
					intent = new Intent(ConstitutionMainActivity.this, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tab_num", 2);
					startActivity(intent);
					finish();
				} else {
					intent = new Intent(ConstitutionMainActivity.this, FamilyMainActivity.class);
					setResult(500, intent);
					finish();
				}
				break;
			case R.id.btn_constitution_begin: // 跳转到问卷调查页面
				intent = new Intent(ConstitutionMainActivity.this, ConstitutionQuestionnaireActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same routing as btn_back, so the hardware back key and the on-screen button
		// leave the page the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			if (!isCurrentMember()) {
				intent = new Intent(this, FamilyMainActivity.class);
				setResult(500, intent);
			} else {
				intent = new Intent(this, HomeActivity.class);
				intent.putExtra("tab_num", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
