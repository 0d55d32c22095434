/*
 * Reads a bundled asset as text.
 */
package heb.apps.mishnayon;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFile
{
	/**
	 * Returns the whole asset decoded as UTF-8; on a missing or unreadable file the stack trace is
	 * printed and null is returned.
	 */
	public static String readAssetFile(Context context, String path)
	{
		try
		{
			final InputStream is = context.getAssets().open(path);
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;)
				bos.write(buffer, 0, n);
			is.close();
			return bos.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
