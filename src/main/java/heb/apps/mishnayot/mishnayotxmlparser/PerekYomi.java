/*
 * Maps a date to a perek in a repeating cycle of 525 perakim that starts at a fixed JewishDate.
 * getPerekIdNum and getPerekNum turn a running perek number into a position by walking every seder
 * and masehet in order and adding up perakim counts.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import android.content.Context;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class PerekYomi {
	
	private Context c;
	private static final int SUM_PRAKIM = 525;
	
	private static JewishDate startJD = new JewishDate(5770, JewishDate.NISSAN, 1);

	public PerekYomi(Context c){
		this.c = c;
	}
	
	public MishnaId getPerekIdYomi(JewishDate jd){
		long dateMillis = jd.getGregorianCalendar().getTimeInMillis();
		long startJDMillis = startJD.getGregorianCalendar().getTimeInMillis();
		// Both calendars carry the time of day they were read at, which can differ by a tick or by
		// a daylight-saving hour, so the day count is rounded rather than truncated.
		int offsetDays = (int) Math.round((dateMillis - startJDMillis) / 86400000.0);
		
		// Wraps the offset into the cycle; for example, day 530 becomes perek number 5.
		while (offsetDays >= SUM_PRAKIM)
			offsetDays -= SUM_PRAKIM;
		
		return getPerekIdNum(offsetDays);
	}

	/**
	 * Returns an id with mishnaId left at 0, or null when num is at least the total number of
	 * perakim. For example, if the first masehet has 9 perakim and the second 8, num 10 gives
	 * masehet 1 with perek 10 - 9 = 1.
	 */
	public MishnaId getPerekIdNum(int num){
		int sumPerakim = 0;
		
		
		MishnayotFolderParser mfp = new MishnayotFolderParser(c);
		for (int sederId = 1; sederId <= mfp.getNumSedarim(); sederId++){
			SederXmlParser sxp = mfp.getSederXmlParser(sederId);
			for (int masehetId = 0; masehetId < sxp.getNumMasehtot(); masehetId++){
				MasehetXmlParser mxp = sxp.getMasehetXmlParser(masehetId);
				int numPrakim = mxp.getNumPrakim();
				
				if (sumPerakim + numPrakim > num){
					MishnaId mishnaId = new MishnaId();
					mishnaId.setSederId(sederId);
					mishnaId.setMasehetId(masehetId);
					mishnaId.setPerekId(num - sumPerakim);
					return mishnaId;
				}
				else sumPerakim += numPrakim;
			}
		}
		
		return null;
	}
	
	/**
	 * Uses the same walk as getPerekIdNum but returns the perek's parser; it parses every seder
	 * file up to the target.
	 */
	public PerekXmlParser getPerekNum(int num)
	{
		int sumPerakim = 0;

		MishnayotFolderParser mfp = new MishnayotFolderParser(c);
		for (int sederId = 1; sederId <= mfp.getNumSedarim(); sederId++){
			SederXmlParser sxp = mfp.getSederXmlParser(sederId);
			for (int masehetId = 0; masehetId < sxp.getNumMasehtot(); masehetId++){
				MasehetXmlParser mxp = sxp.getMasehetXmlParser(masehetId);
				int numPrakim = mxp.getNumPrakim();
				
				if (sumPerakim + numPrakim > num)
					return mxp.getPerekXmlParser(num - sumPerakim);
				else sumPerakim += numPrakim;
			}
		}
		
		return null;
	}
	
	public static JewishDate getStartJD() {
		return startJD;
	}
	
}
