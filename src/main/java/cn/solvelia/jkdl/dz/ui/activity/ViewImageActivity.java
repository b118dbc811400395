/*
 * Shows one image in a DragImageView and closes when the back button is pressed. onCreate reads a
 * tag id and a local path from the launching Intent, then initViews sets up the view. The local
 * file is loaded when the path is non-empty and the file is not empty; otherwise the image is
 * requested from a URL built from the tag id. A layout listener measures the status bar once and
 * passes the usable screen size to the view.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class ViewImageActivity extends BaseActivity{
	/**
	 * Intent extra keys read in initDatas; callers must put the tag id and the path under these
	 * exact names.
	 */
	public static final String EXTRA_TAGID = "extra_tagid";
	public static final String EXTRA_PATH = "extra_path";
	
	private String mTagId;
	private String mPath;
	//当前手机的状态栏高度
	private int mStateHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		initDatas();
		initViews();
	}
	
	private void initDatas(){
		mTagId=getIntent().getStringExtra(EXTRA_TAGID);
		mPath = getIntent().getStringExtra(EXTRA_PATH);
	}
	
	private void initViews(){
		View view = null;
		
		view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);
		
		final DragImageView iv = (DragImageView) findViewById(R.id.iv_image);
		iv.setmActivity(mBaseActivity);
		ViewTreeObserver vto = iv.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Zero means the sizes have not been measured yet, so they are set on the first
				// global layout; if frame.top is itself 0, the block runs again on later layouts.
				if (mStateHeight == 0) {
					// 获取状况栏高度
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
					mStateHeight = frame.top;  
					WindowManager manager = getWindowManager();
					// The height given to the view leaves out the status bar: a 1920-pixel display
					// with a 60-pixel top gives setScreen_H 1860.
					iv.setScreen_H(manager.getDefaultDisplay().getHeight() - mStateHeight);  
					iv.setScreen_W(manager.getDefaultDisplay().getWidth());  
				}
			}
		});
		addBroadcastView(iv);
		// Thumbnail bounds are 1.5 times the screen size, so a 1080 by 1920 screen gives 1620 by
		// 2880.
		iv.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity) * 1.5f);//缩略图的宽度和高度  
		iv.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity) * 1.5f);
		iv.setShowType(FileTask.ShowType.NONE);
		// Falls back to the network when the path is missing or FileUtil reports the file as
		// empty, so a zero-length local copy is never passed to the view.
		if(StringUtil.isEmpty(mPath)||FileUtil.isEmptyFile(mPath)){
			iv.requestImage(XxtUtil.getImageUrl(mTagId, false));
		}else{
			iv.requestImage(mPath,"");
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
}
