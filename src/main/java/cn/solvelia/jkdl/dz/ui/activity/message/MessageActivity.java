/*
 * Shows the stored list of latest messages and lets the user search it as they type. refreshView
 * loads the list into mMessages, keeps only public-account entries when the current person has no
 * org code, then runs the current search. Each text change cancels any pending
 * MSG_SEARCH_TEXT_CHANGED and posts it again to mHandler after 200 ms. handleMessage then looks up
 * or builds the filtered list in mSearchResult, keyed by the trimmed search text, and passes it to
 * the adapter. mSearchResult must be cleared whenever mMessages is replaced or emptied, because
 * its lists were derived from the old contents.
 */
package cn.solvelia.jkdl.dz.ui.activity.message;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.adapter.MessageAdapter;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {
	
	/**
	 * Message code for running the search; it is always posted with a 200 ms delay after removing
	 * any pending copy.
	 */
	private final static int MSG_SEARCH_TEXT_CHANGED = 1;
	
	/**
	 * Message code that scrolls the list back to its first row.
	 */
	private final static int MSG_MOVE_TO_FIRST = 2;
	
	private ListView mLvMessage;
	
	private MessageAdapter mMessageAdapter;
	
	//最后通讯文件数据源
	private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();
	
	//在mMessages中逐步过滤，只过滤上次过滤结果，不和mMessages的过滤混在一起，这样便于删除
	private Map<String,  List<MessageEntity>> mSearchResult = new HashMap<String,  List<MessageEntity>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		initViews();
		
		refreshView();
	}
	
	private void initViews() {
		mLvMessage = (ListView) findViewById(R.id.lv_message);
		
		View v = findViewById(R.id.sms_rl_empty);
		mLvMessage.setEmptyView(v);
		
		mMessageAdapter = new MessageAdapter(mBaseActivity);
		mMessageAdapter.setOnMessageOpertionListener(mOnMessageOpertionListener);
		mLvMessage.setAdapter(mMessageAdapter);
		
		// The listener returns false, so the list still scrolls and handles clicks after the
		// keyboard is hidden.
		mLvMessage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				EditText et = (EditText) findViewById(R.id.et_search);
				NormalUtil.hideSoftInput(mBaseActivity, et);
				//使点击search之外的地方也可以失去焦点，使以后点击search可以急时响应
				et.setFocusableInTouchMode(false);
				et.setFocusable(false);
				
				return false;
			}
		});
		
		v = findViewById(R.id.ib_search_clear);
		v.setOnClickListener(mOnClickListener);
		// The clear button starts hidden and is shown by afterTextChanged once the box holds text.
		v.setVisibility(View.INVISIBLE);
		
		EditText et = (EditText) findViewById(R.id.et_search);
		et.addTextChangedListener(mTextWatcher);
		et.setOnTouchListener(mOnTouchListener);
	}
	
	private void refreshView() {
		// Reloads from storage and applies the account filter. The cached search results are
		// dropped because they were built from the old list, and the current search is run again.
		mMessages = LastMessageSet.getMessageEntitys(mBaseActivity);
		
		//过滤消息
		mMessages = signFilter(mMessages);
		
		mSearchResult.clear();
		Message msg = Message.obtain();
		msg.what = MSG_SEARCH_TEXT_CHANGED;
		handleMessage(msg);
	}
	
	/**
	 * When the org code is empty, the result is a new list holding only entries whose
	 * recObjectName starts with PUBLIC_ACCOUNT_NAME. Otherwise the same list object is returned
	 * unchanged.
	 */
	private List<MessageEntity> signFilter(List<MessageEntity> mMessages) {
		List<MessageEntity> list;
		//没有机构代码的账号只能看到公众号消息
		if (StringUtil.isEmpty(getCurrentPersonEntity().getOrgCode())) {
			list = new ArrayList<MessageEntity>();
			for (MessageEntity messageEntity : mMessages) {
				if (messageEntity.getRecObjectName().startsWith(Constants.PUBLIC_ACCOUNT_NAME)) {
					list.add(messageEntity);
				}
			}
		} else {
			list = mMessages;
		}
		
		return list;
	}
	
	@Override
	protected void broadcastLastMessageChanged(boolean moveToFirst) {
		refreshView();
		if (moveToFirst) {
			// This is queued rather than run directly, so the selection is applied on a later
			// handler pass, after refreshView has handed the adapter its new list.
			mHandler.sendEmptyMessage(MSG_MOVE_TO_FIRST);
		}
			
	}
	
	private String getSearchString() {
		EditText et = (EditText) findViewById(R.id.et_search);
		return et.getText().toString().trim();
	}
	
	private String getPreSearchString() {
		String str = getSearchString();
		// Drops the last two characters of the search text. For example "abcd" gives "ab", while
		// "ab" or shorter gives "".
		return str.length() > 2 ? str.subSequence(0, str.length() - 2).toString() : "";
	}
	
	private void clearSearch() {
		//ib_search_clear是同级的兄弟元素，所以不能用this
		EditText et = (EditText) findViewById(R.id.et_search);
		et.setText("");
		NormalUtil.showSoftInput(mBaseActivity, et);
		
		// Removing first means a clear during a typing burst still produces only one search, 200
		// ms later.
		mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
		mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200);//延迟发送消息
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_MOVE_TO_FIRST:
				mLvMessage.setSelection(0);
			break;
			case MSG_SEARCH_TEXT_CHANGED:
				// The adapter's list is chosen in one of three ways: a cached result for this
				// exact text, a narrowed cached result for a shorter text, or the full list.
				String filter = StringUtil.getPatterString(getSearchString());
				
				List<MessageEntity> list;
				if (!StringUtil.isEmpty(filter)) {
					list  = mSearchResult.get(getSearchString());
					if (list == null) {
						// On a cache miss, the result cached for the text two characters shorter
						// is filtered if present, otherwise the whole mMessages. For example,
						// typing "abcd" after "ab" was cached filters only the "ab" result.
						list  = mSearchResult.get(getPreSearchString());
						if (list != null) {
							list = XxtUtil.filterMessages(list, filter);
						} else {
							list = XxtUtil.filterMessages(mMessages,  filter);
						}
						
						// A null result is not cached, but it is still handed to the adapter
						// below.
						if (list != null) {
							mSearchResult.put(getSearchString(), list);
						}
					}
				} else {
					// With an empty filter the full filtered list is shown and nothing is cached.
					list = mMessages;
				}
				
				mMessageAdapter.setMessages(list);
			break;
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//删除Handler中的某一指定值的所有消息
			mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
			// Every keystroke restarts the 200 ms wait, so only the last edit in a quick burst
			// triggers a search.
			mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200); //延迟发送消息
		}
		public void afterTextChanged(Editable s) {
			if (StringUtil.isEmpty(s.toString())) {
				//findViewById的范围就是当前界面去找id，this的意思是当前组件内找id
				findViewById(R.id.ib_search_clear).setVisibility(View.INVISIBLE);
				//移除handler中的Message.what等于MSG_SEARCH_TEXT_CHANGED的所有消息
				mHandler.removeMessages(MSG_SEARCH_TEXT_CHANGED);
				mHandler.sendEmptyMessageDelayed(MSG_SEARCH_TEXT_CHANGED, 200); //延迟发送消息
			}
			
			if (!StringUtil.isEmpty(s.toString())) {
				findViewById(R.id.ib_search_clear).setVisibility(View.VISIBLE);
			}
		}
		
	};
	
	/**
	 * Back sends the whole task to the background instead of finishing this activity, and the key
	 * is reported as unhandled by returning false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        moveTaskToBack(true);
	    } else {
	        ret = super.onKeyDown(keyCode, event);
	    }
	    
	    return ret;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_search_clear:
				clearSearch();
				break;
			}
		}
	};
	
 	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
 		// 触摸搜索框时恢复其获取焦点的能力
 		public boolean onTouch(View v, MotionEvent eve) {
			switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText) findViewById(R.id.et_search);
					// Undoes the focus disabling done when the list is touched, so the search box
					// can take focus again.
					et.setFocusableInTouchMode(true);
   					et.setFocusable(true);
				break;
			}
 			return false;
 		}
 	};
 	
 	private MessageAdapter.OnMessageOpertionListener mOnMessageOpertionListener = new MessageAdapter.OnMessageOpertionListener() {
		public void onMessageOpertion(int type) {
			switch (type) {
			// Type 1 empties the cache, the in-memory list and the stored messages, then shows the
			// now-empty list. The cache is cleared first so no stale search result can be served
			// afterwards.
			case 1:
				mSearchResult.clear();
				mMessages.clear();
				LastMessageSet.clearAllMessages(mBaseActivity);
				mMessageAdapter.setMessages(mMessages);
				break;
			}
		}
	};
}
