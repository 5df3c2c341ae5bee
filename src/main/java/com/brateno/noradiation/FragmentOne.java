/*
 * Inflates the home layout and keeps no state; the button clicks are handled by the hosting
 * activity, not here.
 */
package com.brateno.noradiation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home: four buttons whose android:onClick calls MainActivity.metodo1 to metodo4.
 */
public class FragmentOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_layout_one, container, false);
    }
}
