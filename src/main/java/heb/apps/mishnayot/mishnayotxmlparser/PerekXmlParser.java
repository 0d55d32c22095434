/*
 * Wraps one perek element, a div3. Each mishna is an ab element, and its number is the label
 * element at the same position.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import java.util.ArrayList;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PerekXmlParser {

	private Element elementPerek;

	public PerekXmlParser(Element elementPerek) {
		this.elementPerek = elementPerek;
	}

	public String getName(){
		return elementPerek.getElementsByTagName("head").item(0).getTextContent();
	}

	public Mishna getMishna(int mishnaId){
		Mishna mishna = new Mishna();
		
		// The ab and label lists are matched by index, which assumes exactly one label per mishna,
		// in document order.
		Element elementMishna = (Element) elementPerek.getElementsByTagName("ab").item(mishnaId);
		Node nodeNum = elementPerek.getElementsByTagName("label").item(mishnaId);
		String num = nodeNum.getTextContent();
		mishna.setNum(num);
		// Removes the number label so that getTextContent returns only the text. The label must be
		// a direct child of the ab element. It is put back after, so later calls index the same labels.
		Node nextNode = nodeNum.getNextSibling();
		elementMishna.removeChild(nodeNum);
		
		mishna.setText(elementMishna.getTextContent());
		elementMishna.insertBefore(nodeNum, nextNode);
		
		return mishna;
	}
	
	public ArrayList<String> getMishnayotNames() {
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < getNumMishnayot(); i++){
			// Names are built from the count, not from the labels; index 0 becomes "משנה" followed
			// by Hebrew numeral 1.
			names.add("משנה " + hdf.formatHebrewNumber(i+1));
		}
		return names;
	}


	public int getNumMishnayot() {
		return elementPerek.getElementsByTagName("ab").getLength();
	}

}
