/*
 * An image view that loads its picture through ImageManager and can draw download progress over
 * it. requestImage copies the view's settings into an ImageTask, keeps that task as current, and
 * shows the bitmap at once if ImageManager returns one. Otherwise notifyBroadcast updates the
 * view: code 1 fetches the image again from memory for a matching task, and code 2 copies progress
 * and status and redraws. onDraw fetches a recycled bitmap again and, while the task is waiting or
 * downloading, draws either a text label or a spinning bitmap.
 */
package cn.solvelia.jkdl.dz.util.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

public class DynamicImageView extends ImageView implements BroadcastListener {
	private Context mContext;
	
	private ImageTask mImageTask; //下载任务
	
	private int mFixWidth; //固定宽度
	
	private Bitmap mSrcBitmap; //图片
	
	private float mProgressTextSize; //字体大小
	
	private Paint mPaint = new Paint(); //画笔
	
	/**
	 * The spinner angle, advanced by 36 degrees on each frame.
	 */
	private int mDegree; //角度

	private RectF mRectF = new RectF();
	
	/**
	 * Static, so a single decoded spinner bitmap is shared by every instance.
	 */
	private static Bitmap mBitmapProgress;
	
	private boolean mNeedToken = true; //是否需要token
	private FileTask.ShowType mShowType = FileTask.ShowType.NONE; //显示风格，有文字、转圈、不显示
	private ImageTask.GetType mGetType = ImageTask.GetType.INTERNET; //获取机制
	private ImageTask.ImageType mImageType = ImageTask.ImageType.NORMAL; //图片样式
	private boolean mReload = false; //重新加载
	private float mAngle = 0.04f;
	private float mThumbnailWidth = 150;
	private float mThumbnailHeight = 150;
	
	public Bitmap getSrcBitmap() {
		return mSrcBitmap;
	}

	public boolean isNeedToken() {
		return mNeedToken;
	}

	public void setNeedToken(boolean needToken) {
		this.mNeedToken = needToken;
	}

	public int getFixWidth() {
		return mFixWidth;
	}

	public void setFixWidth(int fixWidth) {
		this.mFixWidth = fixWidth;
	}

	public void setShowType(FileTask.ShowType showType) {
		this.mShowType = showType;
	}

	public void setGetType(ImageTask.GetType getType) {
		this.mGetType = getType;
	}

	public void setImageType(ImageTask.ImageType imageType) {
		this.mImageType = imageType;
	}

	public void setReload(boolean reload) {
		this.mReload = reload;
	}

	public void setAngle(float angle) {
		this.mAngle = angle;
	}

