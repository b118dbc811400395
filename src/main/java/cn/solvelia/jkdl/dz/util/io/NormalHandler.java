/*
 * Handler that passes each message to a callback it holds only weakly, so a pending message never
 * keeps that callback alive.
 */
package cn.solvelia.jkdl.dz.util.io;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NormalHandler<T extends HandlerCallback> extends Handler{

    /**
     * Once the callback is collected, later messages are dropped.
     */
    private WeakReference<T> mCallObect;

    public NormalHandler(T callObect){
        mCallObect = new WeakReference<T>(callObect);
    }

    @Override
    public void handleMessage(Message msg) {
        T callObect = mCallObect.get();
        if(callObect != null && msg != null){
            callObect.handleMessage(msg);
        }
    }
}
