/*
 * Reloads the data of the cards named in the rule definition. executeBefore collects the name
 * property of every card child element; execute looks each one up in the component map under
 * "card_" plus its name and refreshes it from its own parent record. getObject reports TRUE when
 * the action status is 0, otherwise FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class CardRefresh extends AbstractClientRule{
	

	private String[] cardNames = null;

	private int cardCount = 0;


	public void terminate(){
		for(int i=0;i<this.cardCount;i++){
			this.cardNames[i] = null;
		}
		this.cardNames = null;
		this.cardCount = 0;
		
		super.terminate();
	}
	
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	
	public void executeBefore() {
		Element[] childs = null;
		try {
			childs = definition.getChilds("card");
			// With no card children, cardCount stays 0 and execute does nothing.
			if (childs == null || childs.length <=0 ) return ;
			cardCount = childs.length;
			cardNames = new String[cardCount];
			for(int i=0; i<cardCount; i++){
				cardNames[i] = childs[i].getProperty("name");
				childs[i] = null;
			}
		} finally {
			childs = null;
		}
	}

	public void execute() throws Exception {
		BaseCard card = null;
		try {
			for(int i=0; i<cardCount; i++){
				card = (BaseCard)pm.component.get("card_" + cardNames[i]);
				if (card == null) {
					// A missing card stops the loop with an exception, so the cards after it are
					// not refreshed.
					throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0004") + " - " + cardNames[i]);
				}
				card.refreshData(card.getParentRecord());
				card = null;
			}
		} finally {
			card = null;
		}
	}
	
	
	public void setObject(Object[] object){
	}
	public Object[] getObject(){
		Object[] obj=new Object[1];
		if (action.getStatus()==0){
			obj[0] = Boolean.TRUE;
		}else{
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}
}
