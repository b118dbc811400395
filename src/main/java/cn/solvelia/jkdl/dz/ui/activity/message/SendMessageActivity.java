/*
 * Runs a message conversation screen for the recipients in the SendEntity passed through the
 * intent. It shows locally stored history in pages of 20, merges messages fetched from the server,
 * and sends text, image and voice messages. Outgoing and to-be-deleted messages are tracked in two
 * static maps keyed by batch number, so asynchronous HTTP results arriving in broadcastHttp can be
 * matched to the very entity objects the list adapter displays and updated in place. Deferred UI
 * work (history paging, scrolling to a row, toggling the photo panel, finishing image compression)
 * is posted to the activity handler and carried out in handleMessage.
 */
package cn.solvelia.jkdl.dz.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.asynctask.CompressImageTask;
import cn.solvelia.jkdl.dz.asynctask.UpdateLastMessageTask;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageListEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageResultEntity;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.http.request.DeleteMessageRequest;
import cn.solvelia.jkdl.dz.http.request.MessageRequest;
import cn.solvelia.jkdl.dz.http.request.SendMediaMessageRequest;
import cn.solvelia.jkdl.dz.http.request.SendMessageRequest;
import cn.solvelia.jkdl.dz.http.response.DeleteMessageResponse;
import cn.solvelia.jkdl.dz.http.response.MessageResponse;
import cn.solvelia.jkdl.dz.http.response.SendMediaMessageResponse;
import cn.solvelia.jkdl.dz.http.response.SendMessageResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.RecordManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.adapter.PersonalMessageAdapter;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.ComponentInteractive;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.manager.MediaPlayerMachine;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessageActivity extends BaseActivity {
	/**
	 * Intent extra key under which the caller must put a Serializable SendEntity; initDatas casts
	 * it without a check, and most later code dereferences mSendEntity.
	 */
	public static final String EXTRA_SENDS = "extra_sends";

	/**
	 * Handler message codes dispatched in handleMessage; MSG_LOAD_HISTORY is debounced in
	 * onScroll, the others are posted by moveToPosition, selectPhoto and the compression listener.
	 */
	private static final int MSG_LOAD_HISTORY = 1;
	private static final int MSG_MOVE_TO_POSITION = 2;
	private static final int MSG_SHOW_OR_HIDDEN_PHOTOS_LAYOUT = 3;
	private static final int MSG_REFRESH_COMPRESS_IMAGE = 4;

	/**
	 * Request codes passed to the camera and gallery launchers and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTOES = 2;

	/** 发送列表 */
	private static Map<Long, MessageEntity> mSendMessages;
	/** 待删除列表 */
	private static Map<Long, MessageEntity> mDeleteMessages;

	/**
	 * Conversation target read from the intent; its SNs value is compared against every HTTP
	 * result so that results belonging to other conversations are ignored.
	 */
	private SendEntity mSendEntity;

	/**
	 * Backing list shared with the adapter by reference: index 0 is the oldest loaded message, so
	 * history pages are inserted at the front and new messages appended at the end.
	 */
	private List<MessageEntity> mMessages;
	private PersonalMessageAdapter mPersonalMessageAdapter;

	private ListView mLvMessage;
	/**
	 * List header shown only while more history may exist; its visibility drives paging in
	 * onScroll.
	 */
	private View mHeader;

	/**
	 * Text stashed from the input box while voice mode is on, restored when switching back.
	 */
	private String mTextString = "";
	private LinearLayout ll_bottom;

	/**
	 * Set when the photo button is clicked so onCheckedChanged keeps the keyboard hidden instead
	 * of reopening it.
	 */
	private boolean mSelectPhoto;

	static {
		// Being static, both maps outlive a single activity instance, so results for messages sent
		// from an earlier instance can still find their entries.
		mSendMessages = new HashMap<Long, MessageEntity>();
		mDeleteMessages = new HashMap<Long, MessageEntity>();
	}

	public SendMessageActivity() {
		// Created here so the adapter and refreshViews always have a non-null list.
		mMessages = new ArrayList<MessageEntity>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		// The request only starts here; its result is handled later in broadcastHttp, which relies
		// on mSendEntity and the adapter set up by the next calls.
		requestMessage();
		initDatas();
		reloadAvatar();
		initViews();
		new RecordManager(this);
		refreshViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaPlayerMachine.pauseMedia();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaPlayerMachine.resumeMedia();

	}

	@Override
	protected void onDestroy() {
		MediaPlayerMachine.stopMedia();
		// Unread count is cleared for this conversation on exit, and the broadcast is only sent
		// when the clear reports success.
		boolean success = LastMessageSet.clearUnreadCount(mBaseActivity,
				mSendEntity.getSNs());
		if (success) {
			Intent intent = new Intent(
					BroadcastManager.getFullAction(mBaseActivity, 6));
			sendBroadcast(intent);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		View v = findViewById(R.id.rl_select_photo);
		// With the photo panel open, Back only closes it; a second Back finishes with RESULT_OK.
		if (v.isShown()) {
			v.setVisibility(View.GONE);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	// ================== 初始化 ==================
	/**
	 * 请求服务器消息
	 */
	private void requestMessage() {
		MessageRequest request = new MessageRequest(MessageListEntity.class,
				this);
		MessageResponse response = new MessageResponse();
		HttpManager.startRequest(this, request, response);
	}

	/**
	 * 初始化Data
	 */
	private void initDatas() {
		mSendEntity = (SendEntity) getIntent().getSerializableExtra(
				EXTRA_SENDS);
	}

	/**
	 * 加载头像
	 */
	private void reloadAvatar() {
		// The avatar for the conversation SNs is requested as a round image, forcing a reload
		// rather than relying on a cached copy.
		String url = XxtUtil.getAvatarUrl(mSendEntity.getSNs(), true);
		ImageTask task = new ImageTask(url);
		task.setReload(true);
		task.setImageType(ImageTask.ImageType.ROUND);
		ImageManager.requestImage(mBaseActivity, task);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(mSendEntity.getNames());
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// Conversations whose name starts with the public account name get no input bar, so
		// nothing can be sent to them.
		if (mSendEntity.getNames().startsWith(Constants.PUBLIC_ACCOUNT_NAME)) {
			ll_bottom.setVisibility(View.GONE);
		}
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_send);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.ib_select_photo);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_camera);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_photoes);
		v.setOnClickListener(mOnClickListener);

		EditText et = (EditText) findViewById(R.id.et_content);
		et.setOnTouchListener(mOnTouchListener);
		et.addTextChangedListener(mTextWatcher);
		et.requestFocus();

		CheckBox cb = (CheckBox) findViewById(R.id.cb_voice);
		cb.setOnCheckedChangeListener(mOnCheckedChangeListener);

		mLvMessage = (ListView) findViewById(R.id.lv_message);
		// Header is inflated without a parent and added before the adapter is set; it occupies
		// list position 0, shifting every message position by one.
		mHeader = mLayoutInflater.inflate(R.layout.item_list_head, null);
		mLvMessage.addHeaderView(mHeader);
		mLvMessage.setOnScrollListener(mOnScrollListener);
		mLvMessage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText et = (EditText) findViewById(R.id.et_content);
				// Touching the message list dismisses the keyboard and the photo panel; returning
				// false lets the list still scroll.
				NormalUtil.hideSoftInput(mBaseActivity, et);
				findViewById(R.id.rl_select_photo).setVisibility(View.GONE);
				return false;
			}
		});

		mPersonalMessageAdapter = new PersonalMessageAdapter(mBaseActivity);
		mPersonalMessageAdapter.setMessages(mMessages);
		mPersonalMessageAdapter
				.setOnMessageOpertionListener(mOnMessageOpertionListener);
		mLvMessage.setAdapter(mPersonalMessageAdapter);
	}

	/**
	 * 刷新ListView
	 */
	private void refreshViews() {
		// 加载20条消息
		long batchNumber = Long.MAX_VALUE;
		if (mMessages.size() > 0) {
			batchNumber = mMessages.get(0).getBatchNumber();
		}

		List<MessageEntity> msgs = MessageSet.getMessageEntitys(mBaseActivity,
				mSendEntity.getSNs(), batchNumber, 20);
		for (MessageEntity messageEntity : msgs) {
			// A freshly loaded entity replaces any pending entry with the same batch number, so
			// later send or delete results update the object the adapter now shows rather than a
			// stale copy.
			if (mSendMessages.containsKey(messageEntity.getBatchNumber())) {
				mSendMessages.put(messageEntity.getBatchNumber(),
						messageEntity);
			}
			if (mDeleteMessages.containsKey(messageEntity.getBatchNumber())) {
				mDeleteMessages.put(messageEntity.getBatchNumber(),
						messageEntity);
			}
		}

		// A full page of 20 suggests more history may exist, so the header stays visible and
		// scrolling onto it loads the next page; a short page hides it and stops paging.
		if (msgs.size() >= 20) {
			mHeader.setVisibility(View.VISIBLE);
		} else {
			mHeader.setVisibility(View.GONE);
		}
		mMessages.addAll(0, msgs);
		mPersonalMessageAdapter.notifyDataSetChanged();

		// Position msgs.size() + 1 skips the header and the new page, landing on the row that was
		// first before the insert. For example, after 20 are prepended, position 21 is the
		// previous oldest row, kept just below the header height.
		mLvMessage.setSelectionFromTop(msgs.size() + 1, mHeader.getHeight());
	}

	/**
	 * 将ListView至于指定位置
	 * 
	 * @param position
	 *            移动的位置
	 * @param delayTime
	 *            延迟时间
	 */
	private void moveToPosition(int position, long delayTime) {
		// Position is carried in arg1 and applied in handleMessage after the delay, giving the
		// list time to lay out the rows just added.
		Message msg = new Message();
		msg.what = MSG_MOVE_TO_POSITION;
		msg.arg1 = position;
		mHandler.sendMessageDelayed(msg, delayTime);
	}

	// ================== 发送消息 ==================

	/**
	 * 发送文字消息
	 */
	private void sendTextMessage() {
		EditText et = (EditText) findViewById(R.id.et_content);
		String content = et.getText().toString().trim();
		// The box is cleared before the emptiness check, so whitespace-only input is discarded and
		// only the toast is shown.
		et.setText("");
		if (StringUtil.isEmpty(content)) {
			NormalUtil.showToast(mBaseActivity,
					R.string.send_message_empty_prompt);
		} else {
			MessageEntity msg = initSendMessage();
			msg.setSmsContent(content);
			addSendMessage(msg);

			// 向服务器发送消息
			sendTextMessage(msg, false);
		}
	}

	/**
	 * 向服务器发送消息
	 * 
	 * @param msg
	 * @param resend
	 *            是否是重发
	 */
	private void sendTextMessage(MessageEntity msg, boolean resend) {
		// Registering under the local batch number lets broadcastHttp find this entity when the
		// send result arrives; a resend replaces the earlier entry under the same key.
		mSendMessages.put(msg.getBatchNumber(), msg);
		// 向服务器发送消息
		SendMessageRequest request = new SendMessageRequest(
				MessageResultEntity.class, GlobalManager.getToken(mBaseActivity), msg,
				resend);
		// Try count is reset on every send, including resends from the adapter.
		msg.setTryCount(0);
		SendMessageResponse response = new SendMessageResponse(msg);
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	private MessageEntity initSendMessage() {
		MessageEntity msg = new MessageEntity();
		msg.setAccountSn(GlobalManager.getSN(mBaseActivity));
		// Batch number is the local clock plus the stored server time offset (0 when none is
		// stored), e.g. clock 1000 and offset 50 give 1050. It is also the key in both static
		// maps, so two messages created in the same millisecond would share a key and the later
		// one would replace the earlier.
		msg.setBatchNumber(System.currentTimeMillis()
				+ ShareManager.getServerTimeInterval(mBaseActivity, 0L));
		msg.setSenderSN(GlobalManager.getSN(mBaseActivity));
		msg.setRecObject(mSendEntity.getSNs());
		msg.setRecObjectName(mSendEntity.getNames());
		return msg;
	}

	/**
	 * 添加需要发送的消息
	 * 
	 * @param msg
	 */
	private void addSendMessage(MessageEntity msg) {
		// 本地更新数据
		MessageSet.insertMessage(mBaseActivity, msg);
		// 更新LastMessage
		updateLastMessages(msg);
		mMessages.add(msg);
		mPersonalMessageAdapter.notifyDataSetChanged();
		moveToPosition(mMessages.size(), 100);
	}

	/**
	 * 更新LastMessage
	 * 
	 * @param msg
	 */
	private void updateLastMessages(MessageEntity msg) {
		UpdateLastMessageTask task = new UpdateLastMessageTask(mBaseActivity,
				msg);
		task.start();
	}

	// ================== 删除消息 ==================

	/**
	 * 请求删除消息
	 * 
	 * @param deleteAll
	 *            是否是全部删除
	 * @param batchNumber
	 *            时间戳
	 * @param sn
	 *            删除消息对应的SN
	 */
	private void requestDeleteMessage(boolean deleteAll, MessageEntity msg,
			long batchNumber, String sn) {
		// Loading view is dismissed in broadcastHttp once the delete result arrives, whatever the
		// outcome.
		showLoadingView();
		DeleteMessageRequest request = new DeleteMessageRequest(BaseEntity.class, GlobalManager.getToken(mBaseActivity),
				batchNumber, sn);
		DeleteMessageResponse response = new DeleteMessageResponse(deleteAll,
				sn);
		response.setMessageEntity(msg);
		// Only single deletes pass an entity; delete-all passes null and batch number 0, so
		// nothing is tracked for it.
		if (msg != null) {
			mDeleteMessages.put(msg.getBatchNumber(), msg);
		}
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	// ================== 发送多媒体消息 ==================

	/**
	 * 选择照片
	 */
	private void selectPhoto() {
		((CheckBox) findViewById(R.id.cb_voice)).setChecked(false);
		View v = findViewById(R.id.et_content);
		NormalUtil.hideSoftInput(mBaseActivity, v);
		// The panel toggle is posted, so it runs on a later pass of the handler rather than inside
		// the click.
		mHandler.sendEmptyMessage(MSG_SHOW_OR_HIDDEN_PHOTOS_LAYOUT);
		moveToPosition(mMessages.size(), 0);
	}

	/**
	 * 显示/隐藏拍摄/照片选择框
	 */
	private void showOrHiddingPhotoLayout() {
		View v = findViewById(R.id.rl_select_photo);
		// Toggles: a visible panel is hidden, a hidden one shown.
		v.setVisibility(v.getVisibility() == View.GONE ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 执行压缩操作
	 * 
	 * @param path
	 */
	private void preCompressImage(String path) {
		// An empty path (e.g. nothing resolved from the picker) is ignored, leaving the panel
		// open.
		if (!StringUtil.isEmpty(path)) {
			findViewById(R.id.rl_select_photo).setVisibility(View.GONE);
			MessageEntity msg = initSendMessage();
			// Type 2 marks an image; it is stored and shown with the original file path until
			// compression finishes.
			msg.setMsgType(2);
			msg.setFilePath(path);
			addSendMessage(msg);

			// Tracked now so handleMessage can find the entity by batch number when compression
			// completes.
			mSendMessages.put(msg.getBatchNumber(), msg);

			// Compressed copy goes to a timestamp-named jpg under the app file path, so each
			// compression writes a new file.
			String compressPath = AppInfoUtil.getAppFilePath(mBaseActivity)
					+ "/jkgs/pub/images/camera/" + System.currentTimeMillis()
					+ ".jpg";
			CompressImageTask task = new CompressImageTask(msg, path,
					compressPath);
			task.setOnCompressCompleteListener(mOnCompressCompleteListener);
			task.start();
		}
	}

	/**
	 * 发送录音
	 * 
	 * @param filename
	 * @param during
	 */
	public void sendRecord(String filename, int during) {
		MessageEntity msg = initSendMessage();
		// Type 4 marks voice; the length sent is the file size in bytes, while during is passed
		// through from the recorder.
		msg.setMsgType(4);
		msg.setFilePath(filename);
		msg.setFileType("mp3");
		File file = new File(filename);
		msg.setMsLength(file.length());
		msg.setDuring(during);
		addSendMessage(msg);

		sendMediaMessage(msg, false);
	}

	/**
	 * 发送多媒体消息-- 语音、图片
	 * 
	 * @param msg
	 */
	private void sendMediaMessage(MessageEntity msg, boolean resend) {
		// Same tracking and reset as the text path, but the result arrives as a
		// SendMediaMessageResponse.
		mSendMessages.put(msg.getBatchNumber(), msg);

		msg.setTryCount(0);
		SendMediaMessageRequest request = new SendMediaMessageRequest(
				MessageResultEntity.class, GlobalManager.getToken(mBaseActivity), msg,
				resend);
		SendMediaMessageResponse response = new SendMediaMessageResponse(msg);
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	// ================== 交互监听 ==================

	/**
	 * Listener
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton view, boolean checked) {
			View rbRecord = findViewById(R.id.rb_record);
			// Voice mode shows the record button; either mode change closes the photo panel.
			rbRecord.setVisibility(checked ? View.VISIBLE : View.GONE);
			View v = findViewById(R.id.rl_select_photo);
			v.setVisibility(View.GONE);

			EditText et = (EditText) findViewById(R.id.et_content);
			// Voice mode stashes the typed text and clears the field; switching back to text
			// restores it and reopens the keyboard, or, when the photo panel opens, keeps it closed.
			if (checked || mSelectPhoto) {
				if (checked) {
					mTextString = et.getText().toString().trim();
				}
				et.setText(checked ? "" : mTextString);
				NormalUtil.hideSoftInput(mBaseActivity, et);
				// Flag is consumed here, so a later mode switch reopens the keyboard normally.
				mSelectPhoto = false;
			} else {
				et.append(mTextString);
				et.requestFocus();
				NormalUtil.showSoftInput(mBaseActivity, et);
			}
		}
	};

	private CompressImageTask.OnCompressCompleteListener mOnCompressCompleteListener = new CompressImageTask.OnCompressCompleteListener() {

		@Override
		public void onCompressComplete(MessageEntity msg) {
			// Compression result is handed to the activity handler, where the database update and
			// upload happen in handleMessage.
			Message message = new Message();
			message.what = MSG_REFRESH_COMPRESS_IMAGE;
			message.obj = msg;
			mHandler.sendMessage(message);
		}
	};

	private PersonalMessageAdapter.OnMessageOpertionListener mOnMessageOpertionListener = new PersonalMessageAdapter.OnMessageOpertionListener() {

		@Override
		public void onMessageOpertion(int type, MessageEntity data) {
			switch (type) {
			// Single delete targets this message by its batch number and recipient.
			case 1: // 删除消息
				requestDeleteMessage(false, data, data.getBatchNumber(),
						data.getRecObject());
				break;
			case 2: // 删除所有消息
				// Delete-all uses batch number 0 and the whole conversation's SNs.
				requestDeleteMessage(true, null, 0, mSendEntity.getSNs());
				break;
			case 3: // 重发消息
				// Resend marks the message with status 1, saves it and refreshes the list before
				// sending again with resend set; type 1 is text, every other type goes through the
				// media path.
				data.setMsgStatus(1);
				MessageSet.insertMessage(mBaseActivity, data);
				updateLastMessages(data);
				mPersonalMessageAdapter.notifyDataSetChanged();
				if (data.getMsgType() == 1) {
					sendTextMessage(data, true);
				} else {
					sendMediaMessage(data, true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 触摸监听
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			// Lifting a finger on the input box closes the photo panel and scrolls to the last
			// message; returning false lets the EditText still take focus and place the cursor.
			case MotionEvent.ACTION_UP:
				findViewById(R.id.rl_select_photo).setVisibility(View.GONE);
				moveToPosition(mMessages.size(), 100);
				break;
			}
			return false;
		}
	};

	/**
	 * 文字改变监听
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reaching 150 characters only shows a warning toast on each further change; the text
			// itself is not cut.
			if (s.toString().length() >= 150) {
				NormalUtil.showToast(mBaseActivity,
						R.string.send_message_text_size_err);
			}
		}
	};

	/**
	 * ListView滚动状态改变
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll fires repeatedly, so any queued load is dropped and re-posted; only one
			// load runs, 500 ms after the last scroll event with the header on screen.
			if (mHeader.isShown()) {
				mHandler.removeMessages(MSG_LOAD_HISTORY);
				mHandler.sendEmptyMessageDelayed(MSG_LOAD_HISTORY, 500);
			}
		}
	};

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Same result as Back when the photo panel is closed.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_send:
				sendTextMessage();
				break;
			case R.id.ib_select_photo:
				mSelectPhoto = true;
				selectPhoto();
				break;
			case R.id.btn_photoes:
				ComponentInteractive.launchPhoto(mBaseActivity, REQUEST_PHOTOES);
				break;
			case R.id.btn_camera:
				ComponentInteractive.launchCamera(mBaseActivity, REQUEST_CAMERA);
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// The camera result carries no data; the photo path is read from where the launch
				// stored it.
				String path = ShareManager.getCameraPhotoPath(mBaseActivity);
				preCompressImage(path);
				break;
			case REQUEST_PHOTOES:
				Uri uri = data.getData();
				// Gallery picks return a content Uri that must be resolved to a file path before
				// compression.
				path = NormalUtil.getFilePathFromUri(mBaseActivity, uri);
				preCompressImage(path);
				break;
			}
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof SendMessageResponse) { // 发送消息
			SendMessageResponse sendMessageResponse = (SendMessageResponse) response;
			MessageEntity msg = sendMessageResponse.getMessageEntity();
			// Results for other conversations are skipped, since the maps are shared across
			// instances.
			if (msg.getRecObject().equals(mSendEntity.getSNs())) {
				if (response.getTaskError() == AsyncTask.TaskError.NONE) {
					// Removed by the response's batch number, which is the local key used when
					// sending; the tracked entity then takes the server batch number and status.
					// On error the entry stays in the map.
					MessageEntity message = mSendMessages
							.remove(sendMessageResponse.getBatchNumber());
					if (message != null) {
						message.setBatchNumber(msg.getBatchNumber());
						message.setMsgStatus(msg.getMsgStatus());
					}
					mPersonalMessageAdapter.notifyDataSetChanged();
				}
			}
		} else if (response instanceof SendMediaMessageResponse) {
			SendMediaMessageResponse sendMediaMessageResponse = (SendMediaMessageResponse) response;
			MessageEntity msg = sendMediaMessageResponse.getMessageEntity();
			if (msg.getRecObject().equals(mSendEntity.getSNs())) {
				if (response.getTaskError() == AsyncTask.TaskError.NONE) {
					MessageEntity message = mSendMessages
							.remove(sendMediaMessageResponse.getBatchNumber());
					if (message != null) {
						message.setBatchNumber(msg.getBatchNumber());
						// Media results also copy the content returned by the server into the
						// tracked entity.
						message.setSmsContent(msg.getSmsContent());
						message.setMsgStatus(msg.getMsgStatus());
					}
					mPersonalMessageAdapter.notifyDataSetChanged();
				}
			}
		} else if (response instanceof MessageResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				MessageListEntity entity = (MessageListEntity) response
						.getBaseEntity();
				if (entity.getCode() == 0) {
					List<MessageEntity> data = entity.getMessages();
					List<MessageEntity> list = new ArrayList<MessageEntity>();
					boolean isNeedToMoveLast = false;
					boolean isNeedToRefresh = false;
					for (MessageEntity item : data) {
						// Only items for this conversation count; any such item triggers a refresh
						// even if nothing new is appended.
						if (item.getRecObject().equals(mSendEntity.getSNs())) {
							isNeedToRefresh = true;
							if (item.isSend()) { // 发送的消息
								// A sent item is matched to a pending entity by its client batch
								// number; when found, it is marked status 2 and given the server
								// batch number instead of being added twice.
								MessageEntity message = mSendMessages.remove(item
										.getClientBatchNumber());
								if (message != null) { // 消息列表中已经存在此条消息
									message.setMsgStatus(2);
									message.setBatchNumber(item.getBatchNumber()); // 服务器端生成的时间
								} else { // 应用退出后收到的发送消息
									list.add(item);
									isNeedToMoveLast = true;
								}
							} else { // 收到的消息
								list.add(item);
								isNeedToMoveLast = true;
							}
						}
					}
					// New items are appended at the end, after any history already loaded.
					mMessages.addAll(list);
					if (isNeedToRefresh) {
						mPersonalMessageAdapter.setMessages(mMessages);
					}
					if (isNeedToMoveLast) {
						moveToPosition(mMessages.size(), 100);
					}
				}
			}
		} else if (response instanceof DeleteMessageResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					DeleteMessageResponse deleteMessageResponse = (DeleteMessageResponse) response;
					if (deleteMessageResponse.getRecObject().equals(
							mSendEntity.getSNs())) {
						// Delete-all empties the list and hides the header, so paging stops until
						// the screen is reopened.
						if (deleteMessageResponse.isDeleteAll()) { // 全部删除
							mHeader.setVisibility(View.GONE);
							mMessages.clear();
							mPersonalMessageAdapter.notifyDataSetChanged();
						} else {
							// The tracked entity is looked up by the batch number recorded at
							// request time and removed from the adapter.
							MessageEntity msg = mDeleteMessages
									.remove(deleteMessageResponse.getMessageEntity().getBatchNumber());
							// 删除某条消息
							mPersonalMessageAdapter.removeMessage(msg);
						}
					}

				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity,
						response.getTaskErrorMessage());
			}
			// Runs for every delete outcome, matching the showLoadingView call in
			// requestDeleteMessage.
			dismissLoadingView();
		}
	}

	@Override
	protected void broadcastAudioPlayComplete() {
		// Lets the adapter reset its playing state when audio playback finishes.
		mPersonalMessageAdapter.mediaPlayComplete();
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_HISTORY:
			refreshViews();
			break;
		case MSG_MOVE_TO_POSITION:
			// A zero-distance smooth scroll runs before the jump, so a fling still in progress
			// does not carry the list away from the selected row.
			mLvMessage.smoothScrollBy(0, 0);
			mLvMessage.setSelection(msg.arg1);
			break;
		case MSG_SHOW_OR_HIDDEN_PHOTOS_LAYOUT:
			showOrHiddingPhotoLayout();
			break;
		case MSG_REFRESH_COMPRESS_IMAGE:
			MessageEntity message = (MessageEntity) msg.obj;
			// The compressed path and length are stored first; the pending entry is then taken out
			// and its fields updated, and sendMediaMessage puts it back under the same key before
			// uploading.
			MessageSet.updateMessage(mBaseActivity, message, 0L);
			MessageEntity sendMsg = mSendMessages.remove(message
					.getBatchNumber());
			sendMsg.setFilePath(message.getFilePath());
			sendMsg.setMsLength(message.getMsLength());
			mPersonalMessageAdapter.notifyDataSetChanged();
			sendMediaMessage(sendMsg, false);
			break;
		default:
			break;
		}
	}

}
