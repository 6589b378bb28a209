/*
 * Keeps rule definitions by name and caches rule objects that it builds by reflection. initialize
 * must run first, because setDefinition and get use the tables it creates. setDefinition indexes
 * each child element under its "name" property. get finds a definition by the full name, then by
 * the last dot-separated part. It builds the rule from that definition's "class" property, or from
 * the name itself, and caches it under the name passed in. terminate releases the definition, ends
 * every cached rule and drops both tables.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.util.Enumeration;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.StringLibrary;
import jp.ne.melrodex.wedge.tool.client.rule.RuleInterface;

/**
 * ルール定義群を管理するクラス<br>
 */
public class RuleManager extends Hashtable {
	/** プログラム管理クラスへの参照 */
	private ProgramManager pm = null;
	/** ルール定義群 */
	private Element definition = null;
	/** ルール定義のリスト */private Hashtable ruleDefs = null;
	/** ルールクラスのインスタンスのハッシュテーブル */private Hashtable instances = null;
	public static final int STDRULE_MODIFY_CHECK = 1;
	public static final int STDRULE_TREE_SELECT_ROOT = 2;
	
	
	public void initialize(ProgramManager pm) {
		this.pm = pm;
		ruleDefs = new Hashtable();
		instances = new Hashtable();
	}

	/**
	 * Each step checks for null first, so a call before initialize or a second call goes through
	 * without error.
	 */
	public void terminate() {
		if (definition != null) definition.terminate();
		definition = null;
		if (ruleDefs != null) ruleDefs.clear();
		ruleDefs = null;
		if (instances != null) {
			Enumeration keys = instances.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				((RuleInterface)instances.get(key)).terminate();
				instances.get(key);
				key = null;
			}
			keys = null;
			instances.clear();
			instances = null;
		}
		instances = null;
		pm = null;
	}

	
	public void finalize() throws Throwable {
		try {
			terminate();
		} catch(Exception ex) {
			super.finalize();
		}
	}


	/**
	 * 指定のルール定義を設定する
	 * <br>
	 * 
	 * @param def ルール定義
	 */
	public void setDefinition(Element def) {
		// A null argument keeps any definition set earlier.
		if (def == null) return;
		
		definition = def;
	
		Element[] e = definition.getChilds();
		Element e2 = null;
		String text = "";
		if (e == null || e.length <= 0) return;
		for (int i = 0; i < e.length; i++) {
			//ルール名を取得する
			text = e[i].getProperty("name");
			if (text != "") {
				// デバグ出力
				Debug.printManagerInfo("[RuleManager]Rule を登録:"+text);
				// If two children share a name, the later one replaces the earlier one.
				ruleDefs.put(text, e[i]);
			}
			e[i] = null;
		}
		e = null;
		e2 = null;
	}


	/**
	 * 指定のルールクラスのインスタンスを取得する
	 * <br>
	 * 
	 * @param name クラス名
	 * @return クラスのインスタンス<br>
	 */
	public RuleInterface get(String name) {
		RuleInterface ri = null;
		Element def = null;
		String[] nameAry = null;
		String simpleName = "";
	
		// ルールの定義情報を取得する 
		nameAry = StringLibrary.split(name, ".");
		if (nameAry != null) simpleName = nameAry[nameAry.length - 1];
		def = (Element)ruleDefs.get(name);
		if (def == null) def = (Element)ruleDefs.get(simpleName);
	
		// インスタンスの作成と取得
		if (instances.get(name) != null) {
			ri = (RuleInterface)instances.get(name);
		} else {
			if (def != null) {
				ri = newInstance(def.getProperty("class"));
			} else {
				ri = newInstance(name);
			}
		}
		
		// Cached and new instances alike get the definition, the manager and the name set again on
		// every call. The definition may be null when none matched.
		if (ri != null) {
			ri.setDefinition(def);
			ri.initialize(pm);
			ri.setName(name);
			instances.put(name, ri);
		}
		
		return ri;
	}

	/**
	 * ルールクラスの新しいインスタンスを作成して返す
	 *
	 * @param name ルールクラス名
	 * @return ルールクラスのインスタンスへの参照<br>
	 *         インスタンス作成失敗時は「null」<br>
	 */
	private RuleInterface newInstance(String name) {
		RuleInterface ri = null;
		Class cls = null;
	
		// クラス構造の取得
		try {
			// The name must be a fully qualified class name reachable by this class loader. If it
			// is not found, the error is logged and null is returned.
			cls = Class.forName(name);
		} catch (ClassCastException ex) {
			Debug.printErr(ex, "rule", "newInstance", name, 0);
		} catch (ClassNotFoundException ex) {
			Debug.printErr(ex, "rule", "newInstance", name, 0);
		}
		if (cls == null) return ri;
	
		// クラスのインスタンスを生成する
		try {
			// This needs a public no-argument constructor. A class that does not implement
			// RuleInterface fails the cast, and that exception is also caught here, so the result
			// is null.
			ri = (RuleInterface)cls.newInstance();
		} catch (Exception ex) {
			ri = null;
			Debug.printErr(ex, "rule", "newInstance", name, 0);
		}
		return ri;
	}
}
