/*
 * A ModifyHTML subclass that records each Hdata item returned by a getItem lookup. After
 * processing, getResponseItemSet lists the distinct items used, each stored once.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.HashSet;
import java.util.Set;

import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.Hdata;

public class ModifyHTMLExCreateOutRecord extends ModifyHTML {         
	
	
	private Set responseItemSet = null;
	
	
	public ModifyHTMLExCreateOutRecord(String pSource, String pExeNm, String pFrameNm, HTMLGatewayManager pManager) {
		super( pSource,  pExeNm,  pFrameNm,  pManager);
		// Starts empty for each instance, so the set only reflects lookups made through this
		// object.
		responseItemSet = new HashSet();
	}

	public Set getResponseItemSet() {
		return responseItemSet;
	}
	
	// 取得した項目をレスポンス項目として記録する
	protected Hdata getItem(String pName){
		// Calls the parent lookup first; only its result is recorded.
		Hdata item = super.getItem(pName);

		// Lookups that return null are not recorded, and an item fetched several times stays in
		// the set once.
		if( (item != null) && (!responseItemSet.contains(item )) ) {
			responseItemSet.add(item);
		}
		return item;
	}	
}
