/*
 * Builds an alert dialog whose message is read from the bundled asset "text/whats_new.txt", with a
 * single OK button.
 */
package heb.apps.mishnayon;

import android.app.AlertDialog;
import android.content.Context;

public class WhatsNewDialog extends AlertDialog.Builder {

	public WhatsNewDialog(Context context) {
		super(context);

		setTitle(R.string.whats_new);
		String message = AssetFile.readAssetFile(context, "text/whats_new.txt");
		setMessage(message);
		setPositiveButton(android.R.string.ok, null);

	}
	
}
