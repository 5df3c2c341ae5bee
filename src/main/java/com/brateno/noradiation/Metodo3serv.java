/*
 * An unbound service whose onCreate registers a receiver for "android.intent.CLOSE_ACTIVITY"
 * broadcasts, which stops this same service. onCreate also sets a one-shot RTC_WAKEUP alarm for
 * the current time that broadcasts to AlarmReceiver5. onDestroy undoes this: it cancels the alarm,
 * resets AlarmReceiver5's static i and elem, unregisters the receiver and cancels notification id
 * 1.
 */
package com.brateno.noradiation;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

public class Metodo3serv extends Service{

	static boolean spegnimento=true, vibra, notific;
	static boolean screenon=false;
	static int stopsleep=0, startsleep=0; 
	static boolean datawifi=true;
    private InterstitialAd interstitial;
	static Timer myTimer;
	BroadcastReceiver mReceiver,mReceiver2;
	PendingIntent pendingIntent,pendingIntent2,pendingIntent3;
	AlarmManager manager,manager2,manager3;
	ScheduledExecutorService scheduler,scheduler2;
    AdRequest adRequest = new AdRequest.Builder().build();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
	@Override
	public void onCreate() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Any broadcast matching the filter below stops this service, which leads to onDestroy.
		mReceiver2 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
	
				Intent intent2 = new Intent(getApplicationContext(), Metodo3serv.class);
				stopService(intent2); 
		   }   
			};
	
			IntentFilter filter2 = new IntentFilter("android.intent.CLOSE_ACTIVITY"); 
			registerReceiver(mReceiver2,filter2);
			   
			Resources res = getResources();
			SharedPreferences sP= getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			
			String TEXT = res.getString(R.string.metodo3add4);
            String DATA = sP.getString("list0", "");

			//-------------------------PENDING INTENT----------------------------
			manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			Intent alarmintent = new Intent(getApplicationContext(), AlarmReceiver5.class);
			pendingIntent =  PendingIntent.getBroadcast(getApplicationContext(),0, alarmintent,0);
			// Fires at the current time, so AlarmReceiver5 is triggered almost at once, waking the
			// device if needed. Request code 0 and flags 0 identify the PendingIntent cancelled in
			// onDestroy.
			manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	
	}
	

	@Override
	public void onDestroy() {

		super.onDestroy();
		manager.cancel(pendingIntent);
		// Resets AlarmReceiver5's shared static state, so a later start begins from i 0 and an
		// empty list.
		AlarmReceiver5.i=0;
		AlarmReceiver5.elem.removeAll(AlarmReceiver5.elem);
		unregisterReceiver(mReceiver2);
		 NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		  notificationManager.cancel(1);
		  
}
}
