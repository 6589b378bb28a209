/*
 * An ArrayList that also keeps a key index into its elements: the list holds order and duplicates,
 * while the index maps each key to the element last added under it.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 順序付きリストとキーによる索引を併せ持つリスト。
 * キー無しで追加された要素はリストにのみ保持される。
 */
public class MapList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	/** キーから要素への索引 */
	private Hashtable<String, E> map = new Hashtable<String, E>();

	public MapList() {
		super();
	}

	public MapList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * キーを付けて末尾に追加する。同じキーの索引は新しい要素に置き換わる。
	 */
	public void addElement(String key, E element) {
		// A null key adds to the list only; a repeated key repoints the index, and the earlier
		// element stays in the list.
		add(element);
		if (key != null)
			map.put(key, element);
	}

	/**
	 * キーで要素を取得する。見つからなければ null。
	 */
	public E get(String key) {
		return key == null ? null : map.get(key);
	}

	/**
	 * キーで要素を削除する。
	 */
	public E remove(String key) {
		E e = key == null ? null : map.remove(key);
		if (e != null)
			super.remove(e);
		return e;
	}

	/**
	 * 要素を削除する。索引からも外す。
	 */
	public boolean remove(Object o) {
		// A String argument is always taken as a key, so remove("a") removes whatever is indexed
		// under "a", not an equal String element.
		if (o instanceof String)
			return remove((String) o) != null;
		// Index entries are matched by identity and every key pointing at o is dropped; the list
		// then removes its first equal element.
		Iterator<Map.Entry<String, E>> i = map.entrySet().iterator();
		while (i.hasNext()) {
			if (i.next().getValue() == o)
				i.remove();
		}
		return super.remove(o);
	}

	public Set<String> getKeySet() {
		return map.keySet();
	}

	public void clear() {
		super.clear();
		map.clear();
	}
}
