/*
 * Handles the delayed check that follows screen-on. It reads only Serv's static flags, so Serv
 * must have set them before this alarm fires.
 */
package com.brateno.noradiation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One-shot alarm that Serv sets two minutes after the screen turns on. If the screen is still on
 * (Serv.spegnimento), it switches off the radio that Serv.datawifi names, as AlarmReceiver2 does.
 */
public class AlarmReceiver3 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is read when the alarm fires. If the screen went off during the two minutes,
		// the flag is cleared and nothing is switched off.
		if (Serv.spegnimento)
			AlarmReceiver2.spegniRadio(context, Serv.datawifi);
	}
}
