package heb.apps.mishnayot.settings;

import heb.apps.mishnayot.settings.SettingsListAdapter.ViewHolder;

/**
 * A settings row with a check box and its stored state.
 */
public class ListItemCheckBox extends ListItem
{
	private boolean selected;

	public ListItemCheckBox(String mainText, String subText, boolean selected)
	{
		super(mainText, subText);
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public static boolean isThisClass(ListItem item)
	{
		return item instanceof ListItemCheckBox;
	}

	/**
	 * A holder still holds its check box only if it was bound to a check-box row; getView nulls
	 * it on plain rows.
	 */
	public static boolean isThisClass(ViewHolder holder)
	{
		return holder.checkBox != null;
	}
}
