/*
 * Picks a random mishna by choosing uniformly at each level in turn: seder, masehet, perek,
 * mishna. Because each level is drawn uniformly, a mishna in a smaller masehet or perek is more
 * likely to be picked.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import android.content.Context;

import java.util.Random;

public class RandomMishna {
	
	private Random rnd;
	private Context c;
	
	public RandomMishna(Context c) {
		this.c = c;
		rnd = new Random();
	}
	
	public MishnaId next(){
		MishnayotFolderParser mfp = new MishnayotFolderParser(c);
		// The +1 maps to the 1-based seder ids; the lower levels stay zero-based.
		int rndSeder = rnd.nextInt(mfp.getNumSedarim()) + 1;
		SederXmlParser sxp = mfp.getSederXmlParser(rndSeder);
		int rndMasehet = rnd.nextInt(sxp.getNumMasehtot());
		MasehetXmlParser mxp = sxp.getMasehetXmlParser(rndMasehet);
		int rndPerek = rnd.nextInt(mxp.getNumPrakim());
		PerekXmlParser pxp = mxp.getPerekXmlParser(rndPerek);
		int rndMishna = rnd.nextInt(pxp.getNumMishnayot());
		return new MishnaId(rndSeder, rndMasehet, rndPerek, rndMishna);
	}
}
