/*
 * Builds an info screen whose buttons each open something: three show a dialog inflated from its
 * own layout, one opens the app's store listing, two open external profile pages, and one shows an
 * interstitial ad followed by a toast. onCreateView inflates the layout, looks up the seven
 * buttons, starts loading the interstitial and attaches one anonymous listener per button. The
 * listeners then rely on the view and interstitial fields set there. displayInterstitial shows the
 * ad only after loading has finished, so the load started in onCreateView must come first.
 */
package com.brateno.noradiation;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FragmentTwo extends Fragment {
    private Button info,contatti,aiuto,  vota, circle1,circle2,circle3;
    View view = null;
    /**
     * Created and loaded in onCreateView and read by displayInterstitial; it is null until the
     * view has been created.
     */
    private InterstitialAd interstitial;

    /**
     * Built once when the fragment instance is constructed, and reused for the interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup vg,
                             Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to vg itself.
        view = inflator.inflate(R.layout.fragment_layout_two, vg, false);
        info = (Button) view.findViewById(R.id.informazioni);
        contatti= (Button) view.findViewById(R.id.contatti);
        aiuto= (Button) view.findViewById(R.id.help);
        vota=(Button) view.findViewById(R.id.Vota);
        circle1=(Button) view.findViewById(R.id.circle1);
        circle2=(Button) view.findViewById(R.id.circle2);
        circle3=(Button) view.findViewById(R.id.circle3);
        // Loading starts as soon as the view exists, so the ad has time to arrive before circle3
        // is pressed. loadAd returns at once and finishes in the background.
        interstitial = new InterstitialAd(view.getContext());
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitial.loadAd(adRequest);



        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inflates the info layout and wraps it in a dialog with one button; its null
                // listener means pressing it only dismisses the dialog.
                LayoutInflater inflater = LayoutInflater.from(v.getContext());
                View layout = inflater.inflate(R.layout.informazione,
                        (ViewGroup) v.findViewById(R.id.information));


                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setView(layout);
                // This label is a literal, while the contacts and help dialogs take theirs from
                // R.string.chiudi.
                builder.setPositiveButton("Chiudi", null);
                builder.show();




            }
        } );

        contatti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // Takes the context from the fragment's root view field, which onCreateView set
                 // before any listener could be attached.
                 LayoutInflater inflater = LayoutInflater.from(view.getContext());
                 View layout = inflater.inflate(R.layout.contatti,
                       (ViewGroup) view.findViewById(R.id.toast_contatti_root));


                       AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                       builder.setView(layout);

                       // getResources() goes through the hosting activity, so the fragment has to
                       // be attached when the click arrives.
                       Resources res = getResources();

                       builder.setPositiveButton(res.getString(R.string.chiudi), null);
                       builder.show();

            }
        });

        aiuto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(view.getContext());
                View layout = inflater.inflate(R.layout.help,
                        (ViewGroup) view.findViewById(R.id.helpami));
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setView(layout);
                Resources res = getResources();
                builder.setPositiveButton(res.getString(R.string.chiudi), null);
                builder.show();

            }
        });

        vota.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the listing address lets the system pick whichever installed app
                // handles it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brateno.noradiation"));
                startActivity(goToMarket);

            }
        });

        circle1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If no activity can handle the first address, startActivity throws and the catch
                // retries with the second address. A throw from the retry is not caught.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleDeveloperPage"));
                    startActivity(intent);

                }catch(Exception e){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.developer"));
                    startActivity(intent);
                }

            }
        });

        circle2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleDeveloper"));
                startActivity(intent);

            }
        });

        circle3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the ad only if it has finished loading; the toast below is shown either
                // way.
                displayInterstitial();
                Resources res = getResources();
                Toast toast = Toast.makeText(view.getContext(),res.getString(R.string.promo), Toast.LENGTH_LONG);
                toast.show();
            }
        });

              return view;

    }

    /**
     * Does nothing while the ad is still loading or if loading failed, since isLoaded() is false
     * in both cases.
     */
    public void displayInterstitial() {
       if(interstitial.isLoaded()) {
            interstitial.show();
        }
     }


    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    Fragment fr;


}
