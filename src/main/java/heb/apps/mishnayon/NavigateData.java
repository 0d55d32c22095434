/*
 * Holds one navigation level's title and the item list shown for it; NavigatorActivity pushes
 * these onto its stack. The no-argument constructor leaves both null until the setters fill them.
 */
package heb.apps.mishnayon;

import java.util.ArrayList;

public class NavigateData 
{
	private String navigateTitle;
	private ArrayList<String> navigateTextList;
	
	public NavigateData()
	{
		
	}
	
	public NavigateData(String navigateTitle, ArrayList<String> navigateTextList)
	{
		this.navigateTitle = navigateTitle;
		this.navigateTextList = navigateTextList;
	}
	
	public String getNavigateTitle() 
	{
		return navigateTitle;
	}
	
	public void setNavigateTitle(String navigateTitle) 
	{
		this.navigateTitle = navigateTitle;
	}
	
	public ArrayList<String> getNavigateTextList() 
	{
		return navigateTextList;
	}
	
	public void setNavigateTextList(ArrayList<String> navigateTextList) 
	{
		this.navigateTextList = navigateTextList;
	}
}
