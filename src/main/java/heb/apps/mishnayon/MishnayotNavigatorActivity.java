/*
 * Drills down through the text in four levels: sedarim, masehtot, perakim, then mishnayot, with
 * each level's parser taken from the one above and kept in a field. The stack size from
 * NavigatorActivity tells which level is showing, and mishnaId is filled in level by level until a
 * mishna click opens ShowMishnayotActivity with the full id. An optional perek id array in the
 * intent replays the first three clicks.
 */
package heb.apps.mishnayon;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import heb.apps.mishnayot.mishnayotxmlparser.MasehetXmlParser;
import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;
import heb.apps.mishnayot.mishnayotxmlparser.MishnayotFolderParser;
import heb.apps.mishnayot.mishnayotxmlparser.PerekXmlParser;
import heb.apps.mishnayot.mishnayotxmlparser.SederXmlParser;

import java.util.ArrayList;

public class MishnayotNavigatorActivity extends NavigatorActivity 
{
	private MishnayotFolderParser mfp;
	private SederXmlParser sxp;
	private MasehetXmlParser mxp;
	private PerekXmlParser pxp;
	private MishnaId mishnaId;

	public static final String EXTRA_PEREK_ID = "perek";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mfp = new MishnayotFolderParser(this);
		
		final ArrayList<String> namesSedarim = mfp.getSedarimNames();
		final NavigateData nd = new NavigateData(getString(R.string.sedarim), namesSedarim);
		push(nd);	

		final Bundle extras = getIntent().getExtras();
		
		if(extras != null)
		{
			int[] perekIds = extras.getIntArray(EXTRA_PEREK_ID);
			
			// The seder id arrives one-based while updateNavigatorData takes a list position and
			// adds one back; for example {2, 3, 5} becomes positions 1, 3, 5, setting seder 2,
			// masehet 3, perek 5 and leaving four levels.
			perekIds[0] -= 1; //update seder number (index)
			
			if(perekIds != null & perekIds.length == 3)
			{
				for(int id : perekIds)
					updateNavigatorData(id);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Four levels means the mishnayot list is showing, so the click picks a mishna instead of
		// descending further.
		if(stack.size() == 4)
		{
			mishnaId.setMishnaId(position);
			
			final Intent goToMishna = new Intent(this, ShowMishnayotActivity.class);
			goToMishna.putExtra("id", mishnaId.toIntArray());
			
			startActivity(goToMishna);
		}
		else
		{
			updateNavigatorData(position);
		}			
	}
	
	private void updateNavigatorData(int liPosition)
	{
		final NavigateData nd = new NavigateData();
		
		// Chooses by depth before pushing: the seder id is stored one-based as position + 1, while
		// masehet and perek ids are zero-based positions. Picking again after going back
		// overwrites only that level's id, and a new seder starts a fresh MishnaId.
		switch(stack.size())
		{
		case 1:
			mishnaId = new MishnaId();
			mishnaId.setSederId(liPosition + 1);
			
			sxp = mfp.getSederXmlParser(liPosition + 1);
			
			nd.setNavigateTitle(sxp.getName());
			nd.setNavigateTextList(sxp.getMasehtotNames());
			break;
		case 2:
			mishnaId.setMasehetId(liPosition);
			
			mxp = sxp.getMasehetXmlParser(liPosition);
			
			nd.setNavigateTitle(mxp.getName());
			nd.setNavigateTextList(mxp.getPerakimNames());
			break;
		case 3:
			mishnaId.setPerekId(liPosition);
			
			pxp = mxp.getPerekXmlParser(liPosition);
			
			nd.setNavigateTitle(pxp.getName());
			nd.setNavigateTextList(pxp.getMishnayotNames());
			break;
		}
		
		push(nd);	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean res;
		
		switch(item.getItemId())
		{
			// The action bar home button steps back one level rather than leaving the screen.
			case android.R.id.home:
			{
				onBackPressed();
				res = true;
				break;
			}
			default:
			{
				res = super.onOptionsItemSelected(item);
				break;
			}
		}
		return res;
	} 
}
