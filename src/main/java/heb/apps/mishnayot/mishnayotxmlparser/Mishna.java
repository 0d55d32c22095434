/*
 * One mishna as PerekXmlParser reads it: its number label and its text.
 */
package heb.apps.mishnayot.mishnayotxmlparser;

public class Mishna {

	private String num;
	private String text;

	public void setNum(String num) {
		this.num = num;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
