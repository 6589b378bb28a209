/*
 * Stops table editing on named cards. executeBefore collects the name attribute of each <card>
 * child. execute looks each card up in pm.component under "card_" plus the name and calls
 * allTableEditingStopped on it. getObject reports TRUE only when the action status is 0, and
 * terminate clears the collected names.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * 指定されたカード内のすべてのテーブルの編集を停止させる。<br>
 * <pre>
 * 【設定】
 * card name="カード名"
 * </pre>
 */
public class TableEditingStop extends AbstractClientRule
{
	private String[] cardNames = null;
	private int cardCount = 0;
	
	
	public void terminate()
	{		
		for(int i=0;i<cardCount;i++){
			cardNames[i] = null;
		}
		cardNames = null;
		cardCount = 0;
		super.terminate();
	}

	public void finalize() throws Throwable
	{
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
	
	public void executeBefore()
	{
		Element[] cards =  null;
		try {
		    cards = definition.getChilds("card");
		    // With no <card> children cardCount stays 0, so execute does nothing.
		    if(cards == null || cards.length < 1)
		    	return;

		    cardCount = cards.length;
			cardNames = new String[cardCount];
		    for(int i=0;i<cardCount;i++){
				cardNames[i] = cards[i].getProperty("name");
				cards[i] = null;
		    }
		} finally {
			cards =  null;
		}
	}


	/**
	 * テーブルの編集を停止する。
	 */
	public void execute() throws Exception 
	{
		BaseCard card = null;
		try{
			for(int i=0;i<cardCount;i++){
				card = (BaseCard)pm.component.get("card_" + cardNames[i]);
				// A missing card, for example no "card_main" entry for the name "main", throws and
				// leaves the later cards untouched.
				if(card == null){
					throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0004") + " - " +cardNames[i]);
				} 
				card.allTableEditingStopped();
				card = null;
			}
		} finally {
			card = null;
		}
	}

	public void setObject(Object[] object) {
		// do nothing.
	}

	/**
	 * 本ルールの戻り値は、<br>
	 * @return ()[0]Boolean 編集停止完了したかどうか
	 */
	public Object[] getObject() 
	{
		Object[] obj = new Object[1];
		if(action.getStatus() == 0){
			obj[0] = Boolean.TRUE;
		} else {
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}

}
