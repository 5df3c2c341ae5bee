/*
 * Offers the same on/off time picker as Metodo1 over its own layout: two seek bars, or typed
 * minutes once the check box is ticked. A start action saves the choice, starts Serv and switches
 * to the Stop fragment. onCreateView finds the views and restores state through caricadati before
 * it attaches any listener, then wires the seek bars, the start button and the check box. Its
 * entries in the shared "MyPref" file carry a "w" suffix, except "data", which it sets to false
 * where Metodo1 sets true.
 */
package com.brateno.noradiation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

public class Metodo2 extends Fragment{
	SeekBar seekBar1;//dichiarazione delle seekbar
	SeekBar seekBar2;
	TextView minute;//dichiarazione dei campi di testo
	TextView minute1;
	Button start;//bottone start
	View view;
	Intent intent;
	/**
	 * On time in minutes; 1 equals seekBar1 at progress 0 plus its offset of 1, and caricadati
	 * replaces it on creation.
	 */
	int startsleep = 1;
	/**
	 * Off time in minutes; 5 equals seekBar2 at progress 0 plus its offset of 5.
	 */
	int stopsleep = 5;
	CheckBox manuale;
	TextView abilita;
	TextView disabilita;
	TextView mattivo;
	/**
	 * ed1, ed2, mattivo, mspento, salva, min and min2 remain null until the check box is ticked
	 * for the first time.
	 */
	EditText ed1;
	TextView mspento;
	EditText ed2;
	Button salva;
	TextView min;
	TextView min2;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate del layout della schermata
		view = inflater.inflate(R.layout.metodo2, container, false);
		// Captured by the click listeners, which change the status bar colour when the service
		// starts.
		Window window = getActivity().getWindow();//per modificare la status bar

