/*
 * Binds the settings rows into one layout and shows a checkbox only for ListItemCheckBox entries.
 * Once the last row is bound, it reports the bound row holders to a listener. getView reuses views
 * through a ViewHolder stored as the view's tag, appends each holder to holders in the order rows
 * are bound, and then calls onLoad with the whole list. ViewHolder.setEnabled lets the activity
 * grey a row out.
 */
package heb.apps.mishnayot.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.mishnayon.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<ListItem>
{
	private Context context;

	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	/**
	 * A separate copy of the items, which getView reads by position.
	 */
	private List<ListItem> listItems = new ArrayList<ListItem>();

	private onLoadListener onLoadListener;

	public SettingsListAdapter(Context context, int textViewResourceId,
			ArrayList<ListItem> items)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.listItems.addAll(items);
	}

	public static class ViewHolder
	{
		public TextView mainText;
		public TextView subText;
		public CheckBox checkBox;
		public RelativeLayout relativeLayout;

		/**
		 * When disabling, greys both texts and disables the row layout; enabling restores the
		 * setting colors. The checkbox is switched only if ListItemCheckBox.isThisClass accepts
		 * the holder.
		 */
		public void setEnabled(boolean enabled)
		{
			Context context = relativeLayout.getContext();
			Resources res = context.getResources();
			if (ListItemCheckBox.isThisClass(this))
				checkBox.setEnabled(enabled);

			if (enabled)
			{
				relativeLayout.setEnabled(true);
				mainText.setTextColor(res
						.getColor(R.color.setting_main_text));
				subText.setTextColor(res
						.getColor(R.color.setting_sub_text));
			}
			else
			{
				mainText.setTextColor(res
						.getColor(R.color.setting_text_disable));
				subText.setTextColor(res
						.getColor(R.color.setting_text_disable));
				relativeLayout.setEnabled(false);
			}
		}
	}

	public void setOnLoadListener(onLoadListener listener)
	{
		onLoadListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Log.v("ConvertView", String.valueOf(position));

		final ViewHolder holder;

		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item, null);

			holder = new ViewHolder();
			holder.mainText = (TextView) convertView
					.findViewById(R.id.main_text);
			holder.subText = (TextView) convertView
					.findViewById(R.id.sub_text);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ListItem li = listItems.get(position);

		holder.mainText.setText(li.getMainText());
		holder.subText.setText(li.getSubText());

		// Holders are appended in call order, and SettingsActivity reads them by index, relying on
		// rows being bound from position 0 upward.
		holders.add(holder);

		if (ListItemCheckBox.isThisClass(li))
		{
			// A view recycled from a plain row has its checkbox nulled and hidden, so it is restored.
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox
					.setChecked(((ListItemCheckBox) li).isSelected());
			holder.checkBox.setTag(li);

			// Tapping anywhere on the row flips the checkbox, which fires whatever
			// OnCheckedChangeListener the activity set on it.
			holder.relativeLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					holder.checkBox.setChecked(!holder.checkBox.isChecked());
				}
			});
		}
		else if (holder.checkBox != null)
		{
			holder.checkBox.setVisibility(View.GONE);
			// A view recycled from a checkbox row drops that row's toggle listener.
			holder.relativeLayout.setOnClickListener(null);
			holder.checkBox = null;
		}

		// setOnLoadListener must be called before the last row is bound, since the listener is
		// invoked here without a null check.
		if (position == listItems.size() - 1)
		{
			onLoadListener.onLoad(holders);
		}
		return convertView;
	}

	public interface onLoadListener
	{
		public void onLoad(List<ViewHolder> holders);
	}
}
