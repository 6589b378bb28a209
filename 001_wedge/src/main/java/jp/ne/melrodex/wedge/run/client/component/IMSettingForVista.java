/*
 * Variant of IMSetting that applies subsets on the Swing event thread through invokeLater and
 * remembers the last context and subsets it applied. When a new input context differs from the
 * previous one, the previous subsets are applied to it first, then the requested ones.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Window;
import java.awt.im.InputContext;

import javax.swing.SwingUtilities;

/**
 * <p>IMの設定を行う
 */
public class IMSettingForVista extends IMSetting{

	/**
	 * Read and written only inside queued runs on the event thread, and updated after each change.
	 */
	private InputContext oldInputContext = null;
	private Character.Subset[] oldSubsets = null;
	
	public void setCharacterSubsets(final InputContext inputContext,final Character.Subset[] subsets){
		// 前回と異なるInputContextの場合は前回のサブセットを設定してから新しいサブセットを設定する
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				if(inputContext == null){
					return;				
				}
				if(oldInputContext != null){
					if(oldInputContext != inputContext){
						inputContext.setCharacterSubsets(oldSubsets);
					}
				}
				inputContext.setCharacterSubsets(subsets);
				oldInputContext = inputContext;
				oldSubsets = subsets;
			}
		});
	}
	
	public void setCharacterSubsets(final Window window,final Character.Subset[] subsets){
		if(window == null){
			return;
		}
		if(window.getInputContext() != null){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					// The showing check and the context lookup happen when the queued task runs,
					// not when it is queued.
					if(window.isShowing()){
						setCharacterSubsets(window.getInputContext(),null);
					}					
				}
			});
		}			
	}
}
