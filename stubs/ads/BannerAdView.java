/*
 * Stand-in for the ads SDK's banner view, which is not rebuilt here: a view that never loads an ad
 * and stays hidden.
 */
package ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {

    public BannerAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Never loads: the stand-in has no ads to show.
     */
    public void loadAd(String adUnitId) {
    }
}