		seekBar1 = (SeekBar)view.findViewById(R.id.seekBar1);//trova la seekbar
		seekBar2 = (SeekBar)view.findViewById(R.id.seekBar2);
		minute = (TextView)view.findViewById(R.id.minute);//trova il campo di testo
		minute1 = (TextView)view.findViewById(R.id.minute2);
		start = (Button)view.findViewById(R.id.start);//trova il bottone start
		manuale = (CheckBox)view.findViewById(R.id.checkBox1);//trova la checkbox con id checkbox1
		abilita = (TextView)view.findViewById(R.id.abilita);
		disabilita = (TextView)view.findViewById(R.id.disabilita);
		// Called while no listener is set yet, so restoring the progress leaves the saved labels
		// and times untouched.
		caricadati();
		
		
		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {//alla variazione della seekbar

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//il programma cambia il valore del campo di testo con il numero preso dall'inizio della seekbar piu' l'ultimo punto toccato con l'aggiunta delle ispressioni minuti o ore nelle stringhe min e hour
                Resources res = getResources();
                String a = res.getString(R.string.min);
                String b = res.getString(R.string.hour);
            	// Minimum of 1 minute; e.g. progress 89 gives 90, shown as "1" + hour + "30" +
            	// min.
            	int valoreseek = seekBar1.getProgress() + 1;
                // Values outside 61 to 101 fall through to plain minutes, and the hour form never
                // shows more than one hour.
                if (valoreseek > 60 && valoreseek <= 101) {
                    int value = valoreseek - 60;
                    minute.setText("" + 1 + b + value + a);
                } else{
                	minute.setText("" + valoreseek + a);//ISPRESSIONE MINUTI E ORE
                }
                // salvadati later saves this number under "startsleepw".
                startsleep = valoreseek;
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		
        //toccando sullla seckScroll del tempo no ntivo si ripete il programma di prima quindi questo commento rimane valido
        seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Resources res = getResources();
                String a = res.getString(R.string.min);
                String b = res.getString(R.string.hour);
            	// Minimum off time of 5; e.g. progress 100 gives 105, the top of the hour range,
            	// shown as 1 hour 45 min.
            	int valoreseek = seekBar2.getProgress() + 5;	            	
            	if (valoreseek > 60 && valoreseek <= 105) {
                    int value = valoreseek - 60;
                    minute1.setText("" + 1 + b + value + a);
                } else {
                minute1.setText("" + valoreseek + a);//ISPRESSIONE MINUTI E ORE
                	}
                stopsleep = valoreseek;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        
			// salvadati must run first, so the times are committed before the service is started
			// and the screen is swapped.
			start.setOnClickListener(new View.OnClickListener() {
				@SuppressLint({ "NewApi", "ResourceAsColor" })
				@Override
				public void onClick(View arg0) {	//onclick del bottone start fa vedere il messaggio con i tempi scelti e avvia il servizio
					salvadati(arg0);
					Resources res = getResources();
					String a = res.getString(R.string.serviceon);
					String b = res.getString(R.string.serviceon1);
					
					// Built from the two labels as displayed, hour form included.
					Toast toast = Toast.makeText(view.getContext(), a + minute.getText().toString()  + b + minute1.getText().toString() , Toast.LENGTH_LONG);
					toast.show();	
					
					// No extras are attached; the times reach storage only through the salvadati
					// call above.
					intent = new Intent(view.getContext(), Serv.class);
					view.getContext().startService(intent);
					
			        Bundle args = new Bundle();			        
			        Fragment fragment = new Stop();
			        			        
			        // The status bar calls need API 21 and the draw-backgrounds flag; below that
			        // only the toolbar is recoloured, with the same colour as the upper branch.
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			        window.setStatusBarColor(Color.parseColor("#455A64"));
			        MainActivity.toolbar.setBackgroundColor((Color.parseColor("#607D8B")));
			        } else
			        MainActivity.toolbar.setBackgroundColor((Color.parseColor("#607D8B")));
			        
			        // Stop gets an empty argument bundle.
			        fragment.setArguments(args);          
			        FragmentManager frgManager = getFragmentManager();
			        FragmentTransaction ft = frgManager.beginTransaction();	      
			        ft.setCustomAnimations(R.anim.enter2,
			        		R.anim.exit2);
			        // The swap runs after commit() is processed, so the remaining lines still
			        // execute here.
			        ft.replace(R.id.content_frame, fragment);	  
			        ft.commit();
			        
			        
			        String nome = res.getString(R.string.app_name);
					MainActivity.toolbar.setTitle(nome);
			        
				}
			});
        
