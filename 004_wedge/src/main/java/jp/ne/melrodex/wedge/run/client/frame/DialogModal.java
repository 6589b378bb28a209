/*
 * Modal form of the dialog base: each constructor hands the manager and owner up, keeps the owner
 * in a field and turns modality on, and loading adds one step after the base focus setup.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * WEDGE Dialogの親クラス
 * 独自イベントを追加
 */
public class DialogModal
			extends WedgeDialog {
	Window owner = null;

	public DialogModal(Manager manager, Frame owner) {
		super(manager, owner);
		this.owner = owner;
		
		setModal(true);
	}
	
	public DialogModal(Manager manager, Dialog owner) {
		super(manager, owner);
		this.owner = owner;
		
		setModal(true);
	}

	public void onLoad() {
		super.onLoad();
		// Runs only after super.onLoad has set the first focus.
		AbstractComponentControler.setExecutingDone(manager);
	}

}
