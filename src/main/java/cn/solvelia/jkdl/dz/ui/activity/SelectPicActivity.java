/*
 * Gets a picture from the camera or the gallery, sends it through a crop step and returns the
 * cropped Bitmap to the caller. The three request codes chain the steps: a TAKE_PHOTO or PHOTOS
 * result launches the crop with CROP_IMAGE, and the CROP_IMAGE result sets RESULT_OK and finishes.
 * Tapping cancel or the rl view closes the screen without a result.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.android.ComponentInteractive;
import cn.solvelia.jkdl.dz.util.manager.ShareUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.io.File;

/**
 * <p>选择图片</p>
 */
public class SelectPicActivity extends BaseActivity {
    /**
     * The three codes are distinct, so onActivityResult can tell which step has just returned.
     */
    public static final int TAKE_PHOTO = 1;//拍照
    public static final int PHOTOS = 2;//选照片
    public static final int CROP_IMAGE = 3;//裁剪
    
    /**
     * Despite its name, this extra carries the cropped Bitmap itself, not a file path.
     */
    public static final String EXTRA_PHOTO_PATH = "extra_photo_path";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        initView();
    }
    
    private void initView() {
        View v = findViewById(R.id.rl);
        v.setOnClickListener(mOnClickListener);
        v = findViewById(R.id.btn_take_photo);
        v.setOnClickListener(mOnClickListener);
        v = findViewById(R.id.btn_pick_photo);
        v.setOnClickListener(mOnClickListener);
        v = findViewById(R.id.btn_cancel);
        v.setOnClickListener(mOnClickListener);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out of the camera, is ignored
        // and this screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:// 拍照
                    // The camera result is read from the file path that ShareUtil supplies, not
                    // from the returned Intent.
                    String fileName = ShareUtil.getCameraPhotoPath(mBaseActivity);
                    ComponentInteractive.cropPic(mBaseActivity, Uri.fromFile(new File(fileName)), CROP_IMAGE);
                    break;
                case PHOTOS:// 选照片
                    if (data != null) {
                        ComponentInteractive.cropPic(mBaseActivity, data.getData(), CROP_IMAGE);
                    }
                    break;
                case CROP_IMAGE:// 图片处理完毕
                    if (data != null) {
                        // The crop step returns its image as a Parcelable under the "data" extra.
                        Bitmap photo = data.getExtras().getParcelable("data");
                        
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_PHOTO_PATH, photo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                    }
                    break;
            }
        }
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    ComponentInteractive.launchCamera(mBaseActivity, TAKE_PHOTO);
                    break;
                case R.id.btn_pick_photo:
                    ComponentInteractive.launchPhoto(mBaseActivity, PHOTOS);
                    break;
                case R.id.btn_cancel:
                // cancel and rl both fall through to finish().
                case R.id.rl:
                    finish();
                    break;
            }
        }
    };
}
