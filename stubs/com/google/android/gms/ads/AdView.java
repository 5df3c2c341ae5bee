// Stand-in for the ad library's banner AdView, which no registry here serves. It is an empty view
// that can stand in a layout; loadAd fetches nothing and no banner is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

    /**
     * attrs go only to View. The library's AdView also reads the ad size and unit id from them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No AdListener is ever called, whereas the library reports a load or a failure to it.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
