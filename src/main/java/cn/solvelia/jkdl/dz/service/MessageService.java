/*
 * Polls the server for new messages while the service runs, driven by a MessageTimerTask whose
 * callbacks post MSG_REQUEST_NEW_MESSAGE_COUNT to the handler. The handler then issues HTTP
 * requests through HttpManager, and their results come back as broadcasts that notifyBroadcast
 * routes to broadcastHttp. That method chains a message fetch when the count is positive and keeps
 * fetching while pages are non-empty. It also schedules resends of failed outgoing messages, and
 * stops the service on an empty token or SN or on malformed server data. One partial wake lock
 * covers the time from a request to its response, and a saved-messages broadcast refreshes the
 * unread notification.
 */
package cn.solvelia.jkdl.dz.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.asynctask.MessageTimerTask;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageListEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageResultEntity;
import cn.solvelia.jkdl.dz.http.request.FeedbackRequest;
import cn.solvelia.jkdl.dz.http.request.MessageRequest;
import cn.solvelia.jkdl.dz.http.request.NeedLoadImageRequest;
import cn.solvelia.jkdl.dz.http.request.NewMessageCountRequest;
import cn.solvelia.jkdl.dz.http.request.SendMediaMessageRequest;
import cn.solvelia.jkdl.dz.http.request.SendMessageRequest;
import cn.solvelia.jkdl.dz.http.response.FeedbackResponse;
import cn.solvelia.jkdl.dz.http.response.MessageResponse;
import cn.solvelia.jkdl.dz.http.response.NeedLoadImageResponse;
import cn.solvelia.jkdl.dz.http.response.NewMessageCountResponse;
import cn.solvelia.jkdl.dz.http.response.SendMediaMessageResponse;
import cn.solvelia.jkdl.dz.http.response.SendMessageResponse;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.io.HandlerCallback;
import cn.solvelia.jkdl.dz.util.io.NormalHandler;
import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

import java.util.Calendar;

public class MessageService extends Service implements BroadcastListener, HandlerCallback {

    public static final int MSG_REQUEST_NEW_MESSAGE_COUNT = 1;
    public static final int MSG_REQUEST_MESSAGE = 2;
    public static final int MSG_RESEND_TEXT_MESSAGE = 3;
    public static final int MSG_RESEND_MEDIA_MESSAGE = 4;

    private MessageTimerTask mMessageTimerTask;

    private BroadcastManager mBroadcastManager;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Every timer-driven and retry step passes through this handler, so calling removeMessages
     * before a send keeps at most one pending poll or fetch of a kind.
     */
    protected NormalHandler<HandlerCallback> mHandler;

    /**
     * Last total shown in the notification; updateNotification compares against it so an unchanged
     * total does not re-sound the notification.
     */
    private int mNewCount;

