/*
 * Breadcrumb bar: push adds a title plus a " < " separator, pop removes the newest pair, and
 * tapping a title reports its depth to the listener. New views go in at index 0, so the newest
 * title comes first in the right-aligned row.
 */
package heb.apps.mishnayon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigatorView extends LinearLayout
{
	private OnNavigateChangeListener oncl;
	
	public interface OnNavigateChangeListener
	{
		public void onNavigateChange(int navigateIndex);
	}
	
	public NavigatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public NavigatorView(Context context)
	{
		super(context);
		init();
	}

	protected void init()
	{
		setGravity(Gravity.RIGHT);
	}
	
	public void setOnNavigateChangeListener(OnNavigateChangeListener oncl)
	{
		this.oncl = oncl;
	}
	
	public void pop()
	{
		// Only the root title has no separator next to it, so one view goes; otherwise the title
		// and its separator go together.
		if(this.getChildCount() == 1)
			this.removeViewAt(0);
		else
		{
			this.removeViewAt(0);
			this.removeViewAt(0);
		}
	}
	
	public void push(String text)
	{
		final int childCount = this.getChildCount();
		
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
		if(childCount != 0)
		{
			final TextView tv = new TextView(this.getContext());
			tv.setText(" < ");
			tv.setTextColor(Color.parseColor("#181918"));
				
			this.addView(tv, 0, lp);
		}
			
		final TextView tv = new TextView(this.getContext());
		tv.setText(text);
			
		// Ids equal the title's depth: child counts 0, 1, 3 and 5 give ids 0, 1, 2 and 3, since
		// every level after the first adds two views.
		if(childCount == 0)
			tv.setId(0);
		else if(childCount == 1)
			tv.setId(1);
		else
			tv.setId(childCount /2 + 1);
			
		tv.setTextColor(Color.BLACK);
			
		tv.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					tv.setTextColor(Color.GREEN);
				else if(event.getAction() == MotionEvent.ACTION_UP)
					tv.setTextColor(Color.BLACK);
						
				return false; //Important to return false, so that after the color, the onClick will appear
			}
		});
				
		tv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The listener must be set before any title is tapped; the id passed is the depth
				// assigned in push.
				oncl.onNavigateChange(v.getId());
			}
		});
			
		this.addView(tv, 0, lp);
	}
}
