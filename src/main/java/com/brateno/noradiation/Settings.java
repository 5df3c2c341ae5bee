/*
 * Shows five switches whose states are read from the MyPref preferences when the view is built.
 * Whenever any one switch changes, all five are written back together and a toast is shown. The
 * two auto switches exclude each other: turning one on turns the other off through setChecked,
 * which also runs the other switch's listener. A CLOSE_ACTIVITY broadcast finishes the host
 * activity; the receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.brateno.noradiation;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

public class Settings extends Fragment{
	
	private SwitchCompat screenon, notifiche, vibra, auto, auto2; 
	private Toast toast;
    private NotificationManager mNotificationManager;
    private PendingIntent pendingIntent;
	private AlarmManager manager;
	private Resources res;
	
	/**
	 * Finishes the whole host activity, not just this fragment.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getActivity().finish();
		}
	};
	
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.settings, container, false); 
        
		IntentFilter filter = new IntentFilter("android.intent.CLOSE_ACTIVITY");         
        getActivity().registerReceiver(mReceiver, filter);
        
        
		screenon = (SwitchCompat) view.findViewById(R.id.switch1);
		notifiche  = (SwitchCompat) view.findViewById(R.id.switch2);
		vibra  = (SwitchCompat) view.findViewById(R.id.switch4);
		auto = (SwitchCompat) view.findViewById(R.id.switch5);
		auto2 = (SwitchCompat) view.findViewById(R.id.switch6);
		// Runs before any listener is attached, so loading the stored states saves nothing and
		// shows no toasts.
		caricadati();
		
		notifiche.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Every listener saves all five switches, because salvadati reads the current
				// state of each one.
				salvadati(buttonView);				
				res = getResources();
		 		if (isChecked){
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwonoton), Toast.LENGTH_SHORT);
					toast.show();	
					
		 		}
		 		else{
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwonotff), Toast.LENGTH_SHORT);
					toast.show();	
					
		 		}
			}
		});
		
		screenon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				salvadati(buttonView);				
				res = getResources();
		 		if (isChecked){
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwosceenon), Toast.LENGTH_LONG);
					toast.show();	
		 		}
			}
		});
		
		vibra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				salvadati(buttonView);
                res = getResources();
				if (isChecked){
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwovibra), Toast.LENGTH_LONG);
					toast.show();	
		 		}
		 		else{
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwovibra1), Toast.LENGTH_SHORT);
					toast.show();	
					
		 		}
			}
		});
	    auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				salvadati(buttonView);
                res = getResources();
		 		if (isChecked){
		 			// Example: with auto2 on, checking auto first saves auto true and auto2 true.
		 			// This setChecked(false) then runs auto2's listener, which saves auto2 false
		 			// and shows its off toast before this listener's own toast.
		 			auto2.setChecked(false);
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwoauto), Toast.LENGTH_LONG);
					toast.show();	
		 		}
		 		else{
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwoauto1), Toast.LENGTH_SHORT);
					toast.show();	
		 		}
				
			}
		});
	    auto2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				salvadati(buttonView);
                res = getResources();
		 		if (isChecked){
		 			// Mirrors auto's listener, so the stored pair never ends with both switches
		 			// on.
		 			auto.setChecked(false);
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwoauto), Toast.LENGTH_LONG);
					toast.show();	
		 		}
		 		else{
		 			toast = Toast.makeText(buttonView.getContext(), res.getString(R.string.layouttwoauto1), Toast.LENGTH_SHORT);
					toast.show();	
		 		}
				
			}
		});
		
		return view; 		
	}

    private void caricadati(){
    	SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    	screenon.setChecked(settings.getBoolean("screenon", false));
    	notifiche.setChecked(settings.getBoolean("notifiche", true));
    	vibra.setChecked(settings.getBoolean("vibra", true));
    	auto.setChecked(settings.getBoolean("auto", false));
    	auto2.setChecked(settings.getBoolean("auto2", false));

    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// The alarm and notification 1 are cancelled only when all three references are set; the
		// receiver is unregistered in either case.
		if (manager!=null & pendingIntent!=null & mNotificationManager!=null){
			manager.cancel(pendingIntent);
            mNotificationManager.cancel(1);
		}
		getActivity().unregisterReceiver(mReceiver);
	}
    
	/**
	 * Writes all five keys in one edit. commit writes synchronously, so the values are stored
	 * before the calling listener continues.
	 */
	public void salvadati(View view){

		SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();    	
    	editor.putBoolean("screenon", screenon.isChecked());
    	editor.putBoolean("notifiche", notifiche.isChecked());
    	editor.putBoolean("vibra", vibra.isChecked());
    	editor.putBoolean("auto", auto.isChecked());
    	editor.putBoolean("auto2", auto2.isChecked());
    	editor.commit();
	}
    
}
