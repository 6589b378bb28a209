/*
 * Maps an input-mode code to a Java input-method character subset and applies subsets to an input
 * context or a window. Code 1 gives KANJI, 12 half-width katakana, 13 full-width Latin, and any
 * other code Latin digits.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Window;
import java.awt.im.InputContext;
import java.awt.im.InputSubset;

/**
 * <p>IMの設定を行う
 */
public class IMSetting {

	
	public Character.Subset[] getDefaultCharactorSubsets(int defaultCharactor){
		Character.Subset[] subSets = null;
		if(defaultCharactor==1){
			subSets = new Character.Subset[]{InputSubset.KANJI};
		}else if(defaultCharactor==12){
			subSets = new Character.Subset[]{InputSubset.HALFWIDTH_KATAKANA};
		}else if(defaultCharactor==13){
			subSets = new Character.Subset[]{InputSubset.FULLWIDTH_LATIN};
		}else{
			subSets = new Character.Subset[]{InputSubset.LATIN_DIGITS};
		}
		return subSets;
	}
	
	public void setCharacterSubsets(InputContext inputContext,Character.Subset[] subsets){
		// A null input context is skipped.
		if(inputContext != null){
			inputContext.setCharacterSubsets(subsets);
		}
	}

	public void setCharacterSubsets(Window window,Character.Subset[] subsets){
		if(window == null){
			return;
		}
		// Acts only on a showing window that has an input context.
		if(window.getInputContext() != null && window.isShowing()){
			setCharacterSubsets(window.getInputContext(),null);
		}	
	}
}
