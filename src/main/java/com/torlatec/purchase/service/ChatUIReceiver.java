/*
 * Passes the "message" string extra on to the listener given at construction, but only for intents
 * whose action equals Config.CHATDETAILED_ACTIVITY_ACTION. Any other action is only logged.
 */
package com.torlatec.purchase.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.utils.LogUtil;

public class ChatUIReceiver extends BroadcastReceiver {

	private setOnNewMessageListener listener;
	/**
	 * onReceive calls the listener without a null check, so a non-null listener is required.
	 */
	public ChatUIReceiver(setOnNewMessageListener l) {
		listener=l;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("---->"+intent.getStringExtra("message"));
		String action = intent.getAction();
		if (Config.CHATDETAILED_ACTIVITY_ACTION.equals(action)) {
			listener.onNewMessage(intent.getStringExtra("message"));
		}
	}

	public interface setOnNewMessageListener{
		void onNewMessage(String msg);
	}
}
