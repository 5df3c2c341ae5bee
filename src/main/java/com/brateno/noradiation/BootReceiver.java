/*
 * On any broadcast it receives, starts Metodo3serv when the "auto" preference is true, otherwise
 * Metodo4serv when "auto2" is true; if both are true, only Metodo3serv starts.
 */
package com.brateno.noradiation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	   // startup service here	
		SharedPreferences prefs;
		prefs = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
	
		// Both default to false, so with no stored values neither service starts.
		boolean start = prefs.getBoolean("auto", false);
		boolean start2 = prefs.getBoolean("auto2", false);
		if(start){
		    Intent startupBootIntent = new Intent(context, Metodo3serv.class);
		    startupBootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startService(startupBootIntent);
		}else if(start2){
			Intent startupBootIntent = new Intent(context, Metodo4serv.class);
		    startupBootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startService(startupBootIntent);
		}
	}
}
