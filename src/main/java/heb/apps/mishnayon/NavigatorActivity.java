/*
 * Base screen that keeps a stack of navigation levels in step with a breadcrumb NavigatorView and
 * a ListView: push and pop change all three together, and the list always shows the items of the
 * top level. Subclasses supply the item click handling.
 */
package heb.apps.mishnayon;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Stack;

public class NavigatorActivity extends ActionBarActivity implements NavigatorView.OnNavigateChangeListener, AdapterView.OnItemClickListener
{
	protected NavigatorView nv;
	protected ListView lv;
	protected Stack<NavigateData> stack = new Stack <NavigateData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_navigator);
		
		nv = (NavigatorView) findViewById(R.id.navigatorView1);
		lv = (ListView) findViewById(R.id.listView1);
		
		nv.setOnNavigateChangeListener(this);
		lv.setOnItemClickListener(this);
	}
	
	public void push(NavigateData nd)
	{
		stack.push(nd);
		
		nv.push(nd.getNavigateTitle());
		
		final ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nd.getNavigateTextList());
		lv.setAdapter(aa);
	}
	
	public void pop()
	{
		stack.pop();
		nv.pop();
		
		// pop needs at least one level left after removal; its callers only pop while two or more
		// remain.
		final NavigateData nd = stack.peek();

		final ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nd.getNavigateTextList());
		lv.setAdapter(aa);
	}
	
	@Override
	public void onBackPressed()
	{
		if((stack.size() == 1) || stack.empty())
			super.onBackPressed();
		else
			pop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	}
	
	@Override
	public void onNavigateChange(int navigateIndex) 
	{
		// Pops until navigateIndex + 1 levels remain: with four levels and breadcrumb 1 tapped,
		// two pops leave two levels.
		for(int i = stack.size(); i > navigateIndex + 1; i--)
			pop();
	}
}
