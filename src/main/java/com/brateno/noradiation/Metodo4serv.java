/*
 * A service that tunes four sleep values to the battery level. A receiver for
 * ACTION_BATTERY_CHANGED maps the level to one of six bands. When the band differs from the last
 * one applied, it sets the static startsleep, stopsleep, startsleepw and stopsleepw, stops Serv,
 * commits the values to "MyPref" through salvadati and starts Serv again. The static count
 * remembers the band, so repeated broadcasts within one band do nothing. On every broadcast, Serv
 * is also started if the running-service list does not contain it.
 */
package com.brateno.noradiation;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Metodo4serv extends Service{
	
	BroadcastReceiver mReceiver2;
	AlarmManager manager;
	static int startsleep, startsleepw, stopsleep, stopsleepw;
    private InterstitialAd interstitial;
	/**
	 * Last band applied (1, 2, 4, 6, 8 or 9). It is 0 until the first broadcast, so the first one
	 * always applies a band.
	 */
	static int count=0;
    AdRequest adRequest = new AdRequest.Builder().build();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
	@Override
	public void onCreate() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		mReceiver2 = new BroadcastReceiver() {
			   @Override
			    public void onReceive(Context context, Intent intent2) 
			 {
					
					// Gives -1 when the extra is missing, which falls into the lowest band.
					int level = intent2.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			       
                    // Bands by integer level are 90 and up, 71 to 89, 51 to 70, 31 to 50, 21 to
                    // 30, and 20 and below, so each level falls in exactly one. For example, level
                    // 65 gives 15, 15, 40 and 10; a later broadcast at 64 finds count already 4
                    // and does nothing.
                    if (level>=90){
                        if (count!=1){
                            startsleep=30; stopsleep=7; startsleepw=45; stopsleepw=7;
                            // Order matters here: Serv is stopped, the new values are committed,
                            // and then Serv is started, so the stored values are written before
                            // the start request is sent.
                            Intent intent = new Intent(getApplicationContext(), Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(), Serv.class);
                            startService(intent3);
                            count=1;
                        }
                    }
                    else if (level>70 && level<90){
                        if(count!=2){
                            startsleep=25; stopsleep=8; startsleepw=45; stopsleepw=10;
                            Intent intent =new Intent(getApplicationContext(),Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(),Serv.class);
                            startService(intent3);
                            count=2;
                        }
                    }
                    else if (level>50 && level<=70){

                        if(count!=4){
                            startsleep=15; stopsleep=15; startsleepw=40; stopsleepw=10;
                            Intent intent =new Intent(getApplicationContext(),Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(),Serv.class);
                            startService(intent3);
                            count=4;
                        }
                    }
                    else if(level>30 && level<=50){

                        if (count!=6){
                            startsleep=10; stopsleep=20; startsleepw=40; stopsleepw=15;
                            Intent intent =new Intent(getApplicationContext(),Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(),Serv.class);
                            startService(intent3);
                            count=6;
                        }
                    }
                    else if(level>20 && level<=30){
                        if (count!=8){
                            startsleep=5; stopsleep=25; startsleepw=25; stopsleepw=20;
                            Intent intent =new Intent(getApplicationContext(),Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(),Serv.class);
                            startService(intent3);
                            count=8;
                        }
                    }
                    else if (level<=20){
                        if( count!=9) {
                            startsleep=3; stopsleep=30; startsleepw=10; stopsleepw=30;
                            Intent intent =new Intent(getApplicationContext(),Serv.class);
                            stopService(intent);
                            salvadati();
                            Intent intent3 = new Intent(getApplicationContext(),Serv.class);
                            startService(intent3);
                            count=9;
                        }
                    }
			 
					// Restart Serv if it is not running
					if(!isMyServiceRunning()){
						// Runs on every broadcast, even without a band change, so Serv is started
						// whenever it is found missing.
						Intent intent3 = new Intent(getApplicationContext(), Serv.class);
			   			startService(intent3);
			   	}
			
  }     

			};
	
			//Registering receiver for battery level changes
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
			// at once, and the first band is applied as soon as the service is created.
			registerReceiver(mReceiver2,filter);

	           
	}
	

	@Override
	public void onDestroy() {

		super.onDestroy();
	
	       
}
	/**
	 * Stores the four static values in "MyPref" under keys with the same names. commit writes
	 * synchronously before returning.
	 */
	public void salvadati(){
		

		SharedPreferences sP = getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor edit=sP.edit();
		edit.putInt("startsleep", startsleep);
		edit.putInt("stopsleep", stopsleep);
		edit.putInt("startsleepw", startsleepw);
		edit.putInt("stopsleepw", stopsleepw);
		edit.commit();
		return;
	}
	/**
	 * Scans every running service, since Integer.MAX_VALUE sets no practical cap, and compares the
	 * class name to a literal string, so that string must match Serv's real package and name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.brateno.noradiation.Serv".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
