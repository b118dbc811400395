/*
 * Callback that receives messages passed on by NormalHandler.
 */
package cn.solvelia.jkdl.dz.util.io;

import android.os.Message;

public interface HandlerCallback {
    public void handleMessage(Message msg);
}
