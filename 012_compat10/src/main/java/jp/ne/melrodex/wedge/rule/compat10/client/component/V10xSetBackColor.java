/*
 * Sets a background color parsed from the rule parameter by ComponentConstant.getColor. With
 * OUTPUT items the color goes on each item's component; with none it goes on the frame's center
 * panel and its parent.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 *  OUTPUT項目のコンポーネントの背景色を変更する。
 *  OUTPUTが無い場合は画面の背景色を変更する。
 */
public class V10xSetBackColor extends AbstractClient {
    
    Color color = null;

    public int getIOParameter(){
        return 1;
    }
    
    public int execute(){
        // Held in a field so that loopOutItemSub, called once per output item, can apply it.
        color = ComponentConstant.getColor(getRuleParameter());
        if(getOutRecordCount()>0){
            loopOutItem();
        } else {
            //画面の背景色を変更
			getFrame().getCenterPanel().setBackground(color);
			// The parent is colored too, so the area around the center panel matches.
			getFrame().getCenterPanel().getParent().setBackground(color);
        }
        
        return 1;
    }
    
	public int loopOutItemSub(Item temp,int index){ 	
        // Items without a component are skipped instead of failing.
        if(temp.getComponent() != null)
            temp.getComponent().setBackground(color);
        return 1;
	}
    
    public void exit() {
        color = null;
    }
}
