/*
 * Builds a feedback dialog with a free-text field whose send button hands an email to whichever
 * app the user picks in a chooser. The body is the typed message followed by device details
 * (Android release, model and screen size in pixels), so the reply carries context the user did
 * not have to type. Callers create and show the builder; nothing is sent from inside the app
 * itself.
 */
package heb.apps.mishnayon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class ContactAsDialog extends AlertDialog.Builder
{
	public ContactAsDialog(final Context context) 
	{
		super(context);
		
		// White background and black text are set explicitly so the field stays readable whatever
		// colors the dialog theme uses.
		final EditText et_content = new EditText(context);
		et_content.setBackgroundColor(Color.WHITE);
		et_content.setTextColor(Color.BLACK);
		et_content.setMinLines(3);
		
		setTitle(context.getString(R.string.contact_as));
		setMessage(context.getString(R.string.content));
		setIcon(android.R.drawable.ic_dialog_email);
		setView(et_content);
		
		setPositiveButton(context.getString(R.string.send_message), new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// An empty message shows a toast instead of building an intent; the dialog still
				// closes, because AlertDialog buttons dismiss it, so the user must reopen it.
				if(et_content.getText().toString().length() > 0)
				{
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","apps@mail.example", null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
					
					final String text = et_content.getText().toString();
					
					final String versionLbl = context.getString(R.string.android_version) + ": ";
					final String versionName = Build.VERSION.RELEASE;
					final String modelLbl = context.getString(R.string.model) + ": ";
					final String modelName = Build.MODEL;
					final String resolutionLbl = context.getString(R.string.resolution) + ": ";
					final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					final Display display = wm.getDefaultDisplay();
					final DisplayMetrics dm = new DisplayMetrics();
					display.getMetrics(dm);
					final String widthPixels = String.valueOf(dm.widthPixels);
					final String heightPixels = String.valueOf(dm.heightPixels);
					final String pixelsLbl = " " + context.getString(R.string.pixels);
					
					// Four newlines separate the user's text from the details, and the resolution
					// reads like 720*1280 followed by the localized pixels word.
					emailIntent.putExtra(Intent.EXTRA_TEXT, 
					text + "\n\n\n\n" + 
					versionLbl + versionName + "\n" +
					modelLbl + modelName + "\n" +
					resolutionLbl + widthPixels + "*" + heightPixels + pixelsLbl);
					
                    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_message) + " " + context.getString(R.string.via)));
				}
				else
				{
					Toast.makeText(context, context.getString(R.string.fill_message), Toast.LENGTH_LONG).show();
				}	
			}
		});
	}
}
