/*
 * Binds conversation entries to rows: avatar, name, last message, time and unread badge. Tapping a
 * row opens SendMessageActivity with a SendEntity holding that contact's id and name.
 * Long-pressing shows a one-item dialog; choosing it reports TYPE_OPERTION_CLEAR_ALL to the
 * registered listener, and the adapter itself removes nothing. Click listeners are set again on
 * every bind, because a recycled row must act for the message it now shows.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个联系人一行，显示头像、名称、最后一条消息、时间和未读数。
 * 点击打开会话，长按可清空全部会话。
 */
public class MessageAdapter extends BaseAdapter {

	private BaseActivity mBaseActivity;
	private LayoutInflater mLayoutInflater;

	/**
	 * Starts as an empty list. setMessages may replace it with null, which getCount treats as zero
	 * rows.
	 */
	private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();

	private OnMessageOpertionListener mOnMessageOpertionListener;

	/**
	 * Called with one of the TYPE_OPERTION_ constants; this adapter only sends
	 * TYPE_OPERTION_CLEAR_ALL.
	 */
	public interface OnMessageOpertionListener {
		public void onMessageOpertion(int type);
	}

	/** 清空全部会话 */
	public static final int TYPE_OPERTION_CLEAR_ALL = 1;

	public MessageAdapter(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
		mLayoutInflater = (LayoutInflater) mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnMessageOpertionListener(OnMessageOpertionListener onMessageOpertionListener) {
		mOnMessageOpertionListener = onMessageOpertionListener;
	}

	/**
	 * 保存调用者的列表本身（不复制）
	 */
	public void setMessages(List<MessageEntity> messages) {
		// Later changes to the caller's list need another notifyDataSetChanged before the rows
		// show them.
		mMessages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public DynamicImageView divPhoto;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvTime;
		public TextView tvCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			holder.divPhoto = (DynamicImageView) convertView.findViewById(R.id.div_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageEntity msg = mMessages.get(position);

		// 头像
		holder.divPhoto.setBackgroundResource(XxtUtil.getDefaultAvatarResid(msg.getRecObject()));
		mBaseActivity.addBroadcastView(holder.divPhoto);
		holder.divPhoto.setImageType(ImageTask.ImageType.ROUND);
		holder.divPhoto.requestImage(XxtUtil.getAvatarUrl(msg.getRecObject(), true));

		holder.tvName.setText(msg.getRecObjectName());
		holder.tvContent.setText(getContentString(msg));
		// The time text is derived from the batch number, not from a separate time field.
		holder.tvTime.setText(XxtUtil.getMessageTime(msg.getBatchNumber()));

		// 未读数
		int count = msg.getMsgCount();
		// A count of zero or less hides the badge. GONE frees its space, and setting visibility in
		// both branches stops a recycled row from keeping an old badge.
		if (count > 0) {
			holder.tvCount.setVisibility(View.VISIBLE);
			// Turned into a String first, because setText(int) would treat the number as a
			// resource id.
			holder.tvCount.setText(count + "");
		} else {
			holder.tvCount.setVisibility(View.GONE);
		}

		// msg is final and captured here, so the tap opens the conversation for the entry bound
		// last to this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendEntity sendEntity = new SendEntity();
				sendEntity.setSNs(msg.getRecObject());
				sendEntity.setNames(msg.getRecObjectName());

				Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
				intent.putExtra(SendMessageActivity.EXTRA_SENDS, sendEntity);
				mBaseActivity.startActivity(intent);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showOpertionDialog(msg);
				// Returning true consumes the long press, so a normal click does not fire after
				// it.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * 最后一条消息的文字：文本显示内容，图片、语音显示类型
	 */
	private String getContentString(MessageEntity msg) {
		// Image and audio messages show a type label. Every other type, including text, shows the
		// SMS content.
		switch (msg.getMsgType()) {
		case MessageEntity.MSG_TYPE_IMAGE:
			return mBaseActivity.getString(R.string.message_type_image);
		case MessageEntity.MSG_TYPE_AUDIO:
			return mBaseActivity.getString(R.string.message_type_audio);
		default:
			return msg.getSmsContent();
		}
	}

	private void showOpertionDialog(MessageEntity msg) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the only item, the clear entry. Nothing happens if no listener is
				// registered.
				if (which == 0 && mOnMessageOpertionListener != null) {
					mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_CLEAR_ALL);
				}
			}
		};
		String[] strs = new String[] { mBaseActivity.getString(R.string.clear) };
		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		// The message is used only for the dialog title; clearing applies to all conversations,
		// not just this one.
		builder.setTitle(msg.getRecObjectName());
		builder.setItems(strs, onClickListener);
		builder.create().show();
	}
}
