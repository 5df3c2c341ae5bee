package com.brateno.noradiation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One-shot alarm that Serv sets two minutes after the screen turns on. If the screen is still on
 * (Serv.spegnimento), it switches off the radio that Serv.datawifi names, as AlarmReceiver2 does.
 */
public class AlarmReceiver3 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Serv.spegnimento)
		{
			try {
				if(Serv.datawifi){
					if (Build.VERSION.SDK_INT >= 21){
						AlarmReceiver2.executeCommandWithoutWait(context, "-c", "svc data disable");
					}
					ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
					dataMtd.setAccessible(true);
					dataMtd.invoke(cm, false);
				}
				else{
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					wifiManager.setWifiEnabled(false);
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
			}
		}
	}
}