    /**
     * Type 1 polls only when the app is in the foreground or on Wi-Fi, type 2 only during the hour
     * window, and type 3 always; any other type does nothing.
     */
    private MessageTimerTask.NotifyTimeListener mNotifyTimeListener = new MessageTimerTask.NotifyTimeListener() {

        @Override
        public void notifyTime(int timeType) {
            if (timeType == 1) {
                boolean isRunOnForeground = AppInfoUtil.isAppRunOnForeground(MessageService.this);
                boolean isWifiNetWork = SystemInfoUtil.isWifiNetWork(MessageService.this);
                if (isRunOnForeground || isWifiNetWork) {
                    acquireWakeLock();
                    mHandler.removeMessages(MSG_REQUEST_NEW_MESSAGE_COUNT);
                    mHandler.sendEmptyMessage(MSG_REQUEST_NEW_MESSAGE_COUNT);
                }
            } else if (timeType == 2) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // HOUR_OF_DAY runs 0 to 23, so 19:59 gives 19 and polls, while 20:00 gives 20 and
                // is skipped.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                // only between 6:00 and 20:00
                if (hour >= 6 && hour < 20) {
                    acquireWakeLock();
                    mHandler.removeMessages(MSG_REQUEST_NEW_MESSAGE_COUNT);
                    mHandler.sendEmptyMessage(MSG_REQUEST_NEW_MESSAGE_COUNT);
                }
            } else if (timeType == 3) {
                acquireWakeLock();
                mHandler.removeMessages(MSG_REQUEST_NEW_MESSAGE_COUNT);
                mHandler.sendEmptyMessage(MSG_REQUEST_NEW_MESSAGE_COUNT);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before startTimer, because timer callbacks post to it.
        mHandler = new NormalHandler<HandlerCallback>(this);
        initBroadcast();
        startTimer();
        mHandler.removeMessages(MSG_REQUEST_MESSAGE);
    }

    private void startTimer() {
        mMessageTimerTask = new MessageTimerTask();
        mMessageTimerTask.setNotifyTimeListener(mNotifyTimeListener);
        mMessageTimerTask.start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_NEW_MESSAGE_COUNT:
                requestNewMessage();
                break;
            case MSG_REQUEST_MESSAGE:
                // An empty token stops the service instead of fetching.
                String token = GlobalManager.getToken(this);
                if (!StringUtil.isEmpty(token)) {
                    requestMessage();
                } else {
                    MessageService.this.stopSelf();
                }
                break;
            case MSG_RESEND_TEXT_MESSAGE:
                MessageEntity entity = (MessageEntity) msg.obj;
                resendTextMessage(entity);
                break;
            case MSG_RESEND_MEDIA_MESSAGE:
                MessageEntity mediaEntity = (MessageEntity) msg.obj;
                resendMediaMessage(mediaEntity);
                break;
        }
    }

    /**
     * During daytime, checks at most once per calendar day whether a new loading image is needed.
     * The stored timestamp is replaced with now as soon as the request starts, whatever its
     * result. The count request then needs the SN, and an empty SN stops the service.
     */
    private void requestNewMessage() {
        boolean isDayTime = XxtUtil.isDayTime();
        if (isDayTime) {
            long timestamp = ShareManager.getLoadingImageTimestamp(this, 0);
            boolean isToday = TimeUtil.isToday(timestamp);
            if (!isToday) {
                requestNeedLoadingImage(timestamp);
                ShareManager.setLoadingImageTimestamp(this, System.currentTimeMillis());
            }
        }
        String sn = GlobalManager.getSN(this);
        if (!StringUtil.isEmpty(sn)) {
            requestNewMessageCount(sn);
        } else {
            MessageService.this.stopSelf();
        }
    }

    private void requestNeedLoadingImage(long timestamp) {
        boolean isTeacherAccount = XxtUtil.isTeacherAccount(this);
        // uclass is 1 for a teacher account and 2 for every other account.
        int uclass = 0;
        if (isTeacherAccount) {
            uclass = 1;
        } else {
            uclass = 2;
        }
        NeedLoadImageRequest request = new NeedLoadImageRequest(BaseEntity.class, uclass, timestamp);
        NeedLoadImageResponse response = new NeedLoadImageResponse();
        HttpManager.startRequest(this, request, response);
    }

    private void requestNewMessageCount(String sn) {
        // acquireWakeLock does nothing while a lock is held, so overlapping requests share one
        // lock, and the first response that calls releaseWakeLock drops it for all of them.
        acquireWakeLock();
        NewMessageCountRequest request = new NewMessageCountRequest(BaseEntity.class, sn);
        NewMessageCountResponse response = new NewMessageCountResponse();
        HttpManager.startRequest(this, request, response);
    }

    private void requestMessage() {
        acquireWakeLock();
        MessageRequest request = new MessageRequest(MessageListEntity.class, this);
        MessageResponse response = new MessageResponse();
        HttpManager.startRequest(this, request, response);
    }

    /**
     * Reports the server's bad response to the feedback endpoint, prefixed with "system error",
     * using the current token.
     */
    private void feedback(String message) {
        FeedbackRequest request = new FeedbackRequest(BaseEntity.class, GlobalManager.getToken(this),
                "system error" + message, "Android System");
        FeedbackResponse response = new FeedbackResponse();
        HttpManager.startRequest(this, request, response);
    }

