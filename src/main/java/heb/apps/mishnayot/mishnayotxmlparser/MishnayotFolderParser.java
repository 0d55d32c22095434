/*
 * Entry point to the bundled Mishna texts. It has a fixed count of sedarim, and each seder is
 * loaded as its own XML file through SederXmlParser.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import android.content.Context;

import java.util.ArrayList;

public class MishnayotFolderParser {
	
	private Context context;
	
	public MishnayotFolderParser(Context context){
		this.context = context;
	}

	public int getNumSedarim(){
		return 6;
	}

	public ArrayList<String> getSedarimNames() {
		ArrayList<String> names = new ArrayList<String>();
		// Starts at 1 because the seder files are numbered 1 to 6. Each name costs a full parse of
		// that file.
		for (int i = 1; i <= getNumSedarim(); i++){
			names.add(getSederXmlParser(i).getName());
		}
		return names;
	}

	public SederXmlParser getSederXmlParser(int sederId) {
		return new SederXmlParser(context, sederId);
	}
	
}
