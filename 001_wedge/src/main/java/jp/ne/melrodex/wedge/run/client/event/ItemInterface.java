/*
 * Screen item holding one or more values, read and written as Objects or strings by index, cleared
 * with dataClear, and reported to its component with fireDataChanged.
 */
package jp.ne.melrodex.wedge.run.client.event;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 画面のアイテムのインターフェース
 */
public interface ItemInterface extends DataInterface {

	/** テキスト項目(1件)か */
	public boolean isText();

	/** 一覧項目(複数件)か */
	public boolean isColumn();

	public Object getObject();

	public Object getObject(int index);

	public void setObject(Object value);

	public void setObject(Object value, int index);

	public void addObject(Object value);

	public void addString(String value);

	public void remove(int index);

	/**
	 * The reader in the debug package clears with this, adds each value, then calls
	 * fireDataChanged once.
	 */
	public void dataClear();

	/** 値の一覧を文字列で返す */
	public String getDataInformation();

	/** 値の変更をコンポーネントへ通知する */
	public void fireDataChanged();
}
