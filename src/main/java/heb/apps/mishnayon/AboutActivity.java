/*
 * Shows a short text about the app.
 */
package heb.apps.mishnayon;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class AboutActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The view is built in code with no layout, so the about text is the only child of the
		// content view.
		final TextView tv = new TextView(this);
		// setPadding takes raw pixels, so the 16 is not scaled by screen density.
		tv.setPadding(16, 16, 16, 16);
		tv.setText(R.string.about_text);
		setContentView(tv);
	}
}
