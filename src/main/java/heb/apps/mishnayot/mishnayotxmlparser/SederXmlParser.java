/*
 * Loads one seder's XML asset into a DOM document and reads its masehtot from it. Masehtot are the
 * div2 elements inside the first div1, and each one is wrapped in a MasehetXmlParser for deeper
 * access. The document is parsed once in the constructor, and every getter reads that shared tree.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SederXmlParser {
	
	private Document doc;
	
	/**
	 * Opens "mishnayot/<sederId>.xml" from the assets. On a missing file or a parse error the
	 * stack trace is printed and doc stays null, so any getter called afterwards throws
	 * NullPointerException.
	 */
	public SederXmlParser(Context context, int sederId){
		InputStream is = null;
		try {
			is = context.getAssets().open("mishnayot/" + sederId + ".xml");
			DocumentBuilder dbuilder = DocumentBuilderFactory.newInstance().
					newDocumentBuilder();
			doc = dbuilder.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getName(){
		// The seder's name is the text of the first seder element anywhere in the document.
		return doc.getElementsByTagName("seder").item(0).getTextContent();
	}
	
	public int getNumMasehtot(){
		// Only the first div1 is searched; any div2 under a later div1 is not counted.
		return ((Element) (doc.getElementsByTagName("div1").item(0))).
				getElementsByTagName("div2").getLength();	
	}
	
	public MasehetXmlParser getMasehetXmlParser(int masehetId) {
		NodeList nodeList = (((Element) (doc.getElementsByTagName("div1").item(0)))).
				getElementsByTagName("div2");
		
		// masehetId is a zero-based index; out of range, item() returns null, which is passed on
		// without a check.
		Element elementMasehet = (Element) nodeList.item(masehetId);
		return new MasehetXmlParser(elementMasehet);
	}

	public ArrayList<String> getMasehtotNames() {
		ArrayList<String> names = new ArrayList<String>();
		NodeList nodeList = (((Element) (doc.getElementsByTagName("div1").item(0)))).
				getElementsByTagName("div2");
		
		for (int i = 0; i < nodeList.getLength(); i++){
			Element el = (Element) nodeList.item(i);
			// Takes the first head element in each div2, the same way MasehetXmlParser.getName
			// does.
			String name = el.getElementsByTagName("head").item(0).getTextContent();
			names.add(name);
		}
		return names;
	}

}
