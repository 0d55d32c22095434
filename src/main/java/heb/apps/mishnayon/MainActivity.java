/*
 * Home screen that routes six tiles to reading, random mishna, daily chapter, last location, about
 * and settings, with a banner ad along the bottom. MemorySettings is the persistent state shared
 * here: the last stored version code, the last reading position and whether the rate button was
 * ever clicked. One click listener dispatches on view id, and the daily-chapter path turns a
 * Jewish date into a chapter id before opening the navigator.
 */
package heb.apps.mishnayon;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdView;

import heb.apps.hebrewdatepicker.HebrewDatePicker;
import heb.apps.hebrewdatepicker.HebrewDatePickerDialog;
import heb.apps.imagetext.ImageText;
import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;
import heb.apps.mishnayot.mishnayotxmlparser.PerekYomi;
import heb.apps.mishnayot.mishnayotxmlparser.RandomMishna;
import heb.apps.mishnayot.settings.MemorySettings;
import heb.apps.mishnayot.settings.SettingsActivity;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class MainActivity extends ActionBarActivity 
{
	private AdView adView;
	private MemorySettings ms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
        // The screen stays on while this activity is visible, the same flag the navigator sets.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final ImageText it_mishnayot = (ImageText) findViewById(R.id.imageText_mishnayot);
		final ImageText it_random_mishna = (ImageText) findViewById(R.id.imageText_randomMishna);
		final ImageText it_perek_yomi = (ImageText) findViewById(R.id.imageText_perekYomi);
		final ImageText it_lastLocation = (ImageText) findViewById(R.id.imageText_lastLocation);
		final ImageText it_about = (ImageText) findViewById(R.id.imageText_about);
		final ImageText it_settings = (ImageText) findViewById(R.id.imageText_settings);

		final AdsManager ads = new AdsManager(this);
		adView = ads.createBannerAds(this);
		
		final RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);
		
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_main.addView(adView, lp);
		
		ms = new MemorySettings(this);
		
		it_mishnayot.setOnClickListener(onImageTextClicked);
		it_random_mishna.setOnClickListener(onImageTextClicked);
		it_perek_yomi.setOnClickListener(onImageTextClicked);
		it_lastLocation.setOnClickListener(onImageTextClicked);
		it_about.setOnClickListener(onImageTextClicked);
		it_settings.setOnClickListener(onImageTextClicked);
		
        // Falls back to 1 if the package lookup fails, and the comparison below then uses that
        // value.
        int currentVersionCode = 1;
        
        try 
        {
            final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = pi.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        
        // Any difference from the stored code, upgrade or downgrade, shows the what's-new dialog;
        // storing the current code right after means it does not show again until the code
        // changes.
        if(currentVersionCode != ms.getVersionCode())
        {
        	final WhatsNewDialog wnd = new WhatsNewDialog(this);
        	wnd.create().show();
        	
        	ms.setVersionCode(currentVersionCode);
        } 
	}
	
	private View.OnClickListener onImageTextClicked = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
				case R.id.imageText_mishnayot:
				{
					startActivity(new Intent(MainActivity.this, MishnayotNavigatorActivity.class));
					break;
				}
				case R.id.imageText_randomMishna:
				{
					// The whole id goes as an int array under the key "id", the same extra every
					// path here uses to open ShowMishnayotActivity.
					final RandomMishna rm = new RandomMishna(getApplicationContext());
					final MishnaId mishnaId = rm.next();
					
					final Intent intent = new Intent(MainActivity.this, ShowMishnayotActivity.class);
					intent.putExtra("id", mishnaId.toIntArray());
				
					startActivity(intent);
					
					break;
				}
				case R.id.imageText_perekYomi:
				{
					// Offers two routes to the daily chapter: today's date, or a date chosen in a
					// Hebrew date picker.
					AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
					
					dialog.setTitle(R.string.perek_yomi);
					dialog.setMessage(R.string.perek_yomi_dialog_message);
					dialog.setPositiveButton(R.string.select_perek_yomi, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							startPerekYomiActivity(new JewishDate());
						}
					});
					
					dialog.setNegativeButton(R.string.select_date_for_perek, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						    JewishDate startJD = PerekYomi.getStartJD();
						    JewishDate currentJD = new JewishDate();
						    
						    // For example, if the cycle starts in year 5700 and the current year is
						    // 5780, startYear is 5701, numYears is 5780 - 5701 + 10 = 89 and
						    // numShowYear is 79, the current year's offset from startYear, so the
						    // range reaches ten years past the present.
						    final int years = 10;
						    
						    int startYear = startJD.getJewishYear() + 1;
						    int numYears = currentJD.getJewishYear() - startYear + years;
						    int numShowYear = numYears - years;
						    
							HebrewDatePickerDialog hdpd = new HebrewDatePickerDialog(MainActivity.this, startYear, numYears, numShowYear);
							hdpd.setOnDateSelectedListener(new HebrewDatePicker.OnDateChange() 
							{
								@Override
								public void onDateChangedListener(JewishCalendar jc) 
								{
									startPerekYomiActivity(jc);
								}
							});
							
							hdpd.create().show();
							
						}
					});

					dialog.create().show();
					
					break;
				}
				case R.id.imageText_lastLocation:
				{
					// Reopens the position MemorySettings stored as the last location, in the same
					// id-array form as the random case.
					final MishnaId mishnaId = ms.getLastLocation();
					
					final Intent intent = new Intent(MainActivity.this, ShowMishnayotActivity.class);
					intent.putExtra("id", mishnaId.toIntArray());
				
					startActivity(intent);
					
					break;
				}
				case R.id.imageText_about:
				{
					startActivity(new Intent(MainActivity.this, AboutActivity.class));
					break;
				}
				case R.id.imageText_settings:
				{
					startActivity(new Intent(MainActivity.this, SettingsActivity.class));
					break;
				}
			}
		}
	};
	
	/**
	 * PerekYomi maps the date to that day's chapter, and only its seder, masehet and perek ids are
	 * passed, so the navigator opens at that chapter's list of mishnayot rather than at one
	 * mishna. The seder id stays in the one-based form that MishnayotNavigatorActivity decrements
	 * on arrival.
	 */
	private void startPerekYomiActivity(JewishDate jd)
	{
		final Intent intent = new Intent(MainActivity.this, MishnayotNavigatorActivity.class);
		final PerekYomi py = new PerekYomi(getApplicationContext());
		final MishnaId mishnaId = py.getPerekIdYomi(jd);
		final int perekIds[] = { mishnaId.getSederId(), mishnaId.getMasehetId(), mishnaId.getPerekId() };
		intent.putExtra(MishnayotNavigatorActivity.EXTRA_PEREK_ID, perekIds);
	
		startActivity(intent);
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Only the rate button sets this flag, so until then every back press here shows the
		// prompt; once it is set, back exits at once.
		if(!ms.isDerugClicked())
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(getString(R.string.exit));
			builder.setMessage(getString(R.string.rate_message) + ".");
			builder.setIcon(android.R.drawable.btn_star_big_on);
			
			final CharSequence message = Html.fromHtml("<font color='#FF0000'>" + getString(R.string.rate) + "!</font>");
			builder.setPositiveButton(message, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The flag is saved before the market opens, so the prompt stops appearing
					// even if no store app is installed.
					ms.setDerugClicked();
					openMarket(getPackageName());
				}
			});
			
			builder.setNeutralButton(getString(R.string.exit), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// finish followed by System.exit ends the whole process, not just this
					// activity.
					finish();
					System.exit(0);
				}
			});
			
			// Dismissing the dialog any other way leaves the app running, since only the buttons
			// finish it.
			builder.create().show();
		}
		else
		{
			finish();
			System.exit(0);
		}
	}
	
	private void openMarket(String appPackage)
	{
		// A store app resolves the market scheme; with none installed startActivity throws
		// ActivityNotFoundException, which becomes a short toast instead of a crash.
		final Uri uri = Uri.parse("market://details?id=" + appPackage);
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		
		try
		{
			startActivity(goToMarket);
		}
		catch(ActivityNotFoundException e)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.error_market), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.item_contactAs:
			{
				ContactAsDialog cad = new ContactAsDialog(this);
				cad.create().show();
				break;
			}
			case R.id.item_share:
			{
				// Sends plain text carrying the store web link for this package through a chooser
				// titled with the share label and app name.
				final Intent intent = new Intent(android.content.Intent.ACTION_SEND);					
				final String shareBody = getString(R.string.share) + " - " + getString(R.string.app_name);
				final String msg = getString(R.string.share_message) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
				
				intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, shareBody));
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy()
	{
		// The banner is destroyed before the activity goes away so the ad view releases what it
		// holds.
		if(adView != null)
			adView.destroy();
		
		super.onDestroy();
	}
}
