/*
 * Shows a stop button that stops the Serv, Metodo3serv and Metodo4serv services and swaps the
 * content frame to FragmentOne with custom animations. It also recolors the toolbar, plus the
 * status bar from Lollipop on, and then shows an interstitial ad if one has loaded. The ad is
 * requested only while the stoppubblicita preference is 0, so with any other value nothing loads
 * and displayInterstitial shows nothing.
 */
package com.brateno.noradiation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Stop extends Fragment{ 
	
	Button stop;
	View view;
	/**
	 * Made again each time a view is created; displayInterstitial uses this fragment's own.
	 */
	private InterstitialAd interstitial;
	
	AdRequest adRequest = new AdRequest.Builder().build();
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.stop, container, false);
		
		interstitial = new InterstitialAd(view .getContext());
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        
        SharedPreferences settings = view.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        int stoppubblicita = settings.getInt("stoppubblicita",0);
        
        // Any nonzero stoppubblicita skips the request, which leaves isLoaded false when
        // displayInterstitial checks it.
        if(stoppubblicita==0){
    		interstitial.loadAd(adRequest);
    	}

        final Window window = getActivity().getWindow();      
		stop = (Button) view.findViewById(R.id.button1);
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent prova = new Intent(Stop.this.view.getContext(),Serv.class);
				if (prova!=null) Stop.this.view.getContext().stopService(prova);
		   	 
				prova = new Intent(Stop.this.view.getContext(),Metodo3serv.class);
				if(prova!=null) Stop.this.view.getContext().stopService(prova);

				prova = new Intent(Stop.this.view.getContext(),Metodo4serv.class);
				if (prova!=null) Stop.this.view.getContext().stopService(prova);

	
				Fragment fragment = new FragmentOne();
				Bundle args = new Bundle();
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					// setStatusBarColor only takes effect when the window draws the system bar
					// backgrounds, so that flag is added first. Both calls need Lollipop, hence
					// the version check.
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.parseColor("#455A64"));	
					MainActivity.toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
				}
				else{
					MainActivity.toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
				}
				fragment.setArguments(args);
				FragmentManager frgManager = getFragmentManager();
				FragmentTransaction ft = frgManager.beginTransaction();
				ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
				// Replacing the content frame removes this fragment. The commit runs
				// asynchronously, so the code below still runs with this fragment's fields in
				// place.
				ft.replace(R.id.content_frame,fragment);
				ft.commit();	
				
				
				
	    		displayInterstitial();

			}
		});
		return view;	 		
	}
   
	 public void displayInterstitial() {
		    // Shows nothing if the ad is still loading or was never requested, and no retry
		    // follows.
		    if (interstitial.isLoaded()) { 
		      interstitial.show();
		    }
		  }
}
