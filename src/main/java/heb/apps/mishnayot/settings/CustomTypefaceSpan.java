package heb.apps.mishnayot.settings;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures its text in the given typeface rather than in a font family by name.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface)
	{
		super(family);
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setTypeface(typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint)
	{
		paint.setTypeface(typeface);
	}
}
