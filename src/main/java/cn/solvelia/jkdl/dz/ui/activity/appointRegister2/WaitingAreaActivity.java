/*
 * Shows the guide picture for a waiting area. It first fetches the picture name for the hzqy value
 * in the intent, then displays the picture in a draggable image view. onCreate wires the back
 * button and starts a background GET to GetTreatmentPos. handleMessage takes PICPATH from the
 * reply's data and calls showImageView. That method sizes the view to the screen area below the
 * status and title bars and requests the image from Constants.HZQY plus the name.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 功能：候诊区指南图。
 */
public class WaitingAreaActivity extends BaseActivity implements View.OnClickListener{
	private Button btnBack;
	private RelativeLayout rlTitle;
	/**
	 * 图像展示控件
	 */
	private DragImageView iv;
	/**
	 * 状态栏与标题栏高度
	 */
	private int mStateHeight;
	/**
	 * Set only from PICPATH in handleMessage, just before showImageView uses it to build the image
	 * address.
	 */
	private String img_name;
	private String img_url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitingarea);
		initView();
		initData();
		// Runs after initView, so the views are already bound when the reply reaches handleMessage
		// and showImageView.
		getImageName();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		iv = (DragImageView) findViewById(R.id.iv_image);
	}

	private void initData() {
		btnBack.setOnClickListener(this);
	}

	private void getImageName() {
		showLoadingView();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hzqy", getIntent().getStringExtra("hzqy"));
		Thread thread = new Thread(new BaseActivity.HttpForPlatformRunnable(
				Constants.HOST_DL_PT + "GetTreatmentPos", params,
				1, Constants.HTTP_GET, false));
		thread.start();
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		switch (msg.what) {
		case 1:
			// The loading view is dismissed before parsing. A missing result, bad JSON or missing
			// data then ends in the catch, and the picture is simply not shown.
			dismissLoadingView();
			try {
				String result = b.get("result").toString();
				JSONObject json = JSON.parseObject(result);
				if (json.getBooleanValue("success")) {
					String data = json.getString("data");
					JSONObject jData = JSON.parseObject(data);
					img_name = jData.getString("PICPATH");
					showImageView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/** 显示图片*/
	private void showImageView() {
		iv.setNeedToken(false);
		//大图展示
		iv.setShowType(FileTask.ShowType.NONE);
		iv.setmActivity(mBaseActivity);
		ViewTreeObserver vto = iv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// mStateHeight starts at 0, so the sizes are measured once, on the first layout
				// pass that runs this check. It adds the visible frame's top (the status bar) to
				// the title bar height. For example, a 1920 display with a 60 status bar and a 120
				// title bar gives an image height of 1920 - 180 = 1740.
				if (0 == mStateHeight) {
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					WindowManager wm = getWindowManager();
					mStateHeight = frame.top + rlTitle.getHeight();
					iv.setScreen_H(wm.getDefaultDisplay().getHeight() - mStateHeight);
					iv.setScreen_W(wm.getDefaultDisplay().getWidth());
				}
			}
		});
		addBroadcastView(iv);
		
		//max应该是本图片的实际宽高,暂时乘以1.5倍
		iv.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity) * 1.5f);
		iv.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity) * 1.5f);
		//注意listview中必须执行此方法
		iv.setReload(true);
		// The request address is the HZQY constant with the PICPATH name appended directly, with
		// no separator added here.
		iv.requestImage(Constants.HZQY + img_name);
	}
}
