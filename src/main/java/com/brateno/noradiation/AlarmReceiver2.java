/*
 * Handles the broadcast that ends an active period. It adds Serv.stopsleep to the stored "spento"
 * total, posts a notification when Serv.notific is set, and switches a radio off through
 * spegniRadio. The stored "screenon" flag chooses the branch. When it is true, the switch happens
 * only if Serv.spegnimento is set, and Serv.datawifi picks data or Wi-Fi. When it is false, the
 * "data" preference picks the radio and the switch always runs. spegniRadio and its su helper are
 * static, so they can be called without a receiver instance.
 */
package com.brateno.noradiation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AlarmReceiver2 extends BroadcastReceiver {
	
	/**
	 * Read again from preferences on every broadcast; it is false when no value has been stored.
	 */
	private boolean screenon;
	
	@Override
    public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		screenon = prefs.getBoolean("screenon", false);
		
		SharedPreferences.Editor editor = prefs.edit();
	  	int spento = prefs.getInt("spento", 0);
	  	// Running total: a stored 20 plus stopsleep 10 gives 30.
	  	spento += Serv.stopsleep;
	  	editor.putInt("spento", spento);
	  	editor.commit();
		
		Resources res = context.getResources(); 	
		if(screenon)
		{ 
			if(Serv.notific) {
					
				NotificationManager mNotificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The shown time is now plus stopsleep minutes; a value of 10 puts it 600000 ms
				// ahead.
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context.getApplicationContext())
				        .setSmallIcon(R.drawable.ic_launcher)
				        .setContentTitle(res.getString(R.string.app_name))
				        .setContentText(res.getString(R.string.notificaspento))
				        .setWhen(System.currentTimeMillis()+ Serv.stopsleep*60000);
					
				Intent closeIntent = new Intent("android.intent.CLOSE_ACTIVITY");
				PendingIntent pIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, closeIntent, 0);
				mBuilder.setContentIntent(pIntent);
				// Id 1 replaces any notification that the other receivers posted with the same id.
				mNotificationManager.notify(1,mBuilder.build());
			}
				
			if (Serv.spegnimento)
				spegniRadio(context, Serv.datawifi);
		} 
		else
		{
			if(Serv.notific) {
				// Same notification as in the branch above; only the radio handling below differs.
				NotificationManager mNotificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context.getApplicationContext())
				        .setSmallIcon(R.drawable.ic_launcher)
				        .setContentTitle(res.getString(R.string.app_name))
				        .setContentText(res.getString(R.string.notificaspento))
				        .setWhen(System.currentTimeMillis()+ Serv.stopsleep*60000);
					
				Intent closeIntent = new Intent("android.intent.CLOSE_ACTIVITY");
				PendingIntent pIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, closeIntent, 0);
				mBuilder.setContentIntent(pIntent);
				mNotificationManager.notify(1,mBuilder.build());
			}		
			//spengo dati con controllo SDK version
			// "data" defaults to true. Unless Wi-Fi was chosen, mobile data is the radio switched
			// off. It is switched off in two passes.
			spegniRadio(context, prefs.getBoolean("data", true));
			spegniRadio(context, prefs.getBoolean("data", true));
		}
	}
	
	/**
	 * Switches off mobile data when dati is true, else Wi-Fi. AlarmReceiver3 calls it too, two
	 * minutes after the screen turns on.
	 */
	static void spegniRadio(Context context, boolean dati) {
		try {
			//se non spengo dati spengo wifi con controllo SDK version
			if(dati){ 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					   String command0 = "svc data disable";
					   executeCommandWithoutWait(context, "-c", command0);
				}

				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
    			dataMtd.setAccessible(true);
    			dataMtd.invoke(cm, false);
			}
			else{
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    				// Wi-Fi is switched off only when dati is false; in that case mobile data is
    				// left as it is.
    				wifiManager.setWifiEnabled(false);
			} 
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {							
		}
	}
	
	/**
	 * Uses the same fallback as the other receivers: "su", then /system/xbin/su, then
	 * /system/bin/su, stopping at the first that exec starts, with the exit status unchecked. It
	 * is static so that the static spegniRadio can call it.
	 */
	private static void executeCommandWithoutWait(Context context, String option, String command) {
	boolean failed = true;
	String su = "su";
	for (int i=0; i<3 && failed ; i++ ) {
		switch (i) {
		   	case 1:
		   		su = "/system/xbin/su";
		   		break;
		   	case 2:
		   		su = "/system/bin/su";
		   		break;
		}
			
		try {
			Runtime.getRuntime().exec(new String[]{su, option, command});
			failed = false;
		} catch (IOException e) {
			Log.e("", "su command has failed due to: " +e.fillInStackTrace());
		}
	}
}
}
