/*
 * Wraps one masehet element, a div2, and reads its perakim, which are the div3 elements below it.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MasehetXmlParser {
	
	private Element elementMasehet;

	public MasehetXmlParser(Element elementMasehet) {
		this.elementMasehet = elementMasehet;
	}
	
	public String getName(){
		// getElementsByTagName searches all descendants in document order. The masehet's own head
		// must therefore come before any perek head, or a perek name is returned.
		return elementMasehet.getElementsByTagName("head").item(0).getTextContent();
	}
	
	public int getNumPrakim(){
		return elementMasehet.getElementsByTagName("div3").getLength();
	}

	public ArrayList<String> getPerakimNames() {
		ArrayList<String> names = new ArrayList<String>();
		NodeList nodeList = elementMasehet.getElementsByTagName("div3");
		
		for (int i = 0; i < nodeList.getLength(); i++){
			Element el = (Element) nodeList.item(i);
			String name = el.getElementsByTagName("head").item(0).getTextContent();
			names.add(name);
		}
		return names;
	}

	/**
	 * perekId is a zero-based index among the div3 descendants. An index out of range gives item()
	 * null, which is wrapped without any check.
	 */
	public PerekXmlParser getPerekXmlParser(int perekId) {
		Element elementPerek = (Element) elementMasehet.
				getElementsByTagName("div3").item(perekId);
		return new PerekXmlParser(elementPerek);
	}
}