    /**
     * Dispatches on the concrete response type. Every branch except the image check releases the
     * wake lock first, because only those requests acquired it.
     */
    protected void broadcastHttp(HttpResponse response) {
        if (response instanceof NewMessageCountResponse) {
            releaseWakeLock();
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                BaseEntity entity = response.getBaseEntity();
                // A positive count schedules the message fetch 100 ms later, replacing any fetch
                // already queued.
                if (entity.getMessageCount() > 0) {
                    mHandler.removeMessages(MSG_REQUEST_MESSAGE);
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_MESSAGE, 100);
                }
            } else if (response.getTaskError() == AsyncTask.TaskError.SERVER_DATA_EXCEPTION) {
                // Only the first 20 characters go into the report: a 50-character body sends 20
                // and a 5-character body sends all 5. Malformed data also ends the service.
                String str = response.getResponseString();
                feedback(response.getRequestUrl() + " response: "
                        + str.substring(0, str.length() <= 20 ? str.length() : 20));
                MessageService.this.stopSelf();
            }
        } else if (response instanceof MessageResponse) {
            releaseWakeLock();
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                MessageListEntity entity = (MessageListEntity) response.getBaseEntity();
                // Code 0 is success. A non-empty list queues another fetch, so fetching repeats
                // until a page comes back empty; any other code stops the service.
                if (entity.getCode() == 0) {
                    if (entity.getMessages().size() > 0) {
                        mHandler.removeMessages(MSG_REQUEST_MESSAGE);
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_MESSAGE, 100);
                    }
                } else {
                    MessageService.this.stopSelf();
                }
            } else if (response.getTaskError() == AsyncTask.TaskError.SERVER_DATA_EXCEPTION) {
                String str = response.getResponseString();
                feedback(response.getRequestUrl() + " response: "
                        + str.substring(0, str.length() <= 20 ? str.length() : 20));
                MessageService.this.stopSelf();
            }
        } else if (response instanceof NeedLoadImageResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                BaseEntity entity = response.getBaseEntity();
                // A value of 1 requests the loading image at 450 by 800 with reload set.
                if (entity.getNeedGetLoadingImage() == 1) {
                    ImageTask task = new ImageTask(Constants.LOADING_IMAGE_URL);
                    task.setThumbnailWidth(450f);
                    task.setThumbnailHeight(800f);
                    task.setReload(true);
                    ImageManager.requestImage(this, task);
                }
            }
        } else if (response instanceof SendMessageResponse) {
            releaseWakeLock();
            // Only failures act here; a successful send needs nothing more.
            if (response.getTaskError() != AsyncTask.TaskError.NONE) {
                SendMessageResponse sendMsgResponse = (SendMessageResponse) response;
                MessageEntity entity = sendMsgResponse.getMessageEntity();
                // Retries only while the count is at most 2, each retry 20 s later with the count
                // raised by one. An entity starting at 0 is resent three times (counts 1, 2, 3)
                // and then dropped.
                if (entity.getTryCount() <= 2) {
                    entity.setTryCount(entity.getTryCount() + 1);
                    Message msg = new Message();
                    msg.what = MSG_RESEND_TEXT_MESSAGE;
                    msg.obj = entity;
                    mHandler.sendMessageDelayed(msg, 20000);
                }
            }
        } else if (response instanceof SendMediaMessageResponse) {
            releaseWakeLock();
            if (response.getTaskError() != AsyncTask.TaskError.NONE) {
                SendMediaMessageResponse sendMsgResponse = (SendMediaMessageResponse) response;
                MessageEntity entity = sendMsgResponse.getMessageEntity();
                // Same retry rule as text messages, but re-queued as MSG_RESEND_MEDIA_MESSAGE so
                // the media request is rebuilt.
                if (entity.getTryCount() <= 2) {
                    entity.setTryCount(entity.getTryCount() + 1);
                    Message msg = new Message();
                    msg.what = MSG_RESEND_MEDIA_MESSAGE;
                    msg.obj = entity;
                    mHandler.sendMessageDelayed(msg, 20000);
                }
            }
        }
    }

    /**
     * Rebuilds the send request from the stored entity with the current token; its response
     * reaches broadcastHttp again, which closes the retry loop.
     */
    private void resendTextMessage(MessageEntity entity) {
        acquireWakeLock();
        SendMessageRequest request = new SendMessageRequest(MessageResultEntity.class, GlobalManager
                .getToken(this), entity, true);
        SendMessageResponse response = new SendMessageResponse(entity);
        HttpManager.startRequest(this, request, response);
    }

    private void resendMediaMessage(MessageEntity entity) {
        acquireWakeLock();
        SendMediaMessageRequest request = new SendMediaMessageRequest(MessageResultEntity.class,
                GlobalManager.getToken(this), entity, true);
        SendMediaMessageResponse response = new SendMediaMessageResponse(entity);
        HttpManager.startRequest(this, request, response);
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and removing all four message kinds keeps queued polls or resends
        // from running after destroy. The lock is released last because, once broadcasts are
        // unregistered, no response arrives to release it.
        mMessageTimerTask.interrupt();
        mHandler.removeMessages(MSG_REQUEST_NEW_MESSAGE_COUNT);
        mHandler.removeMessages(MSG_REQUEST_MESSAGE);
        mHandler.removeMessages(MSG_RESEND_TEXT_MESSAGE);
        mHandler.removeMessages(MSG_RESEND_MEDIA_MESSAGE);
        destoryBroadcast();
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * The null check keeps a second call from registering another BroadcastManager.
     */
    private void initBroadcast() {
        if (mBroadcastManager == null) {
            // listen for http results (3) and saved messages (6)
            mBroadcastManager = new BroadcastManager(this, new int[] {
                    3,
                    6 });
            mBroadcastManager.setBroadcastListener(this);
        }
    }

    private void destoryBroadcast() {
        if (mBroadcastManager != null) {
            mBroadcastManager.onDestory();
        }
    }

    private void updateNotification() {
        int totalCount = LastMessageSet.getTotalNewMessageCount(this);
        // The notification changes only when the total changes, for example from 3 to 5, and is
        // cleared when the total falls to 0.
        if (mNewCount != totalCount) {
            mNewCount = totalCount;
            showMsgNotification(totalCount);
        }
    }

    private void showMsgNotification(int messageCount) {
        if (messageCount > 0) {
            showNotification(messageCount);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 matches the id used in showNotification, so this removes that notification.
            notificationManager.cancel(1);
        }
    }

    /**
     * The argument is the message count from showMsgNotification, formatted as text into
     * notification_content.
     */
    private void showNotification(int className) {
        String contentText = getString(R.string.notification_content, className + "");
        Notification notification = new Notification(R.drawable.login_desk, contentText, System.currentTimeMillis());
        // 设置消息提示方式为声音
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击一次自动清除

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // unique data so that each notification gets its own PendingIntent
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        intent.setClass(this, HomeActivity.class);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent if one exists; the
        // intent opens HomeActivity and clears activities above it.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(this, getString(R.string.notification_title),
                contentText, contentIntent);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new count replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);
    }

    /**
     * Broadcast codes arrive from the BroadcastManager registered in initBroadcast; other codes
     * are ignored.
     */
    @Override
    public void notifyBroadcast(Message msg) {
        switch (msg.what) {
            case 3:
                HttpResponse response = (HttpResponse) msg.obj;
                broadcastHttp(response);
                break;
            case 6:
                updateNotification();
                break;
        }
    }

    /**
     * Creates and acquires a partial wake lock only when none is held, keeping the CPU running
     * through a request while the screen may be off.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            int flag = PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE;
            mWakeLock = pm.newWakeLock(flag, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * Clearing the field after release lets the next acquireWakeLock create a new lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
