/*
 * Reads the attivo and spento counters from MyPref and shows spento's share of their sum on a
 * percentage bar. It also shows each counter split into hours and minutes. The clear button zeroes
 * both stored counters and resets the display.
 */
package com.brateno.noradiation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Stats extends Fragment{
	
	Button clear;
	private TextView textprogress, text1, text2;
	ProgressBar progressBar;

	public static int attivo,spento;
	
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.stats, container, false);
		
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		clear = (Button) view.findViewById(R.id.button1);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		textprogress = (TextView) view.findViewById(R.id.textprogress);
		caricadati();
		// Math.max keeps the divisor nonzero when both counters are 0. Example: attivo 30, spento
		// 90 gives 9000/120 = 75 (integer division).
		int a = spento*100 / Math.max(attivo+spento, 1);
		progressBar.setProgress(a);
		textprogress.setText(progressBar.getProgress()+"%");
		
		// Example: attivo 135 gives 135/60 = 2 and 135%60 = 15, shown as 2 with the hour suffix
		// and 15 with the minute suffix.
		int ore = attivo/60;
		int minuti = attivo%60;
		Resources res = getResources();
		String rit = res.getString(R.string.h);
		String rit2 = res.getString(R.string.m);
		text1.setText(ore+rit+" "+minuti+rit2);
		
		ore = spento/60;
		minuti = spento%60;
		text2.setText(ore+rit+" "+minuti+rit2);
		
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Resources res = getResources();
				String rit = res.getString(R.string.statsora);
				
				// Only the views and the stored counters are reset here; the static attivo and
				// spento keep their values until caricadati runs again.
				progressBar.setProgress(0);
				textprogress.setText(0+"%");
				text1.setText(rit);
				text2.setText(rit);
				SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("spento", 0);
				editor.putInt("attivo", 0);
				editor.commit();
			}
		});
		return view;	 		
	}
	private void caricadati(){
    	SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    	attivo = settings.getInt("attivo", 0);
    	spento = settings.getInt("spento", 0);
    }
}
