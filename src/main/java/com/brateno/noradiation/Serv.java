/*
 * Runs as a background service that, on creation, loads the interval settings, listens for screen
 * on/off broadcasts and a close broadcast, and arms two repeating wake-up alarms for AlarmReceiver
 * and AlarmReceiver2. Each later start command carries a screen_state extra. Depending on that
 * extra and the screenon setting, onStart either turns mobile data or Wi-Fi back on, or arms a
 * one-shot AlarmReceiver3 alarm two minutes out. The settings and the spegnimento flag are static,
 * so other code can read them without an instance. onDestroy cancels the repeating alarms,
 * unregisters both receivers and clears notification 1.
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
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

public class Serv extends Service {

	AlarmManager manager, manager3;
	AlarmManager manager2;
	ScheduledExecutorService scheduler, scheduler2;
	BroadcastReceiver mReceiver, mReceiver2; 
	PendingIntent pendingIntent, pendingIntent2, pendingIntent3;
	
	
	/**
	 * Loaded by caricadati: true selects the mobile-data interval keys and data switching, false
	 * selects the Wi-Fi keys and Wi-Fi switching.
	 */
	static boolean datawifi=false;
	static boolean screenon=false;
	static boolean notific=false;
	static boolean vibra;
	
	/**
	 * Minutes; together with stopsleep it sets the offset and period of the repeating alarms in
	 * onCreate.
	 */
	static int startsleep;
	static int stopsleep;
	
    static Timer myTimer;
	/**
	 * Set false when onStart turns the connection back on, and true when it arms the two-minute
	 * alarm, including on a null start intent.
	 */
	static boolean spegnimento=true;

	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() { 
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        
        // Any "android.intent.CLOSE_ACTIVITY" broadcast stops this service, which then goes
        // through onDestroy.
        mReceiver2 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent prova = new Intent(Serv.this.getApplicationContext(),Serv.class);
				stopService(prova);
			}
		};
        IntentFilter filter2 = new IntentFilter("android.intent.CLOSE_ACTIVITY");         
        registerReceiver(mReceiver2, filter2);
        
        
        // Must run before the alarms below, since their offset and period are read from startsleep
        // and stopsleep.
        caricadati();
	    
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
    	Intent alarmIntent = new Intent(this.getApplicationContext(), AlarmReceiver.class);
    	Intent alarmIntent2 = new Intent(this.getApplicationContext(), AlarmReceiver2.class);
    	// All three PendingIntents use request code 0, and each targets a different receiver
    	// class, which keeps them distinct.
    	pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, alarmIntent, 0);
    	pendingIntent2 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, alarmIntent2, 0);
    	// With the defaults startsleep 1 and stopsleep 5, both alarms repeat every 6 minutes
    	// (360000 ms). AlarmReceiver fires at once and AlarmReceiver2 one minute later, so each
    	// cycle splits into 1 minute and then 5 minutes.
    	manager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startsleep*60000, (startsleep+stopsleep)*60000, pendingIntent2);
    	manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (startsleep+stopsleep)*60000, pendingIntent);
  
	}
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent!=null){
			
			// A missing extra reads as false, the same as an explicit false.
			boolean screenOn = intent.getBooleanExtra("screen_state", false);

		    // Taken only when the extra is false and the screenon setting is on. A false extra
		    // with the setting off falls to the else branch, whose inner test then fails, so
		    // nothing happens.
		    if (!screenOn & screenon){
		    	spegnimento=false;
		    	ConnectivityManager dataManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		        
			    // Any reflection failure is caught and ignored, so the connection simply stays as
			    // it was.
			    try{
			    	if(datawifi){ 
						   // From Lollipop on, the root shell command "svc data enable" is used;
						   // older releases instead call the non-public setMobileDataEnabled
						   // through reflection.
						   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
				    	   {
				    		   String a = "svc data enable";
				    		   executeCommandWithoutWait(Serv.this.getApplicationContext(), "-c", a);
				    	   }
				    	   else
				    	   {
					    	  Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);    
						      dataMtd.setAccessible(true);    
							  dataMtd.invoke(dataManager, true);
						   }
			    	}
				    	else{
				    	    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
				    	    wifiManager.setWifiEnabled(true);
				    	}
			    
			    }catch (NoSuchMethodException e) {
				   } catch (IllegalArgumentException e) {
				   } catch (IllegalAccessException e) {
				   } catch (InvocationTargetException e) {
				   }
		    
		    }
		    else{
		    	if(screenon & screenOn){
		    		spegnimento=true;
		    		// The previous two-minute alarm is cancelled first, so repeated screen events
		    		// leave only one pending. The null checks cover the first call, before
		    		// manager3 has been set.
		    		if(manager3!=null & pendingIntent3!=null)manager3.cancel(pendingIntent3);
			        manager3 = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);					                 		 	                		 
			        Intent alarmIntent3 = new Intent(this.getApplicationContext(), AlarmReceiver3.class);
			        pendingIntent3 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, alarmIntent3, 0);
			        // 120000 ms is two minutes from now. set fires once, unlike the repeating
			        // alarms armed in onCreate.
			        manager3.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 120000, pendingIntent3);
			        
		    	}
		    }
	   }
		else{
	        // A null intent, such as when the system restarts the service, takes the same
	        // rescheduling path whatever the screenon setting is.
	        spegnimento=true;
    		if(manager3!=null & pendingIntent3!=null)manager3.cancel(pendingIntent3);
	        manager3 = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);					                 		 	                		 
	        Intent alarmIntent3 = new Intent(this.getApplicationContext(), AlarmReceiver3.class);
	        pendingIntent3 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, alarmIntent3, 0);
	        manager3.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 120000, pendingIntent3);
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// manager and manager2 are assigned in onCreate, so these cancels depend on onCreate
		// having run.
		manager.cancel(pendingIntent);
		manager2.cancel(pendingIntent2);

		Intent prova = new Intent(Serv.this.getApplicationContext(),Metodo4serv.class);
		this.getApplicationContext().stopService(prova);

		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiver2);
						
		
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	// Clears notification id 1; this id must match the one the poster used.
    	mNotificationManager.cancel(1);	
    	
    	
	}

    private void caricadati(){
    	SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    	datawifi = settings.getBoolean("data", true);
    	if (datawifi){
    		startsleep = settings.getInt("startsleep", 1);
    		stopsleep = settings.getInt("stopsleep", 5);
    	}
    	else{
    		startsleep = settings.getInt("startsleepw", 1);
    		stopsleep = settings.getInt("stopsleepw", 5);
    	}
    	screenon = settings.getBoolean("screenon", false);
    	notific = settings.getBoolean("notifiche", true);
    	vibra = settings.getBoolean("vibra", true);
    }
    
    // Tries the command through su, then through the usual su paths
    private void executeCommandWithoutWait(Context context, String option, String command) {
	    Boolean rooted = false;
	    int i = 0;
	    int attempts = 3;
	    
	    String[] su = new String[1];
        su[0] = "su";
	    // If "su" throws IOException, attempt 1 tries /system/xbin/su and attempt 2 tries
	    // /system/bin/su. The first exec that starts a process sets rooted and ends the loop.
	    // Success only means a process started: its exit status and output are never read.
	    while (i < attempts && !rooted)
	    {
	        if (i == 1) {
	            su[0] = "/system/xbin/su";
	        }
	        else if (i == 2) {
	            su[0] = "/system/bin/su";
	        }
	        try {
	            Runtime.getRuntime().exec(new String[]{su[0],option,command});
	            rooted = true;
	        }
	        catch (IOException e) {
	            Log.e("", "su command has failed due to: " + e.fillInStackTrace());
	        }
	       i++;
	    }
	}

}
