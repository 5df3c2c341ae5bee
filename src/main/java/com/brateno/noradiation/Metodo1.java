/*
 * Lets the user pick an on time and an off time, either with two seek bars or, once the check box
 * is ticked, by typing minutes. It then saves the choice, starts the Serv service and replaces
 * itself with the Stop fragment. onCreateView looks up the views and calls caricadati to restore
 * the last saved state from the "MyPref" preferences before it attaches any listener. The seek bar
 * handlers and the manual save button keep startsleep and stopsleep current. Both start paths call
 * salvadati first, so the times are committed before the service is launched.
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

public class Metodo1 extends Fragment {
	SeekBar seekBar1;// dichiarazione delle seekbar
	SeekBar seekBar2;
	TextView minute;// dichiarazione dei campi di testo
	TextView minute1;
	Button start;// bottone start
	View view;
	Intent intent;
	/**
	 * Active time in minutes; 1 is what seekBar1 yields at progress 0 (0 + 1), and caricadati
	 * overwrites it before any user input.
	 */
	int startsleep = 1;
	/**
	 * Off time in minutes; 5 is what seekBar2 yields at progress 0 (0 + 5).
	 */
	int stopsleep = 5;
	CheckBox manuale;
	TextView abilita;
	TextView disabilita;
	TextView mattivo;
	/**
	 * The manual-entry views declared from here on stay null until the check box is first ticked,
	 * when the check listener looks them up.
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
		// inflate del layout della schermata
		view = inflater.inflate(R.layout.metodo1, container, false);

		// Kept as a local and captured by the click listeners below, which recolour the status bar
		// when the service is started.
		Window window = getActivity().getWindow();// per modificare la status bar

		seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);// trova la
																// seekbar
		seekBar2 = (SeekBar) view.findViewById(R.id.seekBar2);
		minute = (TextView) view.findViewById(R.id.minute);// trova il campo di
															// testo
		minute1 = (TextView) view.findViewById(R.id.minute2);
		start = (Button) view.findViewById(R.id.start);// trova il bottone start
		manuale = (CheckBox) view.findViewById(R.id.checkBox1);// trova la
																// checkbox con
																// id
																// checkbox1
		abilita = (TextView) view.findViewById(R.id.abilita);
		disabilita = (TextView) view.findViewById(R.id.disabilita);
		// Runs before any listener is attached, so the setProgress calls inside it change no label
		// and no sleep value; the stored label text and times are used exactly as saved.
		caricadati();

		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { // alla
																			// variazione
																			// della
																			// seekbar

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) { // il programma
																// cambia il
																// valore del
																// campo di
																// testo con il
																// numero
																// preso
																// dall'inizio
																// della
																// seekbar piu'
																// l'ultimo
																// punto
																// toccato con
																// l'aggiunta
																// delle
																// ispressioni
																// minuti o
																// ore nelle
																// stringhe min
																// e hour
						Resources res = getResources();
						String a = res.getString(R.string.min);
						String b = res.getString(R.string.hour);
						// Maps progress to minutes with 1 as the minimum; e.g. progress 74 gives
						// 75, which is over 60, so the label becomes "1" + hour + "15" + min.
						int valoreseek = seekBar1.getProgress() + 1;
						// Only 61 to 101 get the hour form, and it always shows one hour plus the
						// remainder; every other value is shown as plain minutes.
						if (valoreseek > 60 && valoreseek <= 101) {
							int value = valoreseek - 60;
							minute.setText("" + 1 + b + value + a);
						} else {
							minute.setText("" + valoreseek + a);// ISPRESSIONE
																// MINUTI E ORE
						}
						// The raw minute count, not the label text, is what salvadati stores under
						// "startsleep".
						startsleep = valoreseek;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// toccando sullla seckScroll del tempo no ntivo si ripete il programma
		// di prima quindi questo commento rimane valido
		seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Resources res = getResources();
				String a = res.getString(R.string.min);
				String b = res.getString(R.string.hour);
				// Offset 5 makes 5 minutes the shortest off time; e.g. progress 70 gives 75, shown
				// as 1 hour 15 min, while progress 0 gives 5, matching the default label in
				// caricadati.
				int valoreseek = seekBar2.getProgress() + 5;
				if (valoreseek > 60 && valoreseek <= 105) {
					int value = valoreseek - 60;
					minute1.setText("" + 1 + b + value + a);
				} else {
					minute1.setText("" + valoreseek + a);// ISPRESSIONE MINUTI E
															// ORE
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

		// Order matters here: salvadati commits first, then come the toast, the service start, the
		// bar colours and the fragment swap.
		start.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public void onClick(View arg0) { // onclick del bottone start fa
												// vedere il messaggio con i
												// tempi scelti e avvia il
												// servizio
				salvadati(arg0);
				Resources res = getResources();
				String a = res.getString(R.string.serviceon);
				String b = res.getString(R.string.serviceon1);

				// The message joins the two label strings as displayed, so it reads in hours and
				// minutes when a bar is past 60.
				Toast toast = Toast
						.makeText(
								view.getContext(),
								a + minute.getText().toString() + b
										+ minute1.getText().toString(),
								Toast.LENGTH_LONG);
				toast.show();

				// The intent carries no extras; the chosen times exist only in the preferences
				// that salvadati has just written with commit(), which returns after the write is
				// done.
				intent = new Intent(view.getContext(), Serv.class);
				view.getContext().startService(intent);

				Bundle args = new Bundle();
				Fragment fragment = new Stop();

				// setStatusBarColor exists only from API 21 and takes effect only with
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; older versions get only the toolbar
				// colour, which is the same in both branches.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.parseColor("#455A64"));
					MainActivity.toolbar
							.setBackgroundColor((Color.parseColor("#607D8B")));
				} else
					MainActivity.toolbar
							.setBackgroundColor((Color.parseColor("#607D8B")));

				// The bundle is empty, so Stop receives no arguments from here.
				fragment.setArguments(args);
				FragmentManager frgManager = getFragmentManager();
				FragmentTransaction ft = frgManager.beginTransaction();
				ft.setCustomAnimations(R.anim.enter2,
						R.anim.exit2);
				// commit() schedules the swap rather than running it at once, so the title line
				// below still runs with this fragment's resources.
				ft.replace(R.id.content_frame, fragment);
				ft.commit();

				String nome = res.getString(R.string.app_name);
				MainActivity.toolbar.setTitle(nome);
			}
		});

		manuale.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking hides the seek bar controls and shows the typed-minute fields; unticking
				// reverses both sets.
				if (isChecked) {

					mattivo = (TextView) view.findViewById(R.id.Mattivo);
					ed1 = (EditText) view.findViewById(R.id.editText1);
					mspento = (TextView) view.findViewById(R.id.Mspento);
					ed2 = (EditText) view.findViewById(R.id.editText2);
					salva = (Button) view.findViewById(R.id.mstart);
					min = (TextView) view.findViewById(R.id.min);
					min2 = (TextView) view.findViewById(R.id.min2);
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

					// setOnClickListener replaces any earlier listener, so ticking the box again
					// leaves one handler on the save button.
					salva.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							// Only emptiness is checked; text that is not a decimal int makes
							// parseInt below throw NumberFormatException.
							boolean a = !ed1.getText().toString().isEmpty();
							boolean b = !ed2.getText().toString().isEmpty();

							// Both flags are plain booleans, so & gives the same result as &&; if
							// either field is empty the click does nothing.
							if (a & b) {
								// The typed minutes are saved as startsleep and stopsleep, through
								// the same entries as the start button.
								startsleep = Integer.parseInt(ed1.getText().toString());
								stopsleep = Integer.parseInt(ed2.getText().toString());
								// salvadati also writes the seek bar progress and labels as they
								// stand, so with untouched default bars, typing 30 and 10 stores
								// startsleep 30 and stopsleep 10 next to the labels "1" + min and
								// "5" + min.
								salvadati(arg0);
								Resources res = getResources();
								String a1 = res.getString(R.string.serviceon);
								String b1 = res.getString(R.string.serviceon1);
								// This message uses the typed numbers with the min and min2
								// labels, not the seek bar labels.
								Toast toast = Toast.makeText(
										view.getContext(),
										a1 + ed1.getText().toString() + " "
												+ min.getText().toString()
												+ b1
												+ ed2.getText().toString()
												+ " "
												+ min2.getText().toString(),
										Toast.LENGTH_LONG);
								toast.show();

								intent = new Intent(view.getContext(),
										Serv.class);
								view.getContext().startService(intent);

								Bundle args = new Bundle();
								Fragment fragment = new Stop();

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
									window.setStatusBarColor(Color
											.parseColor("#455A64"));
									MainActivity.toolbar
											.setBackgroundColor((Color
													.parseColor("#607D8B")));
								} else
									MainActivity.toolbar
											.setBackgroundColor((Color
													.parseColor("#607D8B")));

								fragment.setArguments(args);
								FragmentManager frgManager = getFragmentManager();
								FragmentTransaction ft = frgManager
										.beginTransaction();
								ft.setCustomAnimations(R.anim.enter2,
										R.anim.exit2);
								ft.replace(R.id.content_frame, fragment);
								ft.commit();

								String nome = res.getString(R.string.app_name);
								MainActivity.toolbar.setTitle(nome);
							}
						}
					});
				} else {
					// These references were set when the box was ticked; this branch reuses them
					// to hide the manual views.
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
	 * Restores the seek bar positions, labels and times from the keys salvadati writes; with
	 * nothing saved, the defaults give progress 0, labels "1" + min and "5" + min, and times 1 and
	 * 5, which agree with one another.
	 */
	private void caricadati() {
		Resources res = getResources();
		String a = res.getString(R.string.min);
		// The file is shared with Metodo2, which uses different keys.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		seekBar1.setProgress(settings.getInt("seekBar1", 0));
		seekBar2.setProgress(settings.getInt("seekBar2", 0));
		minute.setText(settings.getString("minute", "1" + a));
		minute1.setText(settings.getString("minute1", "5" + a));
		startsleep = settings.getInt("startsleep", 1);
		stopsleep = settings.getInt("stopsleep", 5);
	}

	/**
	 * Writes every entry caricadati reads, plus "data" set to true; Metodo2 writes the same key as
	 * false, so the flag tells which of the two screens saved last.
	 */
	public void salvadati(View view) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);

		Editor editor = settings.edit();
		editor.putInt("seekBar1", seekBar1.getProgress());
		editor.putInt("seekBar2", seekBar2.getProgress());
		editor.putString("minute", minute.getText().toString());
		editor.putString("minute1", minute1.getText().toString());
		editor.putInt("startsleep", startsleep);
		editor.putInt("stopsleep", stopsleep);
		editor.putBoolean("data", true);

		// commit() writes synchronously, which is why both callers can start the service
		// immediately after this returns.
		editor.commit();
	}
}
