/*
 * Runs a daily schedule of radio actions stored in preferences as "count" entries "list0", "list1"
 * and so on. Each entry has a two-digit hour at characters 0-1, the minutes at 3-4, and an action
 * label from character 5. The static index i carries the position between broadcasts. The first
 * run (i == 0) loads the list into elem, finds the next entry and arms a one-shot alarm to this
 * receiver. Each later run performs the action of entry i-1, then arms entry i. After the last
 * entry, it arms a daily repeating alarm for the first entry and sets i to 1.
 */
package com.brateno.noradiation;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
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
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver5 extends BroadcastReceiver {
	
	private static InterstitialAd interstitial;
	AdRequest adRequest;
	
	int spentoh, spentom;
	
	/**
	 * count is read from the "count" preference on the first run and kept static, so later runs
	 * can bound i by it.
	 */
	static int count, j=0;
	/**
	 * Index of the next entry to arm; i-1 is the entry whose action the current run performs. 0
	 * means the schedule has not started in this process.
	 */
	static int i=0;
	/**
	 * Filled on the first run that finds entries; later runs only read it by index.
	 */
	static ArrayList<String> elem = new ArrayList<String>();
	static boolean attivo=true;
	
	/**
	 * Read from "vibra" on each run, default true; only the radio4 and radio5 actions use it.
	 */
	boolean vibra;
		
	public AlarmReceiver5(){	
		adRequest = new AdRequest.Builder().build();		
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		
		Resources res = context.getResources();
		SharedPreferences prefs = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		// The ad object is kept across runs, so an ad loaded on an earlier run can be shown by
		// displayInterstitial; a new one is loaded only while none is waiting.
		if(interstitial == null){
			interstitial = new InterstitialAd(context);
		  	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		}
	  	
	  	int stoppubblicita = prefs.getInt("stoppubblicita",0);
		// A nonzero "stoppubblicita" stops new loads, but displayInterstitial below does not check
		// it, so an ad that has already loaded can still be shown.
		if(stoppubblicita == 0 && !interstitial.isLoaded())
			interstitial.loadAd(adRequest);
	
		Calendar calendar = Calendar.getInstance();
		vibra = prefs.getBoolean("vibra",true);
		
		if(i == 0)
		{
			count = prefs.getInt("count", 0);
			String firstElem = prefs.getString("list0", "");
			
			// Nothing is scheduled when there are no entries or the first entry equals "Empty",
			// "Vuoto" or "Leer"; i stays 0, so the next broadcast tries again.
			if(count != 0 && !firstElem.equals("Empty") && !firstElem.equals("Vuoto") && !firstElem.equals("Leer"))
			{
				// Entries are read in stored order, and the search below relies on that order
				// being ascending by time.
				for(int k=0;k<count;k++)
				{
					elem.add(prefs.getString("list" + k,""));
				}
				
				int hor;
				int min;
				// Sets calendar to today at each entry's time, with seconds at 1, and stops at the
				// first time not yet passed or at the last entry. i ends one past the chosen
				// entry. Example: with entries 08:00, 12:00 and 20:00 at 10:00, the loop ends with
				// i = 2.
				do
				{							
					hor = Integer.parseInt(elem.get(i).substring(0,2));
					min = Integer.parseInt(elem.get(i).substring(3,5));
							
					calendar.set(Calendar.HOUR_OF_DAY, hor);
					calendar.set(Calendar.MINUTE, min);
					calendar.set(Calendar.SECOND, 1);
												
					i++;
					
				}while(i < count && calendar.getTimeInMillis() < System.currentTimeMillis());
				
				// Steps back to the chosen entry: 2 becomes 1, the 12:00 entry.
				i--;
				
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent alarmIntent = new Intent(context, AlarmReceiver5.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
				
				//se l'orario è già passato allora lo imposto al giorno dopo
				if(calendar.getTimeInMillis() < System.currentTimeMillis())
				{
					// Reached only when every entry has passed. For example, at 21:00 the loop
					// ends on 20:00, so the alarm moves to tomorrow's first entry and i becomes 0.
					// Calendar is lenient by default, so adding one to the last day of a month
					// rolls into the next month.
					calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) + 1);
	
					hor = Integer.parseInt(elem.get(0).substring(0,2));
					min = Integer.parseInt(elem.get(0).substring(3,5));
					
					calendar.set(Calendar.HOUR_OF_DAY, hor);
					calendar.set(Calendar.MINUTE, min);
					
					i=0;
				}
				
				//notifica azione
				boolean notifiche = prefs.getBoolean("notifiche",true);
				// Defaults to true; the notification shows the action label and, through setWhen,
				// the time it will run.
				if(notifiche){
					NotificationManager mNotificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context.getApplicationContext())
				        .setSmallIcon(R.drawable.ic_launcher)
				        .setContentText(elem.get(i).substring(5))	
				        .setContentTitle(res.getString(R.string.metodo3go))
				        .setWhen(calendar.getTimeInMillis());		       
				 
					Intent mainIntent = new Intent(context, MainActivity.class);
					// Tapping opens MainActivity; FLAG_UPDATE_CURRENT updates a matching existing
					// PendingIntent instead of creating another.
					PendingIntent pIntent = PendingIntent.getActivity(context,0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);	
					mBuilder.setContentIntent(pIntent);
				
					// Each notify with id 1 replaces the one before, so the last call decides what
					// is shown. With attivo false, the title and text change to notificanotte2 and
					// notificattivo.
					mNotificationManager.notify(1,mBuilder.build());      
					if(attivo)
					{
						mNotificationManager.notify(1,mBuilder.build());  			
					}
					else
					{
						mBuilder.setContentTitle(res.getString(R.string.notificanotte2));
						mBuilder.setContentText(res.getString(R.string.notificattivo));
						mNotificationManager.notify(1,mBuilder.build());  
					}
				}
				// Moves i one past the armed entry, so the run this alarm triggers acts on
				// elem.get(i-1), the entry just announced. For example, 1 becomes 2, and the next
				// run performs elem[1].
				i++;
				
				//deployo la notifica per l'azione successiva					        
				manager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
			}
		}		
	 	else
	 	{
	 		// Here i runs from 1 to count, and i-1 is the entry whose alarm just fired.
	 		if(i <= count)
			{	
	 			//Mostro pubblicita' ogni 3
	 			if((i)%3 == 0){
	 				// Reached only at i = 3, 6, 9 and so on, and shows something only if an ad has
	 				// finished loading.
	 				displayInterstitial();
	 			} 				
			    String radio4 = res.getString(R.string.metodo3radio4);
			    String radio5 = res.getString(R.string.metodo3radio5);
			    String radio6 = res.getString(R.string.metodo3radio6);
			    String radio8 = res.getString(R.string.metodo3radio8);
			    // Labels are compared with localized strings. An entry that matches none of the
			    // four performs nothing, but the next alarm is still armed below.
			    if(elem.get(i-1).substring(5).equals(radio4))
			    {
				    // Airplane mode is turned off first, by passing 0, before the radios are set.
				    if(isFlightModeEnabled(context)) {
				    	toggleAirplaneMode(context, 0, false);
			    	}
						    if(vibra){
						    	Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						    	v.vibrate(300);
						    }
					    	//DATI ATTIVATI
						 	//WIFI DISATTIVATO
							try {	
									// Below Lollipop, the Wi-Fi call sits in the same try, so it
									// is skipped when the reflection call throws.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
										String command = "svc data enable";
										executeCommandWithoutWait(context, "-c", command);
									}
									else{
										ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);	
										Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
								    	dataMtd.setAccessible(true);
								    	dataMtd.invoke(cm, true);
									}

									WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
									wifiManager.setWifiEnabled(false);					    	
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
							} 
				}
				else if(elem.get(i-1).substring(5).equals(radio5))
				{
					if(isFlightModeEnabled(context))
						toggleAirplaneMode(context, 0, false);					
					if(vibra){
				    	Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(300);
				    }
					    	//DATI DISATTIVATI
							//WIFI ATTIVATO
							try {
									// Switches data off and Wi-Fi on, the reverse of the radio4
									// action.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
										String command = "svc data disable";
										executeCommandWithoutWait(context, "-c", command);
									}
									else{
										ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);	
										Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
								    	dataMtd.setAccessible(true);
								    	dataMtd.invoke(cm, false);
									}

									WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
									wifiManager.setWifiEnabled(true);		
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
							} 
					
				}
				else if(elem.get(i-1).substring(5).equals(radio6))
				{
					// Same airplane handling as above but with no vibration; both radios end up
					// off.
					if(isFlightModeEnabled(context))
						toggleAirplaneMode(context, 0, false);
					
						//DATI DISATTIVATI
						//WIFI DISATTIVATO
						try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
									String command = "svc data disable";
									executeCommandWithoutWait(context, "-c", command);
								}
								else{
									ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);	
									Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
							    	dataMtd.setAccessible(true);
							    	dataMtd.invoke(cm, false);
								}
								WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
								wifiManager.setWifiEnabled(false);				
						} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
						} 
				}
				else if(elem.get(i-1).substring(5).equals(radio8))
				{
					//ATTIVO FLIGHT MODE
					toggleAirplaneMode(context, 1, false);
				}	
			// More entries remain today, so entry i is armed for today's date; no check is made
			// here for a time that has already passed.
			if(i < count){
				//deployo la notifica per l'azione successiva
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent alarmIntent = new Intent(context, AlarmReceiver5.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
							
				int hor = Integer.parseInt(elem.get(i).substring(0,2));
				int min = Integer.parseInt(elem.get(i).substring(3,5));
										
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, hor);
				calendar.set(Calendar.MINUTE, min);
				calendar.set(Calendar.SECOND, 1);
								
				if(prefs.getBoolean("notifiche",true)){	
									
					NotificationManager mNotificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context.getApplicationContext())
				        .setSmallIcon(R.drawable.ic_launcher)	
				        .setContentText(elem.get(i).substring(5))
				        .setContentTitle(res.getString(R.string.metodo3go));
				        // The time shown is when entry i will run.
				        mBuilder.setWhen(calendar.getTimeInMillis());
			        
					Intent mainIntent = new Intent(context, MainActivity.class);   			
					PendingIntent pIntent = PendingIntent.getActivity(context,0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);	
					mBuilder.setContentIntent(pIntent);
					
					mNotificationManager.notify(1,mBuilder.build());      
							        
					if(attivo)
					{
						mNotificationManager.notify(1,mBuilder.build());  			
					}
					else
					{
						mBuilder.setContentTitle(res.getString(R.string.notificanotte2));
						mBuilder.setContentText(res.getString(R.string.notificattivo));
						mNotificationManager.notify(1,mBuilder.build());  
					}
				}
				// As in the first run, i now points one past the armed entry.
				i++;
									
				//deployo notifica per la prossima azione
				manager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
			}
			else{
				// Comes after the day's last entry. For example, with three entries the run with i
				// = 3 acts on elem[2] and lands here, arming elem[0] for tomorrow.
				int hor = Integer.parseInt(elem.get(0).substring(0,2));
				int min = Integer.parseInt(elem.get(0).substring(3,5));
											
				calendar = Calendar.getInstance();
				calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) + 1);
				calendar.set(Calendar.HOUR_OF_DAY, hor);
				calendar.set(Calendar.MINUTE, min);
				calendar.set(Calendar.SECOND, 1);
				
				if(prefs.getBoolean("notifiche",true)){								
					NotificationManager mNotificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context.getApplicationContext())
				        .setSmallIcon(R.drawable.ic_launcher)
				        .setContentText(elem.get(0).substring(5))
				        .setContentTitle(res.getString(R.string.metodo3go))
				        .setWhen(calendar.getTimeInMillis());
					
					Intent mainIntent = new Intent(context, MainActivity.class);   			
					PendingIntent pIntent = PendingIntent.getActivity(context,0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);	
					mBuilder.setContentIntent(pIntent);
						
					mNotificationManager.notify(1,mBuilder.build());      
				}										
				// Set to 1, not 0, so the next run performs elem[0] instead of going back into the
				// first-run branch.
				i=1;
												
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent alarmIntent = new Intent(context, AlarmReceiver5.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
				// Repeats every day. It shares the PendingIntent used for the
				// one-shot alarms (same component, request code 0), so a later set call replaces
				// it.
				manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);				
			}
		 }
	  }
	}
	
	/**
	 * Shows the ad only when its load has completed; otherwise the chance is missed until i
	 * reaches the next multiple of 3.
	 */
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	  interstitial.show();
	  }
	}
	
	/**
	 * Below API 17, data and Wi-Fi are turned off, i is written to the airplane setting, and whether
	 * i turns airplane mode on is broadcast as "state". From API 17 the global setting is set to i
	 * through su instead.
	 */
	public void toggleAirplaneMode(Context cntxt, int i, boolean aereo) {
	    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    	try {
    			ConnectivityManager cm = (ConnectivityManager)cntxt.getSystemService(Context.CONNECTIVITY_SERVICE);
    			Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
    			dataMtd.setAccessible(true);
		    	dataMtd.invoke(cm, false);
		    	WifiManager wifiManager = (WifiManager) cntxt.getSystemService(Context.WIFI_SERVICE);
		    	wifiManager.setWifiEnabled(false); 
		    	} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {								
	  		}
	    	Settings.System.putInt(
	              cntxt.getContentResolver(),
	              Settings.System.AIRPLANE_MODE_ON, i);
	    	Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	    	intent.putExtra("state", i == 1);
	    	cntxt.sendBroadcast(intent);
	      } else {
	          String COMMAND_FLIGHT_MODE_1 = "settings put global airplane_mode_on";
	          String COMMAND_FLIGHT_MODE_2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state";
	          // Both commands are sent with i: 1 turns airplane mode on, 0 turns it off.
	          String command = COMMAND_FLIGHT_MODE_1 + " " + i;
	          // Both commands are launched in separate su processes without waiting, so the
	          // broadcast is not guaranteed to run after the settings write.
	          executeCommandWithoutWait(cntxt, "-c", command);
	          command = COMMAND_FLIGHT_MODE_2 + " " + i;
	          executeCommandWithoutWait(cntxt, "-c", command);
	    }
	 }	
	
	/**
	 * Same su fallback as the other receivers: "su", then /system/xbin/su, then /system/bin/su,
	 * stopping at the first whose process starts, with the exit status unread.
	 */
	private void executeCommandWithoutWait(Context context, String option, String command) {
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
	
	/**
	 * Settings.Global exists from API 17, and the version check below limits its use to those
	 * versions, so the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	private boolean isFlightModeEnabled(Context cntxt){
		// Greater than JELLY_BEAN means API 17 or higher, the same split toggleAirplaneMode uses.
		// An unset value reads as 0, which counts as not in airplane mode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			return android.provider.Settings.Global.getInt(cntxt.getContentResolver(),android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
		} else {
			return android.provider.Settings.System.getInt(cntxt.getContentResolver(),android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		}
	}
}
