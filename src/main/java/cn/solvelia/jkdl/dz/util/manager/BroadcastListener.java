/*
 * Receiver of broadcast codes after BroadcastManager converts them to messages.
 */
package cn.solvelia.jkdl.dz.util.manager;

import android.os.Message;

public interface BroadcastListener {
	public void notifyBroadcast(Message msg);
}
