/*
 * Controller for radio and toggle buttons that reuses the radio-button controller unchanged.
 */
package jp.ne.melrodex.wedge.run.client.component;

import javax.swing.AbstractButton;

import jp.ne.melrodex.wedge.run.client.component.button.DefaultRadioButtonControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * ラジオボタン・トグルボタンのコントローラ(後継モデル)。処理は DefaultRadioButtonControler のもの。
 */
public class DefaultGroupComponentController extends DefaultRadioButtonControler {

	public DefaultGroupComponentController(Manager manager, AbstractButton component) {
		// The button is cast to ExecutableInterface, so one that does not implement it throws
		// ClassCastException here.
		super(manager, (ExecutableInterface) component);
	}
}
