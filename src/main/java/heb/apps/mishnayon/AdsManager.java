/*
 * Builds AdMob banner views from an ad unit id read once from string resources; each banner starts
 * loading at once, with the emulator registered as a test device, and is centered.
 */
package heb.apps.mishnayon;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdsManager
{
	private String ad_unit_id;
	
	public AdsManager(Context context)
	{
		ad_unit_id = context.getString(R.string.ad_unit_id);
	}
	
	public AdView createBannerAds(Activity activity)
	{	
		AdView adView = new AdView(activity, AdSize.BANNER, ad_unit_id);
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);

		adView.loadAd(adRequest);
		adView.setGravity(Gravity.CENTER);
		
		return adView;
	}

}
