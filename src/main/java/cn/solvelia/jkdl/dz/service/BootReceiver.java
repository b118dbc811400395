/*
 * Starts MessageService from any broadcast this receiver gets, but only when ShareManager reports
 * the service switch on and AppInfoUtil finds no running service under MessageService's class
 * name, so repeated broadcasts leave an already running instance alone.
 */
package cn.solvelia.jkdl.dz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isOpen = ShareManager.getServiceSwitch(context, true);
        if (isOpen) {
            boolean isServiceWork = AppInfoUtil.isServiceRunning(context,
                    MessageService.class.getName());
            if (!isServiceWork) {
                Intent service = new Intent(context, MessageService.class);
                context.startService(service);

            }
        }
    }

}
