/*
 * Holds the four coordinates of a mishna. sederId is 1-based because it picks the asset file; the
 * other three are zero-based indexes into XML node lists. The int-array constructor and toIntArray
 * convert in both directions, in the same order, for passing the id through intent extras.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import android.content.Context;

public class MishnaId {
	
	private int sederId;
	private int masehetId;
	private int perekId;
	private int mishnaId;
	
	public MishnaId(){
		
	}
	
	public MishnaId(int sederId, int masehetId, int perekId, int mishnaId) {
		setSederId(sederId);
		setMasehetId(masehetId);
		setPerekId(perekId);
		setMishnaId(mishnaId);
	}
	
	/**
	 * The array must have at least four entries, in the order seder, masehet, perek, mishna,
	 * matching toIntArray.
	 */
	public MishnaId(int[] ids) {
		setSederId(ids[0]);
		setMasehetId(ids[1]);
		setPerekId(ids[2]);
		setMishnaId(ids[3]);
	}
	
	/**
	 * Opens and parses the seder's XML file again on every call, then walks down through masehet
	 * and perek to the mishna.
	 */
	public Mishna getMishna(Context c){
		
		MishnayotFolderParser mfp = new MishnayotFolderParser(c);
		SederXmlParser sxp = mfp.getSederXmlParser(sederId);
		MasehetXmlParser mxp = sxp.getMasehetXmlParser(masehetId);
		PerekXmlParser pxp = mxp.getPerekXmlParser(perekId);
		return pxp.getMishna(mishnaId);
	}
	
	public int getSederId() {
		return sederId;
	}

	public void setSederId(int sederId) {
		this.sederId = sederId;
	}

	public int getMasehetId() {
		return masehetId;
	}

	public void setMasehetId(int masehetId) {
		this.masehetId = masehetId;
	}

	public int getPerekId() {
		return perekId;
	}

	public void setPerekId(int perekId) {
		this.perekId = perekId;
	}

	public int getMishnaId() {
		return mishnaId;
	}

	public void setMishnaId(int mishnaId) {
		this.mishnaId = mishnaId;
	}

	public int[] toIntArray() {
		return new int[]{sederId, masehetId, perekId, mishnaId};
	}
	
}
