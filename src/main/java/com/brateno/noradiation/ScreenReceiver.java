/*
 * Turns each screen broadcast into a start command for Serv, so Serv handles screen changes
 * through its start intents.
 */
package com.brateno.noradiation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Serv for screen on and off. It hands each change back to Serv as the boolean
 * extra "screen_state", true when the screen turned on.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, Serv.class);
		// Any action other than screen on, screen off included, gives false.
		i.putExtra("screen_state", Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
		context.startService(i);
	}
}
