/*
 * Builds the settings screen as a ListView of eight rows, reading current values from
 * MemorySettings and writing each change back at once. onCreate creates the rows in a fixed order
 * and hands them to SettingsListAdapter. Once the adapter has bound the last row, the onLoad
 * callback receives the row holders and wires listeners by index, so indexes 0 to 7 must match the
 * order of the items.add calls. Reminder rows are enabled or greyed together through
 * commitReminder. Dialogs handle the time, text size and font choices, and the ringtone choice
 * comes back through onActivityResult.
 */
package heb.apps.mishnayot.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import heb.apps.mishnayon.R;
import heb.apps.mishnayon.Receiver;
import heb.apps.mishnayot.settings.SettingsListAdapter.ViewHolder;
import heb.apps.mishnayot.settings.SettingsListAdapter.onLoadListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ActionBarActivity
{
	private static final int PICK_RINGTONE_REQUEST_CODE = 0;
	private MemorySettings ms;
	private ListView lv;
	/**
	 * These are the sub-text views of the font and size rows, captured in onLoad so the selection
	 * dialogs can show the new value.
	 */
	private TextView tv_font;
	private TextView tv_size;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		lv = new ListView(this);
		setContentView(lv);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(R.drawable.back);

		Resources res = getResources();

		// These arrays must be loaded before the rows are built, because getTextSize reads
		// sizesInt and sizesStr. The sizes and sizes_int arrays are parallel, so entry i of one
		// labels entry i of the other.
		fonts = res.getStringArray(R.array.fonts);
		sizesStr = res.getStringArray(R.array.sizes);
		sizesInt = res.getIntArray(R.array.sizes_int);

		ms = new MemorySettings(this);

		ArrayList<ListItem> items = new ArrayList<ListItem>();

		items.add(new ListItemCheckBox(getString(R.string.reminder),
				getString(R.string.alert), ms.isReminder()));

		items.add(new ListItem(getString(R.string.time_reminder), TimeFormat
				.getTime(ms.getReminderTime())));

		// Falls back to the default title when no ringtone is stored or RingtoneManager cannot
		// resolve the stored URI.
		String ringtone = getString(R.string.default_ringtone);

		Uri ringUri = ms.getNotificationRingtoneUri();
		if (ringUri != null)
		{
			Ringtone t = RingtoneManager.getRingtone(this, ringUri);
			if (t != null)
			{
				ringtone = t.getTitle(this);
			}
		}
		items.add(new ListItem(getString(R.string.reminder_ringtone), ringtone));

		items.add(new ListItemCheckBox(getString(R.string.reminder_vibration),
				getString(R.string.reminder_vibration_explain), ms
						.isNotificationVibrationTurnOn()));

		items.add(new ListItem(getString(R.string.text_size),
				getTextSize(ms.getTextSize())));

		items.add(new ListItem(getString(R.string.text_font), ms.getFont()));

		items.add(new ListItemCheckBox(getString(R.string.night_mode),
				getString(R.string.night_mode_discription), ms
						.getSaveNightMode()));

		items.add(new ListItemCheckBox(getString(R.string.align_text),
				getString(R.string.align_text_discription), ms
						.getSaveAlignText()));

		SettingsListAdapter sla = new SettingsListAdapter(this,
				android.R.layout.list_content, items);
		lv.setAdapter(sla);

		sla.setOnLoadListener(new onLoadListener()
		{
			@Override
			public void onLoad(List<ViewHolder> holders)
			{
				// Toggling the reminder saves it and then greys or enables the time, ringtone and
				// vibration rows.
				holders.get(0).checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked)
							{
								ms.setReminder(isChecked);
								commitReminder(isChecked);
							}
						});

				holder_time = holders.get(1);

				holder_time.relativeLayout
						.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// The stored time is minutes since midnight, so 750 splits into h
								// = 12 and m = 30 for the picker.
								final TimePicker tp = new TimePicker(getBaseContext());
								tp.setIs24HourView(true);
								tp.setFocusableInTouchMode(false);
								// Prevents the picker's child fields from receiving focus.
								tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
								long time = ms.getReminderTime();
								int h = (int) (time / 60);
								int m = (int) (time % 60);
								tp.setCurrentHour(h);
								tp.setCurrentMinute(m);

								AlertDialog.Builder adb = new AlertDialog.Builder(
										SettingsActivity.this);
								adb.setTitle(R.string.time_reminder);
								adb.setView(tp);
								adb.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												// Only OK saves the time. The picked hour and minute
												// go through TimeFormat.getTime into storage, the
												// stored value is re-read to refresh the row's
												// sub-text, and then startReceiver runs the
												// receiver's boot handling.
												long time = TimeFormat
														.getTime(
																tp.getCurrentHour(),
																tp.getCurrentMinute());
												ms.setReminderTime(time);

												holder_time.subText
														.setText(TimeFormat
																.getTime(ms
																		.getReminderTime()));
												startReceiver();
											}
										});
								adb.setNegativeButton(android.R.string.cancel, null);

								AlertDialog ad = adb.create();
								ad.show();
							}
						});

				holder_ringtone = holders.get(2);
				holder_ringtone.relativeLayout
						.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// Opens the system ringtone picker for notification sounds with no
								// silent or default entries, preselecting the stored URI; the
								// result arrives in onActivityResult under
								// PICK_RINGTONE_REQUEST_CODE.
								Intent intentPickRing = new Intent(
										RingtoneManager.ACTION_RINGTONE_PICKER);
								intentPickRing
										.putExtra(
												RingtoneManager.EXTRA_RINGTONE_TITLE,
												getString(R.string.pick_ringtone));
								intentPickRing
										.putExtra(
												RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
												false);
								intentPickRing
										.putExtra(
												RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
												false);
								intentPickRing
										.putExtra(
												RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
												ms.getNotificationRingtoneUri());
								intentPickRing
										.putExtra(
												RingtoneManager.EXTRA_RINGTONE_TYPE,
												RingtoneManager.TYPE_NOTIFICATION);

								startActivityForResult(intentPickRing,
										PICK_RINGTONE_REQUEST_CODE);
							}
						});

				holder_vibration = holders.get(3);

				// This call must follow the assignment of holder_time, holder_ringtone and
				// holder_vibration, since commitReminder uses all three; it applies the saved
				// reminder state to those rows on first load.
				commitReminder(ms.isReminder());

				holder_vibration.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked)
							{
								ms.setNotificationVibration(isChecked);
							}
						});

				// Rows 4 and 5 open selection dialogs, and their sub-text views are kept so the
				// dialogs can update them.
				ViewHolder holder = holders.get(4);
				tv_size = holder.subText;
				holder.relativeLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						spinnerSizeShow();
					}
				});

				holder = holders.get(5);
				tv_font = holder.subText;
				holder.relativeLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						spinnerFontShow();
					}
				});

				// The night mode and align text rows only save the flag here; the checkbox itself
				// shows the new state.
				holder = holders.get(6);
				holder.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener()
						{

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked)
							{
								ms.setSaveNightMode(isChecked);
							}
						});

				holder = holders.get(7);
				holder.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener()
						{

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked)
							{
								ms.setSaveAlignText(isChecked);
							}
						});

			}
		});
	}

	private ViewHolder holder_time;
	private ViewHolder holder_ringtone;
	private ViewHolder holder_vibration;

	/**
	 * Calls Receiver.onReceive directly with a boot-completed intent, running that handling in
	 * this process on this activity's context without sending any broadcast.
	 */
	private void startReceiver()
	{
		Receiver r = new Receiver();
		Intent i = new Intent(Intent.ACTION_BOOT_COMPLETED);
		r.onReceive(this, i);
	}

	/**
	 * Enables or greys the three dependent rows; when enabling, it also refreshes the time row's
	 * sub-text from the stored value.
	 */
	private void commitReminder(boolean reminder)
	{
		holder_time.setEnabled(reminder);
		holder_vibration.setEnabled(reminder);
		holder_ringtone.setEnabled(reminder);
		if (reminder)
		{
			holder_time.subText.setText(TimeFormat.getTime(ms
					.getReminderTime()));
		}
	}

	/**
	 * Looks up the label for a stored size in the parallel arrays: with sizesInt[2] == 18,
	 * getTextSize(18) returns sizesStr[2]. A later duplicate overrides an earlier one, and a size
	 * missing from sizesInt yields null.
	 */
	private String getTextSize(int textSize)
	{
		String res = null;
		for (int i = 0; i < sizesInt.length; i++)
		{
			if (sizesInt[i] == textSize)
			{
				res = sizesStr[i];
			}
		}
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker returns before anything is stored, so the previous ringtone stays.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode)
		{
		case PICK_RINGTONE_REQUEST_CODE:

			Uri ringUri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// A null picked URI is stored as null, which getNotificationRingtoneUri then reports
			// as no ringtone.
			if (ringUri == null)
			{
				ms.setNotificationRingtone(null);
			}
			else
			{
				ms.setNotificationRingtone(ringUri.toString());
			}

			// As in onCreate, a ringtone that RingtoneManager cannot resolve shows the default title.
			Ringtone ringTone = RingtoneManager.getRingtone(this, ringUri);
			String song = (ringTone != null) ? ringTone.getTitle(this) : getString(R.string.default_ringtone);

			holder_ringtone.subText.setText(song);

			break;
		}
	}

	private String[] sizesStr;
	private int[] sizesInt;

	private void spinnerSizeShow()
	{
		// Each size label is drawn at its own size in dip, so the dialog previews how the text
		// will look.
		Spannable[] spn = new Spannable[sizesInt.length];
		int index = 0;

		int currSize = ms.getTextSize();

		for (int i = 0; i < sizesInt.length; i++)
		{
			spn[i] = new SpannableString(sizesStr[i]);

			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
					sizesInt[i], true);
			spn[i].setSpan(absoluteSizeSpan, 0, sizesStr[i].length(), 0);

			// index stays 0 when the stored size is not in sizesInt, so the first entry is then
			// bolded and preselected.
			if (sizesInt[i] == currSize)
				index = i;
		}
		spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0,
				sizesStr[index].length(), 0);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.text_size));
		ad.setIcon(R.drawable.size);

		ad.setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ms.setTextSize(sizesInt[which]);
				tv_size.setText(getTextSize(ms.getTextSize()));
				dialog.dismiss();
			}
		});
		ad.create().show();
	}

	private String[] fonts;

	public void spinnerFontShow()
	{
		Spannable[] spn = new Spannable[fonts.length];
		String dotted_text = getString(R.string.dotted_text);
		int index = 0;

		// Each entry reads "name: " followed by the sample text. Only the sample part is set in
		// the typeface loaded from assets/fonts/<name>.ttf.
		for (int i = 0; i < fonts.length; i++)
		{
			String font = fonts[i] + ": ";
			spn[i] = new SpannableString(font + dotted_text);

			Typeface t = Typeface.createFromAsset(getAssets(), "fonts/"
					+ fonts[i] + ".ttf");
			CustomTypefaceSpan customSpan = new CustomTypefaceSpan("", t);
			spn[i].setSpan(customSpan, font.length(), spn[i].length(), 0);
			
			// If the stored font is not in the fonts array, index stays 0 and the first font is
			// marked.
			if (fonts[i].equals(ms.getFont()))
				index = i;
		}

		spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0,
				spn[index].length(), 0);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.text_font));
		ad.setIcon(R.drawable.font);
		ad.setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The stored value is the font name from the array, the same string used to build
				// the asset path and the one getFont returns.
				String f = SettingsActivity.this.fonts[which];
				ms.setFont(f);
				tv_font.setText(f);
				dialog.dismiss();
			}
		});
		ad.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean res = true;
		switch (item.getItemId())
		{
		// The action bar's home button closes this screen; any other item goes to the default
		// handling.
		case android.R.id.home:
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
}
