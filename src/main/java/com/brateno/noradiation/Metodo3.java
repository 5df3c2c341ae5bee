/*
 * A fragment that keeps a list of times, each written as "HH:MM" followed by a mode text, and
 * saves it in the "MyPref" preferences. The add button opens a dialog with a 24-hour time picker
 * and four radio buttons. A long click on a row asks before removing it. After every change, elem
 * is sorted (adds only), wrapped in a new ArrayAdapter on list1 and written back by salvadati as
 * "count" plus keys "list0" onward. caricadati rebuilds elem from those same keys when the view is
 * created. After the add dialog, a second dialog can start Metodo3serv and replace this fragment
 * with Stop.
 */
package com.brateno.noradiation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Metodo3 extends Fragment {
	
	/**
	 * Static, so every instance of this fragment shares one list. onCreateView replaces it with a
	 * fresh list each time the view is built, and each adapter set on list1 wraps whichever list
	 * is current.
	 */
	static List<String> elem;
    ListView list1;
	Button plus;
	View view;
	@Override
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.metodo3, container, false);
		
		list1=(ListView)view.findViewById(R.id.listView1);
		plus = (Button)view.findViewById(R.id.start);
		
		elem = new ArrayList<String>();
		
		ListAdapter adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, elem);
		list1.setAdapter(adapter);
		// Must run after list1 and elem exist, since it clears elem, refills it and sets its own
		// adapter in place of the one set just above.
		caricadati();
			plus.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {

		// CODE FOR TIME PICKER
	        	alertTimePicker();

             }
         });

		list1.setOnItemLongClickListener(new ItemlongClickListener());

    return view;

} 
	/**
	 * The dialog's views are final locals so the listeners can still read them when the positive
	 * button is pressed, after this method has returned.
	 */
	public void alertTimePicker(){
		final TimePicker myTimePicker;
		final RadioButton radioButtondata;
		final RadioButton radioButtonwifi;
        final RadioButton radioButton3;
        final RadioButton radioButton4;
		

		View view2 = LayoutInflater.from(view.getContext()).inflate(R.layout.scheduledayadd,null, false);
    	// Captured here because the follow-up dialog's listener recolors this window's status bar
    	// later.
    	final Window window = getActivity().getWindow();
    	
    	 
    	//Load Time Picker
    	myTimePicker = (TimePicker)view2.findViewById(R.id.myTimePicker);
    	radioButtonwifi = (RadioButton)view2.findViewById(R.id.radioButton2);
		radioButtondata = (RadioButton)view2.findViewById(R.id.radioButton1);
		radioButton3 = (RadioButton)view2.findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton)view2.findViewById(R.id.radioButton4);
		
		myTimePicker.setIs24HourView(true);
		Resources res = getResources();
		String pos = res.getString(R.string.metodo3add3);
		
		String text2 = res.getString(R.string.metodo3add4);
		
	

		
		new AlertDialog.Builder(view.getContext())
        .setView(view2)
        		
		//Set Button Click Listener
		.setPositiveButton(pos, 
			
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			
			
		//Get time and Save
		String ore=myTimePicker.getCurrentHour().toString();
		String minute=myTimePicker.getCurrentMinute().toString();
		
		
		// Pads to two digits so that plain string sorting matches time order: hour 7 and minute 5
		// become "07:05", which sorts before "10:00", while unpadded "7:5" would sort after it.
		if (Integer.parseInt(ore)<10)
			ore= "0"+ore;
		if (Integer.parseInt(minute)<10)
			minute= "0"+minute;
		
			// An entry is added only when one of the four buttons is checked. The else-if chain
			// adds at most one entry, taking the first checked button in this order. If none is
			// checked, the list is still sorted and saved, and the follow-up dialog still appears.
			if(radioButtondata.isChecked() | radioButtonwifi.isChecked() | radioButton3.isChecked() | radioButton4.isChecked()){
			// Removes the first entry equal to either literal string, if one is present, before
			// the new time is added.
			elem.remove("Empty"); elem.remove("Vuoto");
				
				if(radioButtondata.isChecked()){
					String DATEMOBILE = res.getString(R.string.metodo3radio4);
					elem.add(ore+":"+minute+DATEMOBILE);
				}
				else if(radioButtonwifi.isChecked()){
					String WIFI = res.getString(R.string.metodo3radio5);
					elem.add(ore+":"+minute+WIFI);
				}
				else if(radioButton3.isChecked()){
					String ALL = res.getString(R.string.metodo3radio6);
					elem.add(ore+":"+minute+ALL);
				}
                else if(radioButton4.isChecked()){
                    String AEREO = res.getString(R.string.metodo3radio8);
                    elem.add(ore+":"+minute+AEREO);
                }
			}

			// Sorts on the full text, so entries with the same time are ordered by their mode
			// suffix.
			Collections.sort(elem);			
		
		   ListAdapter adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1,  elem);
		   list1.setAdapter(adapter);
		   // Saves what list1 now shows, which is elem through the adapter set just above.
		   salvadati(view);
		   dialog.cancel();
		   
		 
			new AlertDialog.Builder(view.getContext())
		   .setMessage(text2)
		   .setPositiveButton("YES", new DialogInterface.OnClickListener() {
			   @SuppressLint("NewApi")
		   public void onClick(DialogInterface dialog, int id) {

               // If Metodo3serv is not already running, this creates it, and its onCreate
               // schedules an alarm toward AlarmReceiver5 for the current time.
               Intent alarmintent = new Intent(view.getContext(), Metodo3serv.class);
               view.getContext().startService(alarmintent);

			Bundle args = new Bundle();

			final Fragment fragment;

            fragment = new Stop();

            //API 21 +
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor only takes effect when the window draws the system bar
                // backgrounds, so the flag is added first. Below API 21 only the toolbar is
                // recolored.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#455A64"));
                MainActivity.toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
            } else {
                MainActivity.toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
            }

			 // Stop receives an empty Bundle as its arguments.
			 fragment.setArguments(args);
             
			FragmentManager frgManager = getFragmentManager();
                FragmentTransaction ft = frgManager.beginTransaction();
                ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
			    ft.replace(R.id.content_frame, fragment);
                ft.commit();

               String nome= res.getString(R.string.app_name);
                MainActivity.toolbar.setTitle(nome);
                dialog.cancel();

           }})                	  
		   
		    
		   
		   .setNegativeButton("NO", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int id) {
		   dialog.cancel();
		   }
		   }).show();
         
		}
		}).show();
	} 
	
	

	/**
	 * Removes the pressed row by index after confirmation. Removing the last row puts the
	 * metodo3add text back as a single row, which salvadati then stores with count 1. Returning
	 * false leaves the long click unconsumed.
	 */
	private class ItemlongClickListener implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
									   final int position, long id) {
			//removing on long click
			
			Resources res = getResources();
			String text = res.getString(R.string.metodo3dialog);
			String text2 = res.getString(R.string.metodo3dialog2);
			
			AlertDialog.Builder adb = new AlertDialog.Builder(view.getContext());
			adb.setTitle(text);
			adb.setMessage(text2);
			
			adb.setNegativeButton("Cancel", null);
			adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					elem.remove(position);
					String add = getResources().getString(R.string.metodo3add);
					if (elem.size()==0){elem.add(add);}
					
					ListAdapter Adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, elem);
					list1.setAdapter(Adapter);
					salvadati(view);
				}});
			
			adb.show();
			return false;
		}	
	}
	
	
	/**
	 * Rebuilds elem from "MyPref": "count" gives how many "list"+i keys to read, so count 2 reads
	 * list0 and list1. A missing key reads as an empty string. With count 0, or no stored count,
	 * only the metodo3add text is shown.
	 */
	private void caricadati() {
		String add = getResources().getString(R.string.metodo3add);
		SharedPreferences sP = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		int size = sP.getInt("count",0);
		elem.removeAll(elem);
		if (size==0){elem.add(add);}

		for (int i = 0; i<size; i++){
			elem.add(sP.getString("list"+i, ""));
		}
		ListAdapter adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, elem);
		list1.setAdapter(adapter);
	}

	/**
	 * Writes count and one key per row, reading the rows from list1. Keys at or past the new count
	 * stay in storage, but caricadati never reads them. commit writes synchronously.
	 */
	public void salvadati(View view) {
		SharedPreferences sP = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sP.edit();
		int count = list1.getCount();
		editor.putInt("count", count);

		for (int i = 0; i<count; i++){
			editor.putString("list"+i, (String)list1.getItemAtPosition(i));
		}
		editor.commit();
	}

	
}
