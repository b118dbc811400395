/*
 * Shows the signed-in user's profile: avatar, name, bound phone numbers, member card with a
 * generated barcode, and medical card number. Data comes from GlobalManager, the current member
 * and the current person entity. Choosing a new photo saves it to a file and uploads it through
 * HttpManager. broadcastHttp then handles the upload and user-info update responses, refreshing
 * the avatar or the bound phone.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.http.request.UpdateUserLogoRequest;
import cn.solvelia.jkdl.dz.http.response.UpdateUserInfoResponse;
import cn.solvelia.jkdl.dz.http.response.UpdateUserLogoResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.activity.SelectPicActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.io.BitmapUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;
import cn.solvelia.jkdl.dz.zxing.encoding.EncodingHandler;

import com.google.zxing.WriterException;

public class UserInfoActivity extends BaseActivity {

	/**
	 * Request code passed to SelectPicActivity and matched again in onActivityResult.
	 */
	public static final int REQUEST_SELECT_PHOTO = 1;
	
	/**
	 * Only the photo row expects a result; the phone and passcode screens are started without one.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.rl_select_pic:
					intent = new Intent(mBaseActivity, SelectPicActivity.class);
					startActivityForResult(intent, REQUEST_SELECT_PHOTO);
					break;
				case R.id.rl_bind_phone_teacher:
					intent = new Intent(mBaseActivity, ChangeBindPhoneActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_passcode:
					intent = new Intent(mBaseActivity, ChangePasscodeActivity.class);
					startActivity(intent);
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initViews();
		// Listeners and row visibility are set up before the values are filled in, so each refresh
		// writes into rows that are already shown or hidden.
		refreshViews();
	}
	
	/**
	 * Teacher accounts get one editable phone row. Other accounts get either one read-only row or
	 * two, depending on whether the stored mobile holds more than one 11-character number.
	 */
	private void initViews() {
		PersonEntity person = GlobalManager.getPersonInfo();
		
		View v;

		v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		View teacher = findViewById(R.id.rl_bind_phone_teacher);
		teacher.setOnClickListener(mOnClickListener);

		View student = findViewById(R.id.rl_bind_phone_student);
		View student1 = findViewById(R.id.rl_bind_phone_student_1);
		View student2 = findViewById(R.id.rl_bind_phone_student_2);

		if (XxtUtil.isTeacherAccount(mBaseActivity)) {
			teacher.setVisibility(View.VISIBLE);
			student.setVisibility(View.GONE);
			student1.setVisibility(View.GONE);
			student2.setVisibility(View.GONE);
		} else {
			teacher.setVisibility(View.GONE);

			// A mobile of 11 characters or fewer counts as a single number; a longer one holds
			// two, which refreshBindPhone splits apart.
			if (person.getMobile().trim().length() <= 11) {
				student.setVisibility(View.VISIBLE);
				 student1.setVisibility(View.GONE);
				 student2.setVisibility(View.GONE);
			} else {
				student.setVisibility(View.GONE);
				 student1.setVisibility(View.VISIBLE);
				 student2.setVisibility(View.VISIBLE);
			}
		}

		v = findViewById(R.id.rl_passcode);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.rl_select_pic);
		v.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Rebuilds every profile section from the current global state; this runs once at creation.
	 */
	private void refreshViews() {
		refreshUserHead();
		refreshUsername();
		refreshBindPhone();
		refreshMhcard();
	}
	
	private void refreshUserHead() {
		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_select_pic);
		// The default avatar is set as the background, so it stays visible until the remote image
		// loads or if it fails.
		div.setBackgroundResource(XxtUtil.getDefaultAvatarResid(GlobalManager.getSN(mBaseActivity)));
		
		String url = XxtUtil.getAvatarUrl(GlobalManager.getSN(mBaseActivity), true);
		
		addBroadcastView(div);
		div.setReload(true);
		div.setImageType(ImageTask.ImageType.ROUND);
		div.requestImage(url);
	}
	
	private void refreshUsername() {
		PersonEntity person = GlobalManager.getPersonInfo();
		if (person != null) {
			TextView tv = (TextView) findViewById(R.id.tv_name);
			String name = person.getUserName();
			tv.setText(name);
		}
	}
	
	/**
	 * Draws a barcode only when a card number exists; an empty number leaves just the text.
	 */
	private void refreshMhcard(){
		PersonEntity person = getCurrentMember();
		if(person != null){
			//会员卡号
		    TextView tv = (TextView) findViewById(R.id.tv_mhcard);
		    String  mhcard = person.getCardNumber();
		    tv.setText(mhcard);
		    if(!StringUtil.isEmpty(mhcard)){
		    	  ImageView qrImgImageView = (ImageView) findViewById(R.id.iv_encodebar);
			      Bitmap qrCodeBitmap = null;
				  try {
			           // On a WriterException the bitmap stays null, and setImageBitmap(null)
			           // leaves the view without an image.
			           qrCodeBitmap = EncodingHandler.encodeBar(mhcard,550,150);
				  } catch (WriterException e) {
					  e.printStackTrace();
				  }
				  qrImgImageView.setImageBitmap(qrCodeBitmap);
			}
			
		    //医保卡号
		    TextView  tv_ybcard = (TextView) findViewById(R.id.tv_ybcard);
		    // The medical card number comes from the current person entity, not from the member
		    // read above.
		    tv_ybcard.setText(getCurrentPersonEntity().getMedicalcard());
		}
	}
	
	/**
	 * The teacher row is always filled, even when it is hidden, so a later role check needs no
	 * refresh.
	 */
	private void refreshBindPhone() {
		PersonEntity person = GlobalManager.getPersonInfo();
		if (person != null) {
			String phoneNumber1;

			TextView tv1 = (TextView) findViewById(R.id.tv_bind_phone_teacher);
			phoneNumber1 = person.getMobile();
			phoneNumber1 = XxtUtil.getHidePhoneNumber(phoneNumber1);
			tv1.setText(phoneNumber1);

			// Trims the number before measuring it, matching the same check in initViews so that
			// both pick the same rows.
			phoneNumber1 = person.getMobile().trim();
			if (phoneNumber1.length() <= 11) {
				TextView tv2 = (TextView) findViewById(R.id.tv_bind_phone_student);
				phoneNumber1 = XxtUtil.getHidePhoneNumber(phoneNumber1);
				tv2.setText(phoneNumber1);
			} else {
				TextView st1 = (TextView) findViewById(R.id.tv_bind_phone_student_1);
				// The first number takes characters 0 to 10 and character 11 is skipped as a
				// separator. For example, "13800000000,13900000000" (23 characters) gives
				// "13800000000" and "13900000000".
				st1.setText(XxtUtil.getHidePhoneNumber(phoneNumber1.substring(0, 11)));

				TextView st2 = (TextView) findViewById(R.id.tv_bind_phone_student_2);
				// getHidePhoneNumber needs 11 characters, so a shorter second number is shown as it is.
				String phone2 = phoneNumber1.substring(12, Math.min(23, phoneNumber1.length()));
				st2.setText(phone2.length() < 11 ? phone2 : XxtUtil.getHidePhoneNumber(phone2));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_SELECT_PHOTO:
					// SelectPicActivity returns the picked image as a Bitmap in the
					// "extra_photo_path" extra.
					Bitmap bm = (Bitmap) data.getExtras().getParcelable("extra_photo_path");
					// A millisecond timestamp names each file, so repeated picks are written to
					// separate files.
					String fileName = AppInfoUtil.getAppFilePath(mBaseActivity) + "/jkgs/pub/images/camera/"
							+ System.currentTimeMillis() + ".jpg";
					BitmapUtil.saveBitmapToFile(bm, fileName, 100);
					// The bitmap is recycled only after it has been written to disk, because
					// saving still needs its pixels.
					bm.recycle();

					// The value sent is the character count of the path string.
					int length = fileName.length();
					String msLength = Integer.toString(length);
					showLoadingView();
					UpdateUserLogoRequest request = new UpdateUserLogoRequest(BaseEntity.class, mBaseActivity, fileName, msLength);
					UpdateUserLogoResponse response = new UpdateUserLogoResponse();
					HttpManager.startRequest(mBaseActivity, request, response);
					break;
			}
		}
	}
	
	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof UpdateUserInfoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();
				UpdateUserInfoResponse updateUserInfoResponse = (UpdateUserInfoResponse) response;
				// Also saves the returned entity as the account. A nonempty bind phone in the
				// response means the phone was changed; otherwise the passcode was changed.
				if (entity.getCode() == 0) {
					GlobalManager.setAccount(mBaseActivity, entity);

					PersonEntity personInfo = GlobalManager.getPersonInfo();
					if (!StringUtil.isEmpty(updateUserInfoResponse.getBindPhone())) {
						personInfo.setMobile(updateUserInfoResponse.getBindPhone());
						GlobalManager.setPersonInfo(personInfo);

						refreshBindPhone();
					} else {
						// Only the passcode on the cached profile is updated; no view shows it, so
						// nothing is refreshed.
						personInfo.setPassword(updateUserInfoResponse.getPasscode());
						GlobalManager.setPersonInfo(personInfo);
					}
				}
            }
		} 
		else if (response instanceof UpdateUserLogoResponse) {
			// A successful upload reloads the avatar from its remote address; an error shows the
			// server reason or the task error message.
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					refreshUserHead();
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}

			// Closes the loading view opened in onActivityResult, whether the upload succeeded or
			// failed.
			dismissLoadingView();
		}
	}
	
}