	manuale.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the typed-minute views and hides the seek bar set; unchecked does the
			// opposite.
			if(isChecked){
				mattivo = (TextView)view.findViewById(R.id.Mattivo);
				ed1 = (EditText)view.findViewById(R.id.editText1);
				mspento = (TextView)view.findViewById(R.id.Mspento);
				ed2 = (EditText)view.findViewById(R.id.editText2);
				salva = (Button)view.findViewById(R.id.mstart);
				min = (TextView)view.findViewById(R.id.min);
				min2 = (TextView)view.findViewById(R.id.min2);
				abilita.setVisibility(View.GONE);
				disabilita.setVisibility(View.GONE);
				seekBar1.setVisibility(View.GONE);
				seekBar2.setVisibility(View.GONE);
				minute.setVisibility(View.GONE);
				minute1.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				
				mattivo.setVisibility(View.VISIBLE);
				min.setVisibility(View.VISIBLE);
				min2.setVisibility(View.VISIBLE);
				ed1.setVisibility(View.VISIBLE);
				mspento.setVisibility(View.VISIBLE);
				ed2.setVisibility(View.VISIBLE);
				salva.setVisibility(View.VISIBLE);
				
				// Each tick installs a fresh listener, replacing the previous one on the same
				// button.
				salva.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View arg0) {
						// Only empty text is rejected; anything non-numeric makes parseInt below
						// throw NumberFormatException.
						boolean a = !ed1.getText().toString().isEmpty();
						boolean b = !ed2.getText().toString().isEmpty();
						
						// If either field is empty, nothing is saved and nothing starts.
						if(a & b){
							// This stores the typed minutes under the "w" keys, as the start
							// button does.
							startsleep = Integer.parseInt(ed1.getText().toString());
							stopsleep = Integer.parseInt(ed2.getText().toString());
							// The seek bar progress and labels are saved unchanged alongside the
							// typed times, so the stored labels need not match startsleepw and
							// stopsleepw.
							salvadati(arg0);
							Resources res = getResources();
							String a1 = res.getString(R.string.serviceon);
							String b1 = res.getString(R.string.serviceon1);
							// The typed values are paired with the min and min2 label texts here.
							Toast toast = Toast.makeText(view.getContext(), a1 + ed1.getText().toString() + " " + min.getText().toString()  + b1 + ed2.getText().toString() + " " + min2.getText().toString() , Toast.LENGTH_LONG);
							toast.show();	
							
							intent = new Intent(view.getContext(), Serv.class);
							view.getContext().startService(intent);
							
					        Bundle args = new Bundle();			        
					        Fragment fragment = new Stop();
					        			        
					        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					        window.setStatusBarColor(Color.parseColor("#455A64"));
					        MainActivity.toolbar.setBackgroundColor((Color.parseColor("#607D8B")));
					        } else
					        MainActivity.toolbar.setBackgroundColor((Color.parseColor("#607D8B")));
					        
					        fragment.setArguments(args);          
					        FragmentManager frgManager = getFragmentManager();
					        FragmentTransaction ft = frgManager.beginTransaction();	      
					        ft.setCustomAnimations(R.anim.enter2,
					        		R.anim.exit2);
					        ft.replace(R.id.content_frame, fragment);	  
					        ft.commit();
					        
					        
					        String nome = res.getString(R.string.app_name);
							MainActivity.toolbar.setTitle(nome);	
						}
						}
				});
							
			}
			else{
				// Reuses the references looked up in the checked branch to hide the manual views.
				min.setVisibility(View.GONE);
				min2.setVisibility(View.GONE);
				mattivo.setVisibility(View.GONE);
				ed1.setVisibility(View.GONE);
				mspento.setVisibility(View.GONE);
				ed2.setVisibility(View.GONE);
				salva.setVisibility(View.GONE);

				abilita.setVisibility(View.VISIBLE);
				disabilita.setVisibility(View.VISIBLE);
				seekBar1.setVisibility(View.VISIBLE);
				seekBar2.setVisibility(View.VISIBLE);
				minute.setVisibility(View.VISIBLE);
				minute1.setVisibility(View.VISIBLE);
				start.setVisibility(View.VISIBLE);	
			}
		}
	});
		return view;
	}
	
	/**
	 * Reads only "w" keys; on first use the defaults give progress 0, labels "1" + min and "5" +
	 * min, and times 1 and 5, which agree.
	 */
	private void caricadati() {
	    Resources res = getResources();
	    String a = res.getString(R.string.min);
		// The file is shared with Metodo1, and only the "w" suffix keeps the entries apart.
		SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 
		seekBar1.setProgress(settings.getInt("seekBar1w", 0));
		seekBar2.setProgress(settings.getInt("seekBar2w", 0));
		minute.setText(settings.getString("minutew", "1" + a));
		minute1.setText(settings.getString("minute1w", "5" + a));
		startsleep = settings.getInt("startsleepw", 1);
		stopsleep = settings.getInt("stopsleepw", 5);
	}	
	
	 /**
	  * Stores every value caricadati restores, using the "w" keys.
	  */
	 public void salvadati(View view) {
			SharedPreferences settings = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE); 

		    Editor editor = settings.edit();
		    editor.putInt("seekBar1w", seekBar1.getProgress());
		    editor.putInt("seekBar2w", seekBar2.getProgress());
		    editor.putString("minutew", minute.getText().toString());
		    editor.putString("minute1w", minute1.getText().toString());
		    editor.putInt("startsleepw", startsleep);
		    editor.putInt("stopsleepw", stopsleep);
		    // "data" has no suffix and is shared with Metodo1, which writes true; false here marks
		    // this screen as the last one saved.
		    editor.putBoolean("data", false);

		    editor.commit();
		 }

}
