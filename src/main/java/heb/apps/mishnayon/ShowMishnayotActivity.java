/*
 * Displays one mishna chosen by a four-int id passed in the intent, styled from the saved font,
 * size, night-mode and alignment settings. onCreate parses down to the perek once to build the
 * breadcrumb title and keep its parser. loadCurrentMishna then draws the current mishna and shows
 * or hides the arrows. The arrows change only the mishna index inside that perek. Pressing back
 * saves the current id as the last location.
 */
package heb.apps.mishnayon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdView;

import heb.apps.mishnayot.mishnayotxmlparser.MasehetXmlParser;
import heb.apps.mishnayot.mishnayotxmlparser.Mishna;
import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;
import heb.apps.mishnayot.mishnayotxmlparser.MishnayotFolderParser;
import heb.apps.mishnayot.mishnayotxmlparser.PerekXmlParser;
import heb.apps.mishnayot.mishnayotxmlparser.SederXmlParser;
import heb.apps.mishnayot.settings.MemorySettings;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

public class ShowMishnayotActivity extends ActionBarActivity {
	
	/**
	 * The value is the int array produced by MishnaId.toIntArray, in the order seder, masehet,
	 * perek, mishna.
	 */
	public static final String EXTRA_MISHNA_ID = "id";
	
	private MishnaId currentMishnaId;
	private MemorySettings ms;
	
	private TextView tv;
	private ImageView iv_arrowRight;
	private ImageView iv_arrowLeft;
	private ScrollView sv;
	private TextView tv_path;
	private String pathTitle;
	/**
	 * Kept so loadCurrentMishna can compare the index with the perek's mishna count when deciding
	 * whether to show the left arrow.
	 */
	private PerekXmlParser pxp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_mishnayot);
		
		tv = (TextView) findViewById(R.id.textView1);
		tv_path = (TextView) findViewById(R.id.textView_path);
		iv_arrowRight = (ImageView) findViewById(R.id.imageView_arrowRight);
		iv_arrowLeft = (ImageView) findViewById(R.id.imageView_arrowLeft);
		sv = (ScrollView) findViewById(R.id.scrollView);
		
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		ms = new MemorySettings(this);
	   
	    Bundle extras = getIntent().getExtras();
	    // getExtras() must not be null and the array must hold at least four ints, or this line
	    // throws.
	    currentMishnaId = new MishnaId(extras.getIntArray(EXTRA_MISHNA_ID));
		
		// The font setting is used as a file name under assets/fonts, with ".ttf" appended.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + ms.getFont() + ".ttf");
		tv.setTypeface(tf);
		tv.setTextSize(ms.getTextSize());
		if (ms.getSaveNightMode()){
			getWindow().getDecorView().setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.parseColor("#F5FFFA"));
		}
		if (ms.getSaveAlignText()){
			tv.setGravity(Gravity.LEFT);
		}
		
		iv_arrowRight.setOnClickListener(arrowClicked);
		iv_arrowLeft.setOnClickListener(arrowClicked);
		
		MishnayotFolderParser mfp = new MishnayotFolderParser(this);
		SederXmlParser sxp = mfp.getSederXmlParser(currentMishnaId.getSederId());
		MasehetXmlParser mxp = sxp.getMasehetXmlParser(currentMishnaId.getMasehetId());
		 pxp = mxp.getPerekXmlParser(currentMishnaId.getPerekId());
		
		// The title ends in " > " so loadCurrentMishna can append only the mishna number on each
		// navigation.
		pathTitle = sxp.getName() + " > " + mxp.getName() + " > " + pxp.getName() + " > "; 
		
		// Ads
		AdsManager ads = new AdsManager(this);
		adView = ads.createBannerAds(this);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.rl2);
	    rl.addView(adView, lp);
	    
		loadCurrentMishna();
	}

	/**
	 * Redraws the view for currentMishnaId. The right arrow goes back and the left arrow goes
	 * forward, so right is hidden at index 0 and left is hidden at the last index. Each call
	 * re-parses the seder XML through MishnaId.getMishna.
	 */
	private void loadCurrentMishna() {
		int mishnaId = currentMishnaId.getMishnaId();
		if (mishnaId == 0){
			iv_arrowRight.setVisibility(View.INVISIBLE);
		}
		else if (iv_arrowRight.getVisibility() == View.INVISIBLE){
			iv_arrowRight.setVisibility(View.VISIBLE);
		}
			// For a perek with 5 mishnayot, index 4 hides the left arrow.
			if (mishnaId == pxp.getNumMishnayot()-1){
				iv_arrowLeft.setVisibility(View.INVISIBLE);
			}
			else if (iv_arrowLeft.getVisibility() == View.INVISIBLE){
				iv_arrowLeft.setVisibility(View.VISIBLE);
			}
		
		// Scrolls back to the top so a newly loaded mishna does not open partway down.
		sv.scrollTo(0, 0);
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		// Indexes are zero-based, so index 0 is shown as Hebrew number 1.
		tv_path.setText(pathTitle + hdf.formatHebrewNumber(mishnaId + 1));
		Mishna mishna = currentMishnaId.getMishna(this);
		tv.setText(mishna.getText());
	}
	
	private View.OnClickListener arrowClicked = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Nothing here checks the range; the index stays in bounds only because
			// loadCurrentMishna hides the arrow at either end.
			int mishnaId = currentMishnaId.getMishnaId();
			if (v.getId() == R.id.imageView_arrowRight)
				currentMishnaId.setMishnaId(mishnaId - 1);
			else
				currentMishnaId.setMishnaId(mishnaId + 1);

			loadCurrentMishna();
		}

	};
	
	@Override
	public void onBackPressed() {
		MemorySettings ms = new MemorySettings(getApplicationContext());
		ms.setLastLocation(currentMishnaId);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_mishnayot, menu);
		return true;
	}
	
	private AdView adView;
	@Override
	public void onDestroy() {
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.item_share:
			Intent intent=new Intent(android.content.Intent.ACTION_SEND);
			// The shared text is the breadcrumb path, the mishna text and the store link,
			// separated by blank lines.
			String appPlayStore = getString(R.string.app_name) + ":\n" + 
					"https://play.google.com/store/apps/details?id=" + getPackageName();
			intent.putExtra(Intent.EXTRA_TEXT, 
					tv_path.getText().toString() + "\n\n" + tv.getText().toString() + 
						"\n\n" + appPlayStore);
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getString(R.string.share_mishna)));
			break;
			
		case R.id.item_moreApps:
			Intent i = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://play.google.com/store/apps/developer?id=Hebrew+Apps"));
		    startActivity(i);
		    break;
		    
		case android.R.id.home:
		    finish();
		    return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
