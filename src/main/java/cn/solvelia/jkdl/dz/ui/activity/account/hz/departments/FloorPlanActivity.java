/*
 * Displays a single floor plan image whose file name comes in the "imgurl" extra. The
 * drag-and-zoom view is set up without a token and given the activity. After the first layout pass
 * it is sized from the visible window frame and the title bar height. It then fetches the image
 * from a fixed server path followed by that file name.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class FloorPlanActivity extends BaseActivity {

	private Button btn_back;
	String imgurl;
	String Id;
	/**
	 * Screen top to title bar bottom. Zero means not measured, which lets the layout listener size
	 * the view only once.
	 */
	private int mStateHeight;
	private RelativeLayout rlTitle;
	private DragImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplan);
		imgurl = getIntent().getStringExtra("imgurl");
		Id = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showImageView();
	}

	private void showImageView() {
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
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
				// The listener runs on every layout change, and this check keeps the size from
				// being reset after the first pass.
				if (mStateHeight == 0) {
					Rect frame = new Rect();
					// 应用区域
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							frame);
					if (mStateHeight == 0) {
						// 状态栏的高度
						mStateHeight = frame.top + rlTitle.getHeight();
						WindowManager manager = getWindowManager();
						// The view gets the display height minus the status area and the title
						// bar. Example: on a 1280-high display with a frame top of 40 and a title
						// of 80, it gets 1160.
						iv.setScreen_H(manager.getDefaultDisplay().getHeight()
								- mStateHeight);
						iv.setScreen_W(manager.getDefaultDisplay().getWidth());

					}
				}

			}
		});

		addBroadcastView(iv);
		// The thumbnail bounds are 1.5 times the screen dimensions; a 720-pixel width gives 1080.
		iv.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity) * 1.5f);
		iv.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity) * 1.5f);
		iv.setReload(true);

		// The file name from the intent is appended to the fixed image directory, so imgurl must
		// be a bare file name or a relative path.
		iv.requestImage("http://app.hospital.example:8000/Hosintro/images/" + imgurl);
	}

	private void initData() {
		showImageView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
