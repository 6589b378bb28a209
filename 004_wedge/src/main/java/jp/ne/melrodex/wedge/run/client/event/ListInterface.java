/*
 * Exposes key data and list data as raw Vectors, plus a key Item and a list Item, so the compiler
 * does not check the element types.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * リスト用のインターフェースクラスです。
 *
 */
public interface ListInterface {

    public Vector getKeyData();

    public Vector getListData();

    public Item getKeyItem();

    public Item getListItem();

}
