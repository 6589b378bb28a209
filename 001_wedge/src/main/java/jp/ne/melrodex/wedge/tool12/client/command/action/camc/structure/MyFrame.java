package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * フレームの構造(処理の流れ)を表示するウィンドウ。構造の操作(MyAction)が対象のフレームと
 * フレーム直下の処理のリストを取り出す。
 */
public class MyFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/** 表示しているフレーム */
	private transient Frame frame;

	/** フレーム直下の処理のリスト */
	private transient ListElement listElement;

	public MyFrame(Frame frame, ListElement listElement) {
		this.frame = frame;
		this.listElement = listElement;
	}

	public Frame getFrame() {
		return frame;
	}

	public ListElement getListElement() {
		return listElement;
	}
}
