package jp.ne.melrodex.wedge.common.library;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Vector that also keeps a Hashtable from key to element, so an element can be fetched by
 * position through the inherited get(int) or by key through get(Object). Every keyed add or insert
 * writes to both; removal drops each key mapped to that element and then removes it from the list.
 */
public class HashVector extends Vector{

	Hashtable hash = null;
	
	public HashVector(){
		hash = new Hashtable();
	}

	public void clear(){
		hash.clear();
		super.clear();
	}

	/*
	* super.getでもget 利用可能です。
	*/
	
	public void add(Object key, Object data, int pos){
		// データを追加します。
		hash.put(key, data);
		super.add(pos, data);
	}

	public void add(Object key, Object data){
		// データを追加します。
		hash.put(key, data);
		super.add(data);
	}

	public void addElement(Object key, Object data){
		// データを追加します。
		hash.put(key, data);
		super.addElement(data);
	}

	public void insertElementAt(Object key, Object data, int pos){
		hash.put(key, data);
		super.insertElementAt(data, pos);
	}

	public Object remove(int pos){
		// データを取り出します。
		Object data = super.get(pos);
		Enumeration keys = hash.keys();
		while(keys.hasMoreElements()){
			Object key = keys.nextElement();
			Object keyData = hash.get(key);
			// Compared by identity, so every key mapped to this same object is dropped, while
			// equal but distinct objects keep their keys.
			if (keyData == data){
				hash.remove(key);
			}
		}
		data = null;

		return super.remove(pos);
	}

	public boolean remove(Object data){
		Enumeration keys = hash.keys();
		while(keys.hasMoreElements()){
			Object key = keys.nextElement();
			Object keyData = hash.get(key);
			if (keyData == data){
				hash.remove(key);
			}
		}
		// Vector removes the first element equal to data, using equals rather than identity.
		return super.remove(data);
	}

	public boolean remove(Object key, Object data){
		hash.remove(key);
		return remove(data);
	}

	public Enumeration keys(){
		return hash.keys();
	}

	public Object get(Object key){
		return hash.get(key);
	}

	public void put(Object key, Object data){
		hash.put(key, data);
		// Reusing a key replaces its hash entry but still appends, so the list can keep the old
		// element with no key pointing to it.
		super.add(data);
	}
	
	public void finalize() throws Throwable{
		try{
			// 内部の保持内容をクリア
			clear();
			hash = null;
		}
		finally{
			super.finalize();
		}
	}
}
