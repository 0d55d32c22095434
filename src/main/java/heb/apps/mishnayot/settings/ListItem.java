package heb.apps.mishnayot.settings;

/**
 * One settings row: its title and the value or explanation shown with it.
 */
public class ListItem
{
	private String mainText;
	private String subText;

	public ListItem(String mainText, String subText)
	{
		this.mainText = mainText;
		this.subText = subText;
	}

	public String getMainText()
	{
		return mainText;
	}

	public String getSubText()
	{
		return subText;
	}
}
