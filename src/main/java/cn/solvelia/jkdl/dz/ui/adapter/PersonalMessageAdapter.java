/*
 * Binds a chat thread of MessageEntity items to a ListView, choosing one of six row layouts from
 * each message's direction and content type, then filling in a time header, avatar, send status
 * and content. getView asks getItemViewType for the kind and hands off to a per-kind builder. Each
 * builder first gets a holder from initConvertView, then calls setTime, setAvatar and
 * setMessageStatus. The mMessages list is shared state: setTime writes running time gaps into the
 * entities, and audio clicks set one entity's playing flag and clear the others before refreshing.
 * Long presses open showOpertionDialog, whose choices go to the registered listener or to the
 * clipboard.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.activity.ViewImageActivity;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.manager.MediaPlayerMachine;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.AudioPlayButton;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalMessageAdapter extends BaseAdapter {

	private BaseActivity mBaseActivity;
	private LayoutInflater mLayoutInflater;

	/**
	 * Starts empty, so getCount is 0 before setMessages is called. setMessages replaces this
	 * reference with the caller's list, so later changes to that list appear on the next
	 * notifyDataSetChanged.
	 */
	private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();

	private OnMessageOpertionListener mOnMessageOpertionListener;

	/**
	 * Receives the dialog choices. opertionType is one of the TYPE_OPERTION_* values below, and
	 * msg is the message that was long-pressed.
	 */
	public interface OnMessageOpertionListener {
		public void onMessageOpertion(int opertionType, MessageEntity msg);
	}

	/**
	 * Values passed as opertionType: delete one message (dialog entry 0), clear the thread (entry
	 * 1), or resend a failed message.
	 */
	public static final int TYPE_OPERTION_DELETE_ITEM = 1;
	public static final int TYPE_OPERTION_DELETE_ALL = 2;
	public static final int TYPE_OPERTION_RESEND = 3;

	public void setOnMessageOpertionListener(OnMessageOpertionListener onMessageOpertionListener) {
		mOnMessageOpertionListener = onMessageOpertionListener;
	}

	public PersonalMessageAdapter(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
		mLayoutInflater = (LayoutInflater) mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Removes by List.remove(Object), so the match uses MessageEntity.equals. If nothing matches,
	 * the list is unchanged but the view still refreshes.
	 */
	public void removeMessage(MessageEntity message) {
		mMessages.remove(message);
		notifyDataSetChanged();
	}

	public void setMessages(List<MessageEntity> messages) {
		mMessages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	/**
	 * ListView uses these values as indices into its recycle bins, so each one must stay below
	 * VIEW_COUNT, which getViewTypeCount returns.
	 */
	private static final int VIEW_TEXT_SEND = 0;
	private static final int VIEW_TEXT_RECEIVE = 1;
	private static final int VIEW_IMAGE_SEND = 2;
	private static final int VIEW_IMAGE_RECEIVE = 3;
	private static final int VIEW_AUDIO_SEND = 4;
	private static final int VIEW_AUDIO_RECEIVE = 5;
	private static final int VIEW_COUNT = 6;

	@Override
	public int getItemViewType(int position) {
		MessageEntity msg = mMessages.get(position);
		// A sent message of type 3 or of any unlisted type keeps this default text-send layout. A
		// received type 3 or unlisted type maps to VIEW_TEXT_RECEIVE, so only types 2 and 4 leave
		// the text layouts.
		int type = VIEW_TEXT_SEND;
		// message types: 1 text, 2 image, 3 introduction, 4 audio
		if (msg.isSend()) {
			switch (msg.getMsgType()) {
			case 1:
				type = VIEW_TEXT_SEND;
				break;
			case 2:
				type = VIEW_IMAGE_SEND;
				break;
			case 4:
				type = VIEW_AUDIO_SEND;
				break;
			}
		} else {
			switch (msg.getMsgType()) {
			case 1:
				type = VIEW_TEXT_RECEIVE;
				break;
			case 2:
				type = VIEW_IMAGE_RECEIVE;
				break;
			case 4:
				type = VIEW_AUDIO_RECEIVE;
				break;
			case 3:
				type = VIEW_TEXT_RECEIVE;
				break;
			default:
				type = VIEW_TEXT_RECEIVE;
				break;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType only returns values 0 to 5, so one case always runs. The returned view
		// may be the recycled convertView or a freshly inflated one.
		int type = getItemViewType(position);
		switch (type) {
		case VIEW_TEXT_SEND:
			convertView = getTextSendView(position, convertView, parent);
			break;
		case VIEW_TEXT_RECEIVE:
			convertView = getTextReceiveView(position, convertView, parent);
			break;
		case VIEW_IMAGE_SEND:
			convertView = getImageSendView(position, convertView, parent);
			break;
		case VIEW_IMAGE_RECEIVE:
			convertView = getImageReceiveView(position, convertView, parent);
			break;
		case VIEW_AUDIO_SEND:
			convertView = getAudioSendView(position, convertView, parent);
			break;
		case VIEW_AUDIO_RECEIVE:
			convertView = getAudioReceiveView(position, convertView, parent);
			break;
		}
		return convertView;
	}

	/**
	 * Holds one row's child views. initConvertView looks up the same ids in every layout, so
	 * fields whose id is missing from that layout stay null, and those nulls decide whether a
	 * recycled row can be reused.
	 */
	public static class ViewHolder {
		public TextView tvTime;
		public TextView tvAudioTime;
		public ProgressBar pb;
		public ImageView ivStatus;
		public TextView tvContent;
		public DynamicImageView divPhoto;
		public DynamicImageView divImage;
		public RelativeLayout rlContent;
		public ImageView ivAudioPlay;
		public AudioPlayButton apbAudioPlay;
	}

	/**
	 * Decides whether a row shows its time header by adding up gaps. Each message's pertime is the
	 * previous message's pertime plus the non-negative batch-number gap. Once that sum reaches
	 * 300000 (5*60*1000), the header shows and the sum restarts at 0. Example: previous pertime
	 * 200000 plus a gap of 150000 gives 350000, so the time shows and pertime becomes 0; a gap of
	 * 50000 gives 250000 and hides it. Because the sum is stored on the entity, the result depends
	 * on the row above having been bound first.
	 */
	private void setTime(ViewHolder holder, MessageEntity msg, int position) {
		boolean timeVisiable = false;
		String time = XxtUtil.getMessageTime(msg.getBatchNumber());
		if (position > 0) {
			MessageEntity perMsg = mMessages.get(position - 1);
			long perTime = msg.getBatchNumber() - perMsg.getBatchNumber();
			// A negative gap, from out-of-order batch numbers, counts as zero, so the running sum
			// never shrinks.
			if (perTime <= 0) {
				perTime = 0;
			}
			msg.setPertime(perMsg.getPertime() + perTime);
			if (msg.getPertime() < 5 * 60 * 1000) {
				timeVisiable = false;
			} else {
				timeVisiable = true;
				msg.setPertime(0);
			}
			// A message flagged to display its time shows it whatever the sum, and it also
			// restarts the sum for the rows below.
			if (msg.isDisplayTime()) {
				timeVisiable = true;
				msg.setPertime(0);
			}
		} else {
			// The first row always shows its time. It is also flagged, so it keeps showing the
			// time if it is later bound at a position other than 0.
			timeVisiable = true;
			msg.setDisplayTime(true);
		}
		holder.tvTime.setVisibility(timeVisiable == true ? View.VISIBLE : View.GONE);
		holder.tvTime.setText(time);
	}

	/**
	 * Sets the default avatar resource for sn as the background, then requests the round-cropped
	 * image from the avatar URL to draw over it.
	 */
	private void setAvatar(ViewHolder holder, String sn) {
		int resId = XxtUtil.getDefaultAvatarResid(sn);
		holder.divPhoto.setBackgroundResource(resId);
		String url = XxtUtil.getAvatarUrl(sn, true);
		mBaseActivity.addBroadcastView(holder.divPhoto);
		holder.divPhoto.setImageType(ImageTask.ImageType.ROUND);
		holder.divPhoto.requestImage(url);
	}

	private void setMessageStatus(ViewHolder holder, MessageEntity msg) {
		// status 3: send failed, status 1: sending
		boolean isFail = msg.getMsgStatus() == 3;
		holder.ivStatus.setVisibility(isFail == true ? View.VISIBLE : View.GONE);
		boolean isSending = msg.getMsgStatus() == 1;
		holder.pb.setVisibility(isSending == false ? View.GONE : View.VISIBLE);
	}

	/**
	 * Builds the list Delete, Clear, then Copy for text messages only, then Resend only when the
	 * status is 3. The tapped index is mapped back to an action: 0 deletes, 1 clears all, 2 copies
	 * only for text, and any other index resends. Example: a failed image lists Delete, Clear,
	 * Resend, so index 2 falls to the else branch and resends. A failed text message puts Resend
	 * at index 3, which reaches the same branch.
	 */
	private void showOpertionDialog(boolean isText, MessageEntity msg) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					if (mOnMessageOpertionListener != null) {
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_DELETE_ITEM, msg);
					}
				} else if (which == 1) {
					if (mOnMessageOpertionListener != null) {
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_DELETE_ALL, msg);
					}
				} else if (which == 2 && isText) {
					ClipboardManager cmb = (ClipboardManager) mBaseActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(msg.getSmsContent());
				} else {
					if (mOnMessageOpertionListener != null) {
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_RESEND, msg);
					}
				}
			}
		};
		List<String> opertions = new ArrayList<String>();
		opertions.add(mBaseActivity.getString(R.string.delete));
		opertions.add(mBaseActivity.getString(R.string.clear));
		if (isText) {
			opertions.add(mBaseActivity.getString(R.string.copy));
		}
		if (msg.getMsgStatus() == 3) {
			opertions.add(mBaseActivity.getString(R.string.resend));
		}
		// Copied into an array for AlertDialog.Builder.setItems. The order here is the 'which'
		// index the click listener receives, so the index checks above rely on it.
		String[] strs = new String[opertions.size()];
		for (int i = 0; i < opertions.size(); i++) {
			strs[i] = opertions.get(i);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		builder.setTitle(msg.getRecObjectName());
		builder.setItems(strs, onClickListener);
		builder.create().show();
	}

	// type selects the content kind: text (1), image (2) or audio (4)
	private View initConvertView(View convertView, int res, int type) {
		// A recycled row is reused only when its holder has the view that marks the needed kind:
		// tvContent for VIEW_TEXT_RECEIVE, divImage for VIEW_IMAGE_SEND, apbAudioPlay for
		// VIEW_AUDIO_SEND. Callers pass only these three values, one per kind for both directions.
		// Any recycled view without a holder tag, or whose holder lacks the marker view, is
		// replaced by a new inflation.
		if (convertView != null && convertView.getTag() != null) {
			if (type == VIEW_TEXT_RECEIVE && ((ViewHolder) convertView.getTag()).tvContent != null) {
				return convertView;
			}
			if (type == VIEW_IMAGE_SEND && ((ViewHolder) convertView.getTag()).divImage != null) {
				return convertView;
			}
			if (type == VIEW_AUDIO_SEND && ((ViewHolder) convertView.getTag()).apbAudioPlay != null) {
				return convertView;
			}
		}
		ViewHolder holder = new ViewHolder();
		// Inflating with a null parent means the root's XML layout params are not applied against
		// the list. Each findViewById below returns null when the layout lacks that id.
		convertView = mLayoutInflater.inflate(res, null);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
		holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
		holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		holder.divPhoto = (DynamicImageView) convertView.findViewById(R.id.div_photo);
		holder.divImage = (DynamicImageView) convertView.findViewById(R.id.div_image);
		holder.tvAudioTime = (TextView) convertView.findViewById(R.id.tv_audio_time);
		holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		holder.apbAudioPlay = (AudioPlayButton) convertView.findViewById(R.id.apb_audio_play);
		// The holder is stored as the tag, and this non-null tag is what the reuse check above
		// requires.
		convertView.setTag(holder);
		return convertView;
	}

	private View getTextSendView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_text_send, VIEW_TEXT_RECEIVE);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		// Sent rows show the local user's avatar, found by GlobalManager.getSN.
		setAvatar(holder, GlobalManager.getSN(mBaseActivity));
		setMessageStatus(holder, msg);
		holder.tvContent.setText(msg.getSmsContent());
		holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(true, msg);
				return false;
			}
		});
		return convertView;
	}

	private View getTextReceiveView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_text_receive, VIEW_TEXT_RECEIVE);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		// Received rows show the other party's avatar, keyed by getRecObject.
		setAvatar(holder, msg.getRecObject());
		setMessageStatus(holder, msg);
		holder.tvContent.setText(msg.getSmsContent());
		holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(true, msg);
				return false;
			}
		});
		return convertView;
	}

	private View getImageSendView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_image_send, VIEW_IMAGE_SEND);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity));
		setMessageStatus(holder, msg);
		mBaseActivity.addBroadcastView(holder.divImage);
		// A sent image loads from the server URL only when it has a tag id and its local file is
		// empty. Otherwise it loads from the local file path.
		if (StringUtil.isEmpty(msg.getSmsContent()) == false && FileUtil.isEmptyFile(msg.getFilePath()) == true) {
			String url = XxtUtil.getImageUrl(msg.getSmsContent(), true);
			holder.divImage.requestImage(url);
		} else {
			holder.divImage.requestImage(msg.getFilePath(), "");
		}
		holder.divImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, ViewImageActivity.class);
				intent.putExtra("extra_tagid", msg.getSmsContent());
				intent.putExtra("extra_path", msg.getFilePath());
				mBaseActivity.startActivity(intent);
			}
		});
		holder.divImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(false, msg);
				return true;
			}
		});
		return convertView;
	}

	private View getImageReceiveView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_image_receive, VIEW_IMAGE_SEND);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		setAvatar(holder, msg.getRecObject());
		setMessageStatus(holder, msg);
		mBaseActivity.addBroadcastView(holder.divImage);
		// Received images always load from the URL built from the tag id, with no local-file
		// fallback.
		String url = XxtUtil.getImageUrl(msg.getSmsContent(), true);
		holder.divImage.requestImage(url);
		holder.divImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, ViewImageActivity.class);
				intent.putExtra("extra_tagid", msg.getSmsContent());
				mBaseActivity.startActivity(intent);
			}
		});
		holder.divImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(false, msg);
				return true;
			}
		});
		return convertView;
	}

	private View getAudioSendView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_audio_send, VIEW_AUDIO_SEND);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity));
		setMessageStatus(holder, msg);
		// audio content is "during,tagId"
		int during = msg.getDuring();
		if (during <= 0) {
			if (StringUtil.isEmpty(msg.getSmsContent()) == false) {
				during = Integer.parseInt(msg.getSmsContent().split("\\,")[0]);
			}
		}
		holder.tvAudioTime.setText(XxtUtil.getRecordDuringString(during));
		float scale = mBaseActivity.getResources().getDisplayMetrics().density;
		int width = getAudioLayoutWidth(during);
		// The width in dp is converted to pixels with the screen density, and 0.5 is added for
		// rounding: 140 dp at density 2.0 gives (int)280.5 = 280 px.
		holder.rlContent.getLayoutParams().width = (int) (width * scale + 0.5f);
		// Requests a download of the clip when its cache file is empty, so a later tap can play it
		// from task.getFullPath.
		if (StringUtil.isEmpty(msg.getSmsContent()) == false) {
			String tagId = msg.getSmsContent().split("\\,")[1];
			String url = XxtUtil.getAudioUrl(tagId);
			FileTask task = new FileTask(url);
			task.setFileType(FileTask.FileType.AUDIO);
			String filePath = task.getFullPath(mBaseActivity);
			if (FileUtil.isEmptyFile(filePath) == true) {
				FileDownloadManager.requestDownloadFile(mBaseActivity, task);
			}
		}
		// The button animation follows the entity's playing flag, so notifyDataSetChanged after a
		// click starts or stops it on every visible row.
		if (msg.isAudioPlaying()) {
			holder.apbAudioPlay.startAudio();
		} else {
			holder.apbAudioPlay.stopAudio();
		}
		holder.rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sent clip plays its local recording first and falls back to the cached
				// download. If neither exists, the click returns without changing any flags.
				if (msg.isAudioPlaying() == false) {
					if (FileUtil.isEmptyFile(msg.getFilePath()) == false) {
						MediaPlayerMachine.playMedia(mBaseActivity, msg.getFilePath());
					} else {
						if (StringUtil.isEmpty(msg.getSmsContent())) {
							return;
						}
						String tagId = msg.getSmsContent().split("\\,")[1];
						FileTask task = new FileTask(XxtUtil.getAudioUrl(tagId));
						task.setFileType(FileTask.FileType.AUDIO);
						String path = task.getFullPath(mBaseActivity);
						if (FileUtil.isEmptyFile(path)) {
							return;
						}
						MediaPlayerMachine.playMedia(mBaseActivity, path);
					}
					// Only one message may be marked as playing. Every other entity is cleared
					// before this one is set, and notifyDataSetChanged redraws all buttons.
					for (MessageEntity currMsg : mMessages) {
						if (currMsg.equals(msg) == false) {
							currMsg.setAudioPlaying(false);
						}
					}
					msg.setAudioPlaying(true);
				} else {
					// Tapping a playing clip stops the player and clears only its own flag.
					MediaPlayerMachine.stopMedia();
					msg.setAudioPlaying(false);
				}
				notifyDataSetChanged();
			}
		});
		holder.rlContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(false, msg);
				return true;
			}
		});
		return convertView;
	}

	private View getAudioReceiveView(int position, View convertView, ViewGroup parent) {
		convertView = initConvertView(convertView, R.layout.item_msg_audio_receive, VIEW_AUDIO_SEND);
		final MessageEntity msg = mMessages.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setTime(holder, msg, position);
		setAvatar(holder, msg.getRecObject());
		setMessageStatus(holder, msg);
		// Unlike the send row, duration starts at 0 here. Empty content with no stored duration
		// shows a zero time and the minimum width of 100 dp.
		int during = 0;
		if (msg.getDuring() <= 0) {
			if (StringUtil.isEmpty(msg.getSmsContent()) == false) {
				during = Integer.parseInt(msg.getSmsContent().split("\\,")[0]);
			}
		} else {
			during = msg.getDuring();
		}
		holder.tvAudioTime.setText(XxtUtil.getRecordDuringString(during));
		float scale = mBaseActivity.getResources().getDisplayMetrics().density;
		int width = getAudioLayoutWidth(during);
		holder.rlContent.getLayoutParams().width = (int) (width * scale + 0.5f);
		if (StringUtil.isEmpty(msg.getSmsContent()) == false) {
			String tagId = msg.getSmsContent().split("\\,")[1];
			String url = XxtUtil.getAudioUrl(tagId);
			FileTask task = new FileTask(url);
			task.setFileType(FileTask.FileType.AUDIO);
			String filePath = task.getFullPath(mBaseActivity);
			if (FileUtil.isEmptyFile(filePath) == true) {
				FileDownloadManager.requestDownloadFile(mBaseActivity, task);
			}
		}
		// Turns the play button 180 degrees on received rows.
		holder.apbAudioPlay.setRotateDegree(180f);
		if (msg.isAudioPlaying()) {
			holder.apbAudioPlay.startAudio();
		} else {
			holder.apbAudioPlay.stopAudio();
		}
		holder.rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Received clips play only from the cached download. Empty content or an empty
				// cache file ends the click with no change in state.
				if (msg.isAudioPlaying() == false) {
					if (StringUtil.isEmpty(msg.getSmsContent())) {
						return;
					}
					String tagId = msg.getSmsContent().split("\\,")[1];
					FileTask task = new FileTask(XxtUtil.getAudioUrl(tagId));
					task.setFileType(FileTask.FileType.AUDIO);
					String path = task.getFullPath(mBaseActivity);
					if (FileUtil.isEmptyFile(path)) {
						return;
					}
					MediaPlayerMachine.playMedia(mBaseActivity, path);
					for (MessageEntity currMsg : mMessages) {
						if (currMsg.equals(msg) == false) {
							currMsg.setAudioPlaying(false);
						}
					}
					msg.setAudioPlaying(true);
				} else {
					MediaPlayerMachine.stopMedia();
					msg.setAudioPlaying(false);
				}
				notifyDataSetChanged();
			}
		});
		holder.rlContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(false, msg);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * The width in dp starts at 100, grows by 5 per unit of duration and is capped at 200. A
	 * duration of 8 gives 140, 20 or more gives 200, and a negative duration gives less than 100.
	 */
	private int getAudioLayoutWidth(int during) {
		int width = 100;
		width += during * 5;
		if (width > 200) {
			width = 200;
		}
		return width;
	}
	
	/**
	 * Clears every playing flag and refreshes, so all play buttons show stopped. It does not stop
	 * the media player itself.
	 */
	public void mediaPlayComplete(){
		for(MessageEntity entity:mMessages){
			entity.setAudioPlaying(false);
		}
		notifyDataSetChanged();
	}
}