	public void setThumbnailWidth(float _width) {
		this.mThumbnailWidth = _width;
	}
	public void setThumbnailHeight(float _height) {
		this.mThumbnailHeight = _height;
	}
	public DynamicImageView(Context context) {
        this(context, null);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化
        init(context);
    }
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		
		// The text size in pixels, taken from the size10 dimension. It also scales the label's
		// background box in drawTextProgress.
		mProgressTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.size10);
		
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true); //抗锯齿
		mPaint.setTextSize(mProgressTextSize);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//回收图片
		if (mBitmapProgress != null && !mBitmapProgress.isRecycled()) {
			// Any instance detaching drops the shared reference. The others decode it again on
			// their next draw.
			mBitmapProgress = null;
		}
	}
	
	
	public void requestImage(String _url) {
		// A url that StringUtil.isEmpty rejects is ignored, and the current task and bitmap are
		// left as they were.
		if (!StringUtil.isEmpty(_url)) {
			ImageTask task = new ImageTask(_url); //设置下载路径
			requestImage(task);
		}
	}
	public void requestImage(String _path, String _fileName) {
		if (!StringUtil.isEmpty(_path)) {
			ImageTask task = new ImageTask(_path, _fileName);
			// The field is changed only for this request, then the previous type is restored.
			ImageTask.GetType previousType = mGetType;
			mGetType = ImageTask.GetType.FILE; //硬盘
			requestImage(task);
			mGetType = previousType;
		}
	}
	
	/**
	 * Settings are read from the fields when this is called, so setters must run before
	 * requestImage to affect the request. When ImageManager returns null, mSrcBitmap becomes null
	 * while the old image stays on screen; a later code-1 broadcast for this task fills it in.
	 */
	private void requestImage(ImageTask task) {
		if (task != null) {
			//设置任务信息
			task.setGetType(mGetType); //获取类型
			task.setReload(mReload); //是否重新加载
			task.setAngle(mAngle);
			task.setThumbnailWidth(mThumbnailWidth);
			task.setThumbnailHeight(mThumbnailHeight);
			
			task.setImageType(mImageType);
			task.setShowType(mShowType);
			task.setNeedToken(mNeedToken);
			task.setFixWidth(mFixWidth);
			mImageTask = task;
			//获取图片
			mSrcBitmap = ImageManager.requestImage(mContext, task);
			if (mSrcBitmap != null) {
				//直接显示
				setImageBitmap(mSrcBitmap);
			}
		}
	}
	
	/**
	 * With mImageTask cleared, broadcasts for the old task are ignored and progress is no longer
	 * drawn.
	 */
	public void setImageBitmapNull() {
		mImageTask = null;
		setImageBitmap(null);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//图片被回收
		if (mSrcBitmap != null && mSrcBitmap.isRecycled()) {
			if (mImageTask == null) {
				return;
			} else {
				//重新获取图片
				getImage();
			}
		}
		//图片显示
		super.onDraw(canvas);

		if (mShowType != FileTask.ShowType.NONE) {
			if (mImageTask != null) {
				if (mImageTask.getFileTaskStatus() == FileTask.FileTaskStatus.WAITING //等待状态
						|| mImageTask.getFileTaskStatus() == FileTask.FileTaskStatus.DOWNLOADING //下载中状态
						) {
					if (mShowType == FileTask.ShowType.TEXT) { //显示文字
						drawTextProgress(canvas);
					} else {
						canvas.save();
						int x = getWidth() / 2;
						int y = getHeight() / 2;
						// Each frame adds 36 degrees modulo 360, so ten frames make a full turn;
						// at 60 ms per frame that is about 0.6 s per turn.
						mDegree += 36;
						mDegree = mDegree % 360;

						//以视图中央为中心旋转
						canvas.rotate(mDegree, x, y);
						//解析图片
						if (mBitmapProgress == null || mBitmapProgress.isRecycled()) {
							// Decoded only when needed, because onDetachedFromWindow in any
							// instance may have cleared the shared reference.
							mBitmapProgress = BitmapFactory.decodeResource(getResources(), R.drawable.widget_loadding);
						}
						// Offsets by half the bitmap's size so it is centred on the view.
						canvas.drawBitmap(mBitmapProgress, x - mBitmapProgress.getWidth() / 2, y - mBitmapProgress.getHeight() / 2, mPaint);
						
						canvas.restore();
						//下一帧
						postInvalidateDelayed(60);
					}
				}
			}
		}
	}
	
	/**
	 * 重新获取图片
	 */
	private void getImage() {
		// Works on a copy, so the stored task keeps its own get type and reload flag. The copy
		// asks only the RAM source and never forces a reload.
		ImageTask task = mImageTask.copy();
		task.setGetType(ImageTask.GetType.RAM);
		task.setReload(false);
		//获取图片
		mSrcBitmap = ImageManager.requestImage(mContext, task);
		//显示图片
		setImageBitmap(mSrcBitmap);
	}
	
	private void drawTextProgress(Canvas canvas) {
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		//文字颜色
		mPaint.setColor(mContext.getResources().getColor(R.color.div_text_color));
		//背景区域
		mRectF.set(x - mProgressTextSize * 1.2f, y - mProgressTextSize*1.7f, x + mProgressTextSize * 1.2f, y + mProgressTextSize * 0.7f);
		if (mImageTask.getFileTaskStatus() == FileTask.FileTaskStatus.WAITING) {
			String waitingString = mContext.getString(R.string.div_waiting);
			mPaint.setColor(mContext.getResources().getColor(R.color.div_bg_color));
			//绘制圆角矩形
			canvas.drawRoundRect(mRectF, 3, 3, mPaint);
			mPaint.setColor(mContext.getResources().getColor(R.color.div_text_color));
			canvas.drawText(waitingString, x, y, mPaint);
			
		} else if (mImageTask.getFileTaskStatus() == FileTask.FileTaskStatus.DOWNLOADING) {
			// Progress is appended with a percent sign, so 42 gives "42%" inside the
			// div_downloading string.
			String downloadingString = mContext.getString(R.string.div_downloading, mImageTask.getProgress() + "%");
			mPaint.setColor(mContext.getResources().getColor(R.color.div_bg_color));
			//绘制圆角矩形
			canvas.drawRoundRect(mRectF, 3, 3, mPaint);
			mPaint.setColor(mContext.getResources().getColor(R.color.div_text_color));
			canvas.drawText(downloadingString, x, y, mPaint);
		}
	}

	@Override
	public void notifyBroadcast(Message _msg) {
		switch (_msg.what) {
			case 1:
				ImageTask task = (ImageTask) _msg.obj;
				// ImageTask equality decides whether the broadcast belongs to this view, so every
				// view holding an equal task fetches the image again.
				if (mImageTask != null && mImageTask.equals(task)) { //相同
					//重新获取图片
					getImage();
				}
				break;
			case 2:
				//下载中
				if (_msg.obj instanceof ImageTask) {
					ImageTask imageTask = (ImageTask)_msg.obj;
					if (mImageTask != null && mImageTask.equals(imageTask)) { //相同
						// Only progress and status are copied, so the stored task keeps the other
						// settings this view gave it.
						mImageTask.setProgress(imageTask.getProgress());
						mImageTask.setFileTaskStatus(imageTask.getFileTaskStatus());
						//重画
						invalidate();
					}
				}
				
				break;
			default:
				break;
		}
	}
}
