/*
 * Shows a hospital guide image. On creation it fetches the guide list with id "0" on a background
 * thread, and the reply comes back through handleMessage under what code 1. The parsed entries are
 * kept in mdepartments, and the imgurl of the first entry names the image that the drag-and-zoom
 * view loads. The view's usable height is measured once, after the first layout pass. The floor
 * button opens FloorActivity with id "3".
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentsActivity extends BaseActivity {

	private final String TAG = "DepartmentsActivity";
	private TextView tv_title;
	private RelativeLayout rlTitle;
	private Button btn_back, btn_lc;
	/**
	 * Filled from the "data" array of the guide reply, but only element 0 is used, for the image.
	 * It is created in initData, which onCreate runs right after initView has started the request.
	 */
	private List<Departments> mdepartments;
	/**
	 * Distance from the top of the screen to the bottom of the title bar. Zero means not yet
	 * measured, so the layout listener sizes the image view only once.
	 */
	private int mStateHeight;
	private DragImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplan);
		initView();
		initData();
	}

	private void initView() {
		btn_lc = (Button) findViewById(R.id.btn_lc);
		btn_lc.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title.setText("科室导航");
		findViewById(R.id.btn_lc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, FloorActivity.class);
				intent.putExtra("id", "3");
				startActivity(intent);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		iv = (DragImageView) findViewById(R.id.iv_image);

		showLoadingView();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", "0");
		// The 1 passed here is the what value that handleMessage switches on, so the two must stay
		// in step.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SZService.svc/HospitalGuide", paramsMap, 1,
				Constants.HTTP_GET, false)).start();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dismissLoadingView();
			Bundle b = msg.getData();
			Log.d(TAG, b.getString("result"));
			JSONObject retObj = JSONObject.parseObject(b.getString("result"));
			if (retObj.getBooleanValue("success")) {
				// A "[]" payload leaves the old entries in place, and addAll then adds nothing.
				// Any other payload clears the list first, so the new entries replace the old
				// ones.
				if (!retObj.getString("data").equals("[]")) {
					mdepartments.removeAll(mdepartments);
				}

				List<Departments> mResarticles;// 科室列表

				mResarticles = JSON.parseArray(retObj.getString("data"),
						Departments.class);
				mdepartments.addAll(mResarticles);
				// showImageView reads element 0, so it is called only when at least one entry is
				// present.
				if (!mdepartments.isEmpty())
					showImageView();
			}
			break;

		}
	}

	private void showImageView() {
		iv = (DragImageView) findViewById(R.id.iv_image);
		iv.setNeedToken(false);
		iv.setShowType(FileTask.ShowType.NONE);
		iv.setmActivity(mBaseActivity);
		/* 要确保iv_image已经加载完，否则获取不到宽高 */

		/* 这种方法是在 View 树发现改动或者View 树中 View 的可视状态发现改变时开始回调 */
		ViewTreeObserver vto = iv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout fires on every layout change, and this check limits the
				// measurement to the first pass. Example: a frame top of 50 and a title bar of 96
				// on a 1920-pixel-high display give the view 1920 - 146 = 1774 pixels.
				if (mStateHeight == 0) {
					Rect frame = new Rect();
					// 应用区域
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							frame);
					if (mStateHeight == 0) {
						// 状态栏的高度
						WindowManager manager = getWindowManager();
						mStateHeight = frame.top + rlTitle.getHeight();
						iv.setScreen_H(manager.getDefaultDisplay().getHeight()
								- mStateHeight);
						iv.setScreen_W(manager.getDefaultDisplay().getWidth());

					}
				}
			}
		});

		addBroadcastView(iv);
		// The thumbnail limits are 1.5 times the screen size, so a screen 1080 pixels wide gives
		// 1620.
		iv.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity) * 1.5f);
		iv.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity) * 1.5f);
		iv.setReload(true);

		// The full image address is the image host base, then "Hosintro/images/", then the first
		// entry's file name.
		iv.requestImage(Constants.HOST_ADDRESS_yyjs + "Hosintro/images/"
				+ mdepartments.get(0).imgurl);

	}

	private void initData() {
		mdepartments = new ArrayList<Departments>();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
