/*
 * Hosts the app's navigation: a toolbar and a side drawer whose four entries swap fragments into
 * content_frame, a banner ad, and a launch counter that may show a store-rating dialog. onCreate
 * wires the drawer and shows entry 0, and SelectItem maps drawer picks and some back presses to
 * screens. metodo1 to metodo4 show further screens; the last two can start a service and switch to
 * Stop. The "MyPref" preferences carry shared state: the dialog writes "stop" and
 * "stoppubblicita", onStart reads the latter, and metodo4 writes "data". A broadcast receiver
 * stops two services and closes the activity.
 */
package com.brateno.noradiation;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity {
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Drawer entries in display order. SelectItem indexes this list by the clicked position, so
     * its order has to match switch cases 0 to 3.
     */
    List<DrawerItem> dataList;
    CustomDrawerAdapter adapter;
    AdView adView;
    /**
     * Static, so it is shared by every instance of the activity. onCreate reassigns it each time,
     * and the screen-switching methods recolour and retitle it.
     */
    static Toolbar toolbar;

     /**
      * Reacts to the CLOSE_ACTIVITY action registered in onCreate by stopping the two named
      * services and finishing the activity, whatever extras the intent carries. stopService on a
      * service that is not running simply returns false.
      */
     BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent intentB = new Intent(getApplicationContext(), Serv.class);
            stopService(intentB);
            Intent intent2 = new Intent(getApplicationContext(), Metodo3serv.class);
            stopService(intent2);

            finish();

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the receiver would stay registered
        // after the activity is gone, and the system reports it as leaked.
        unregisterReceiver(mReceiver);
        if (adView != null) {
            adView.destroy();
        }

    }

     @SuppressLint("NewApi")
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter;
        // Registered before the layout is set, so the close broadcast is heard from the start of
        // the activity's life until onDestroy.
        filter = new IntentFilter("android.intent.CLOSE_ACTIVITY");
        registerReceiver(mReceiver, filter);


        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the navigation button, which the toggle below turns into the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Invalidating the options menu on each open and close makes the system rebuild the menu
        // for the new drawer state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }
        };
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Makes the indicator match whether the drawer is currently open.
        actionBarDrawerToggle.syncState();
        Resources res = getResources();

        // Four entries; positions 0 to 3 are the cases handled in SelectItem.
        dataList = new ArrayList<>();
        dataList.add(new DrawerItem(res.getString(R.string.Home), R.drawable.home));
        dataList.add(new DrawerItem(res.getString(R.string.Impostazioni), R.drawable.settings));
        dataList.add(new DrawerItem(res.getString(R.string.Stats), R.drawable.stats));
        dataList.add(new DrawerItem(res.getString(R.string.Info), R.drawable.info));


        adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, dataList);
        mDrawerList = (ListView) findViewById(R.id.navdrawer);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());



        // Only on a fresh start. After recreation the fragment manager restores the previous
        // fragment itself, and calling SelectItem would replace it.
        if (savedInstanceState == null) {
            SelectItem(0);
        }



        // count launches; on every second one show the store dialog until it has been answered
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);

        // avvio is the launch count, and stop becomes 6 once either dialog button is pressed. For
        // example, the first launch stores 1 (odd, no dialog). The second stores 2 and shows the
        // dialog if stop is still 0. Pressing a button stores 6, so launches 4, 6 and later show
        // nothing.
        int avvio = prefs.getInt("avvio", 0);
        int stop = prefs.getInt("stop", 0);
        avvio++;
        // The editor is final so that the dialog listeners below can reuse it. commit() writes
        // synchronously.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("avvio", avvio);
        editor.commit();
        String avvio1 = res.getString(R.string.avvio);
        String avvio2 = res.getString(R.string.avvio1);
        String avvio3 = res.getString(R.string.avvio2);
        String avvio4 = res.getString(R.string.avvio3);

        // Backing out of the dialog without pressing a button writes nothing, so the dialog comes
        // back on the next even launch.
        if(avvio%2==0 && stop!=6) {
            new AlertDialog.Builder(this)
                    .setMessage(avvio1)
                    .setPositiveButton(avvio2, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes also sets stoppubblicita to 1, which onStart reads from then on
                            // to skip loading the banner.
                            editor.putInt("stop", 6);
                            editor.putInt("stoppubblicita", 1);
                            editor.commit();
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brateno.noradiation"));
                            startActivity(goToMarket);
                        }
                    })
                     .setNegativeButton(avvio3, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                           editor.putInt("stop", 6);
                           editor.commit();
                           dialog.cancel();
                       }
                    })
                    .show();
        }

    }

     @Override
     public void onStart() {
         super.onStart();
         // Prepare an ad request.
         AdRequest adRequest;
         // Runs on every start, so the banner is requested again each time the activity becomes
         // visible unless stoppubblicita is set.
         adView = (AdView) findViewById(R.id.adView);
         adRequest = new AdRequest.Builder().build();

         SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         int stoppubblicita = prefs.getInt("stoppubblicita",0);

         // With stoppubblicita at 1, no ad request is made at all.
         if(stoppubblicita==0) {
             adView.loadAd(adRequest);
         }

     }
    @Override
    public void onPause() {
        super.onPause();
        // pause and resume pass the activity lifecycle on to the banner, so it stops and restarts
        // its background work with the screen.
        if (adView != null) {
            adView.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Passes a drawer tap's position straight to SelectItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelectItem(position);
        }
    }

    /**
     * Maps a drawer position to a fragment and recolours the status bar and toolbar for it. It
     * then closes the drawer, checks the row, sets the title from dataList and replaces
     * content_frame with the enter/exit animations. The position must be 0 to 3, because dataList
     * is indexed with it and the default case assigns no fragment.
     */
    @SuppressLint("NewApi")
    public void SelectItem(int possition) {

        Fragment fragment = null;
        Bundle args = new Bundle();
        switch (possition) {
            case 0:
                // Position 0 depends on whether one of the three services is running. If one is,
                // the Stop screen is committed here with the enter2/exit2 animations and the app
                // name as toolbar title, and the common code below then replaces the content
                // again. Otherwise FragmentOne is chosen.
                if(isMyServiceRunning()==true) {
                    fragment = new Stop();
                    // setStatusBarColor exists only from Lollipop on and takes effect only with
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Older versions get just the toolbar
                    // colour.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                       getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                       getWindow().setStatusBarColor(Color.parseColor("#455A64"));
                     toolbar.setBackgroundColor(Color.parseColor("#607D8B"));}
                        // only for lollipop and newer versions
                    else {
                        toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
                    }
                    fragment.setArguments(args);
                    FragmentManager frgManager = getSupportFragmentManager();

                    FragmentTransaction ft = frgManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                    Resources res = getResources();
                    String nome = res.getString(R.string.app_name);
                    toolbar.setTitle(nome);
                    break;
                }
                else{
                    fragment = new FragmentOne();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(Color.parseColor("#455A64"));
                        toolbar.setBackgroundColor(Color.parseColor("#607D8B"));}
                    // only for lollipop and newer versions
                    else {
                        toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
                    }
                break;}
            // Cases 1 to 3 differ only in the fragment class and the two colours.
            case 1:

                fragment = new Settings();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.parseColor("#303F9F"));
                    toolbar.setBackgroundColor(Color.parseColor("#3F51B5"));}
                // only for lollipop and newer versions
                else {
                    toolbar.setBackgroundColor(Color.parseColor("#3F51B5"));
                }
                break;

            case 2:
                fragment = new Stats();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.parseColor("#00796B"));
                    toolbar.setBackgroundColor(Color.parseColor("#009688"));
                }
                else {
                    toolbar.setBackgroundColor(Color.parseColor("#009688"));
                }
                break;
            case 3:
                fragment = new FragmentTwo();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.parseColor("#0097A7"));
                    toolbar.setBackgroundColor(Color.parseColor("#00BCD4"));
                }
                else {
                    toolbar.setBackgroundColor(Color.parseColor("#00BCD4"));
                }
                break;

            default:
                break;
        }

        // This tail is shared by every case and sets the activity title from the chosen entry's
        // name.
        mDrawerLayout.closeDrawers();
        mDrawerList.setItemChecked(possition, true);
        setTitle(dataList.get(possition).getItemName());
        fragment.setArguments(args);
        FragmentManager frgManager = getSupportFragmentManager();
        FragmentTransaction ft = frgManager.beginTransaction();
        // commit() schedules the replace rather than running it, so the new fragment is not yet in
        // content_frame when this method returns.
        ft.setCustomAnimations(R.anim.enter, R.anim.exit);
       ft.replace(R.id.content_frame, fragment);

        ft.commit();


    }

    //METODO 1 DATI ON
     @SuppressLint("NewApi")
     public void metodo1(View v) {
        // Replaces the content with Metodo1 using the enter2/exit2 animations and the data title.
        // The unused View parameter gives the signature a layout's onClick attribute requires.
        Bundle args = new Bundle();
        Fragment  fragment = new Metodo1();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#00796B"));
            toolbar.setBackgroundColor(Color.parseColor("#009688"));}
        // only for lollipop and newer versions
        else {
            toolbar.setBackgroundColor(Color.parseColor("#009688"));
        }
        fragment.setArguments(args);
        FragmentManager frgManager = getSupportFragmentManager();

        FragmentTransaction ft = frgManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
        Resources res = getResources();
        String a = res.getString(R.string.data);
         setTitle(a);
     }
     //METODO 2 WIFI
     @SuppressLint("NewApi")
     public void metodo2(View v) {
        // Same steps as metodo1, with Metodo2, its own colours and the wifi title.
        Bundle args = new Bundle();
        Fragment fragment = new Metodo2();
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             getWindow().setStatusBarColor(Color.parseColor("#D32F2F"));
             toolbar.setBackgroundColor(Color.parseColor("#F44336"));}
         // only for lollipop and newer versions
         else {
             toolbar.setBackgroundColor(Color.parseColor("#F44336"));
         }
         fragment.setArguments(args);
        FragmentManager frgManager = getSupportFragmentManager();

        FragmentTransaction ft = frgManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
         ft.replace(R.id.content_frame, fragment);
        ft.commit();
        Resources res = getResources();
        String a = res.getString(R.string.wifi);
        setTitle(a);
    }
     //METODO 3 PROGRAMMA ON
     @SuppressLint("NewApi")
     public void metodo3(View v) {
        // Shows Metodo3. Then, if the stored list0 entry holds something, it asks whether to start
        // Metodo3serv; yes starts it and switches straight to the Stop screen.
        Bundle args = new Bundle();
        Fragment  fragment = new Metodo3();
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             getWindow().setStatusBarColor(Color.parseColor("#FFA000"));
             toolbar.setBackgroundColor(Color.parseColor("#FFC107"));}
         // only for lollipop and newer versions
         else {
             toolbar.setBackgroundColor(Color.parseColor("#FFC107"));
         }
        fragment.setArguments(args);
        FragmentManager frgManager = getSupportFragmentManager();

        FragmentTransaction ft = frgManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
        final Resources res = getResources();
        String a = res.getString(R.string.schedule);
        setTitle(a);
        SharedPreferences prefs = v.getContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        String c = res.getString(R.string.metodo3add4) ;
        // A missing key yields "", and "" and the three literal words below all count as no entry.
        // The question is only asked when list0 holds some other text.
        String  list0 =  prefs.getString("list0", "");

        if (!list0.equals("Empty")&& !list0.equals("Vuoto")&& !list0.equals("Leer")&& !list0.equals("")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage(c)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface dialog, int id) {



                            // The service is started before the Stop screen is shown. Its class
                            // name must match the literal checked in isMyServiceRunning for
                            // position 0 to pick Stop later.
                            Intent intent = new Intent(v.getContext(), Metodo3serv.class);
                            v.getContext().startService(intent);


                            Bundle args = new Bundle();
                            Fragment fragment = new Stop();
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                getWindow().setStatusBarColor(Color.parseColor("#455A64"));
                                toolbar.setBackgroundColor(Color.parseColor("#607D8B"));}
                            // only for lollipop and newer versions
                            else {
                                toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
                            }
                            fragment.setArguments(args);
                            FragmentManager frgManager = getSupportFragmentManager();

                            FragmentTransaction ft = frgManager.beginTransaction();
                            ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
                            ft.replace(R.id.content_frame, fragment);
                            ft.commit();
                            String nome = res.getString(R.string.app_name);
                            // This sets the toolbar title directly, while metodo3 above set the
                            // activity title.
                            toolbar.setTitle(nome);

                            dialog.cancel();

                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();


                        }
                    })
                    .show();

        }
    }
     //METODO 4 CHECK ON
     @SuppressLint("NewApi")
     public void metodo4(View v) {

         // Asks which connection kind to use. Each button stores its choice under "data" (true for
         // 3G, false for WIFI), starts Metodo4serv and then shows the Stop screen. The content is
         // not replaced until a button is pressed.
         final Resources res = getResources();
         SharedPreferences prefs = v.getContext().getSharedPreferences("MyPref", MODE_PRIVATE);

         String c = res.getString(R.string.metodo3scelta) ;

         AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
         builder.setMessage(c)
                 .setPositiveButton("3G", new DialogInterface.OnClickListener() {
                     @SuppressLint("NewApi")
                     public void onClick(DialogInterface dialog, int id) {

                         SharedPreferences prefs = getSharedPreferences(
                                 "MyPref",MODE_PRIVATE);
                         SharedPreferences.Editor editor = prefs.edit();
                         // commit() finishes writing before startService below, so the flag is
                         // already stored when the service is started.
                         editor.putBoolean("data", true);
                         editor.commit();

                         Intent intent = new Intent(v.getContext(), Metodo4serv.class);
                         startService(intent);
                         dialog.cancel();


                         Bundle args = new Bundle();
                         Fragment fragment = new Stop();
                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                             getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                             getWindow().setStatusBarColor(Color.parseColor("#455A64"));
                             toolbar.setBackgroundColor(Color.parseColor("#607D8B"));}
                         // only for lollipop and newer versions
                         else {
                             toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
                         }
                         fragment.setArguments(args);
                         FragmentManager frgManager = getSupportFragmentManager();

                         FragmentTransaction ft = frgManager.beginTransaction();
                         ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
                         ft.replace(R.id.content_frame, fragment);
                         ft.commit();

                     }
                 })
                 .setNegativeButton("WIFI", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {

                         SharedPreferences prefs = getSharedPreferences(
                                 "MyPref",MODE_PRIVATE);
                         SharedPreferences.Editor editor = prefs.edit();
                         editor.putBoolean("data", false);
                         editor.commit();

                         // Same service as the 3G branch; only the stored flag differs.
                         Intent intent = new Intent(v.getContext(), Metodo4serv.class);
                         startService(intent);

                         dialog.cancel();

                         Bundle args = new Bundle();
                         Fragment fragment = new Stop();
                         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                             getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                             getWindow().setStatusBarColor(Color.parseColor("#455A64"));
                             toolbar.setBackgroundColor(Color.parseColor("#607D8B"));}
                         // only for lollipop and newer versions
                         else {
                             toolbar.setBackgroundColor(Color.parseColor("#607D8B"));
                         }
                         fragment.setArguments(args);
                         FragmentManager frgManager = getSupportFragmentManager();

                         FragmentTransaction ft = frgManager.beginTransaction();
                         ft.setCustomAnimations(R.anim.enter2, R.anim.exit2);
                         ft.replace(R.id.content_frame, fragment);
                         ft.commit();

                     }
                 })
                 .show();

     }

     @Override
     @SuppressLint("NewApi")
     public void onBackPressed() {
         // Reads the fragment that currently fills content_frame. From Stop or FragmentOne the
         // default back handling runs. From any other screen, back returns to drawer position 0
         // through SelectItem instead.
         Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
         if (f instanceof Stop||f instanceof FragmentOne) {

             super.onBackPressed();
             super.onBackPressed();
         }
         else {
             SelectItem(0);
         }
     }
// CHECK SERVICE
    private boolean isMyServiceRunning() {
        // getRunningServices with Integer.MAX_VALUE asks for every running service, and the loop
        // returns true at the first one whose class name matches one of three fully qualified
        // literals. Renaming or moving any of those service classes means it no longer matches
        // here.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.brateno.noradiation.Serv".equals(service.service.getClassName())||"com.brateno.noradiation.Metodo3serv".equals(service.service.getClassName())||"com.brateno.noradiation.Metodo4serv".equals(service.service.getClassName()) ){
                return true;
            }
        }
        return false;
    }
 }
