/*
 * Keeps a static registry of ViewPolicy objects keyed by name, filled by decoding XMLDecoder
 * streams from a jar, a file or a class resource, and a per-class cache of layouter instances.
 * getViewPolicy(String) serves a registered policy or, on a miss, loads and registers one from a
 * resource. getViewPolicy(IElement) works out an element's policy through its parent and caches
 * results in the element values under KEY, VIEW_POLICY and CHILD_VIEW_POLICY. setDesktop must be
 * called before any resource load, because resource paths are resolved against that object's
 * class.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

import jp.ne.melrodex.wedge.tool12.client.gui.layout.DefaultLayouter;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * 
 * ViewPolicyの読み込み（Jar・ファイル・リソース）と登録・引き当てを行う。
 * 
 */
public class ViewPolicyCollecter {
	/** 
	 * 登録済みViewPolicyのコレクション
	 */
	private static MapList<ViewPolicy> vmap = new MapList<ViewPolicy>();
	/** 
	 * 登録済みLayouterインスタンスのコレクション
	 */
	private static Hashtable<Class, DefaultLayouter> lmap = new Hashtable<Class, DefaultLayouter>();
	/** 
	 * ViewPolicyのリソースロケーション
	 */
	private static final String POLICY_PATH = StaticPolicy.getViewPolicyDirPath();

	/** 
	 * リソース読み込みの基準となるデスクトップインスタンス
	 */
	private static Object main = null;

	/**
	 * Element value key holding the child name under which a ListElement is stored in its parent.
	 */
	public static final String KEY = "KEY";

	/**
	 * Element value key caching the resolved policy on the element itself; CHILD_VIEW_POLICY
	 * instead caches, on a list, the one policy shared by all its items.
	 */
	public static final String VIEW_POLICY = "VIEW_POLICY";
	public static final String CHILD_VIEW_POLICY = "CHILD_VIEW_POLICY";

	/**
	 * ViewPolicyのコレクションを返します。
	 */
	private static MapList<ViewPolicy> getMap() {
		return vmap;
	}

	/**
	 * デスクトップインスタンスのセッター。
	 * @param desktop 
	 */
	public static void setDesktop(Object desktop) {
		ViewPolicyCollecter.main = desktop;
	}

	/**
	 * Layouterインスタンスの取得
	 */
	public static DefaultLayouter getLayouter(Class name) {
		// Creates a layouter lazily through its no-argument constructor and reuses it afterwards.
		// Any failure to instantiate or cast returns null and caches nothing, so the next call
		// tries again; a null class throws NullPointerException from Hashtable.
		DefaultLayouter dl = lmap.get(name);
		if (dl == null) {
			try {
				DefaultLayouter d = (DefaultLayouter) name.newInstance();
				lmap.put(name, d);
				return d;
			} catch (Exception ex) {
				return null;
			}
		} else {
			return dl;
		}
	}
	/**
	 * ViewPolicyをマップに保管します。
	 */
	public static void addViewPolicy(String name, ViewPolicy policy) {
		// Removing first means registering an existing name replaces its policy. The name is then
		// written into the policy, so getPolicyName matches the registry key.
		getMap().remove(name);
		getMap().addElement(name, policy);
		policy.setPolicyName(name);
	}
	public static ViewPolicy getViewPolicy(String name) {
		// A null or empty name returns null without loading; any other unregistered name falls
		// through to a resource load, which throws if the resource is absent.
		if (name == null || name.length() == 0)
			return null;
		ViewPolicy vpolicy = getMap().get(name);
		if (vpolicy == null) {
			return createViewPolicyFromResource(name);
		} else {
			return vpolicy;
		}
	}

	/**
	 * Jarファイル内のViewPolicyをすべて読み込みます。
	 */
	public static void createViewPolicyFromJar(String jarPath) throws java.io.IOException {
		if (!new File(jarPath).exists()) {
			throw new ToolException("ViewPolicyがないため起動できませんでした", jarPath, null);
		}
		JarFile jar = new java.util.jar.JarFile(jarPath);
		if (jar != null) {
			Enumeration enums = jar.entries();
			while (enums.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) enums.nextElement();
				if (!ze.isDirectory()) {
					// Top-level entries are registered under their full name; nested ones under
					// the part after the last slash, so "a/b/Project.xml" becomes "Project.xml"
					// and a later entry with the same file name replaces an earlier one. Apart
					// from MANIFEST.MF, every file is decoded as a ViewPolicy.
					int k = ze.getName().lastIndexOf("/");
					if (k == -1) {
						readPolicy(ze.getName(), jar.getInputStream(ze));
					} else {
						String fn = ze.getName().substring(k + 1);
						if (fn.equals("MANIFEST.MF")) {
							continue;
						}
						readPolicy(fn, jar.getInputStream(ze));
					}
				}
				ze = null;
			}
		}
		jar.close();
		jar = null;
	}
	public static String getAttributeColumnName(IElement elm, String orgin) {
		// Maps an attribute name to its display name from the element's policy; with no policy or
		// no match the name comes back unchanged.
		ViewPolicy vp = ViewPolicyCollecter.getViewPolicy(elm);
		if (vp != null) {
			String[] labels = vp.getAttribute();
			if (labels != null) {
				for (int i = 0; i < labels.length; i++) {
					if (labels[i].equals(orgin))
						return vp.getAttributeViewName(i);
				}
			}
		}
		return orgin;

	}
	public static String getViewNameForListElement(ListElement elm) {
		if (elm == null || elm.getParent() == null) {
			return "";
		} else {
			ViewPolicy vp = getViewPolicy((IElement) elm.getParent());
			if (vp != null) {
				String[] names = vp.getPaneChild();
				if (names != null) {
					for (int i = 0; i < names.length; i++) {
						// First matches by the identity of the child stored under each name, then
						// compares the name strings with ==. The empty string is returned when
						// there is no parent or nothing matches.
						if (elm.getParent().getChildAt(names[i]) == elm) {
							return vp.getPaneChildViewName(i);
						}
					}
					for (int i = 0; i < names.length; i++) {
						if (names[i] == elm.getName()) {
							return vp.getPaneChildViewName(i);
						}
					}
				}
				String[] tnames = vp.getTreeChild();
				if (tnames != null) {
					for (int i = 0; i < tnames.length; i++) {
						if (elm.getParent().getChildAt(tnames[i]) == elm) {
							return vp.getTreeChildViewName(i);
						}
					}
					for (int i = 0; i < tnames.length; i++) {
						if (tnames[i] == elm.getName()) {
							return vp.getTreeChildViewName(i);
						}
					}
				}
			}
		}
		return "";
	}
	public static ViewPolicy getViewPolicy(IElement elm) {
		ViewPolicy vp = null;
		// Terminated elements get no policy; a policy already cached on the element wins.
		if (elm == null || elm.isTerminated()) {
			return null;
		}
		if (elm.getValue(VIEW_POLICY) != null) {
			vp = (ViewPolicy) elm.getValue(VIEW_POLICY);
			return vp;
		}

		// For an item of a list, the policy comes from the list's cached CHILD_VIEW_POLICY,
		// otherwise from the list policy's listPolicyName, and is cached on the list so sibling
		// items reuse it. The recursive call resolves the list itself through the branch below.
		if (elm.getParent() instanceof ListElement) {
			ViewPolicy cvp = (ViewPolicy) elm.getParent().getValue(CHILD_VIEW_POLICY);
			if (cvp != null) {
				return cvp;
			}
			ViewPolicy parentVp = getViewPolicy(elm.getParent());
			vp = parentVp == null ? null : getViewPolicy(parentVp.getListPolicyName());
			if (vp != null) {
				elm.getParent().putValue(ViewPolicyCollecter.CHILD_VIEW_POLICY, vp);
				return vp;
			}
		} else if (elm instanceof ListElement) {
			// For a list, its KEY is found once by scanning the parent's defined child names for
			// the child that is this very object, and the list's label is set from the parent
			// policy. The parent policy's child policy for that key is then cached under
			// VIEW_POLICY.
			ViewPolicy cvp = getViewPolicy(elm.getParent());
			String key = (String) elm.getValue(KEY);
			if (key == null) {
				String[] names = ElementDef.getInstance().getElementChilds(elm.getParent().getClass());
				for (int i = 0; i < names.length; i++) {
					if (elm == elm.getParent().getChildAt(names[i])) {
						key = names[i];
						elm.putValue(KEY, key);
						if (cvp != null)
							((ListElement) elm).setLabel(cvp.getChildViewName(key));
						break;
					}
				}
			}
			if (cvp != null) {
				vp = cvp.getChildPolicy(key);
				if (vp != null) {
					elm.putValue(VIEW_POLICY, vp);
				}
			}
		}
		// Reached with null for an element that is neither a list nor a list item and carries no
		// cached policy.
		return vp;
	}
	/**
	 * ファイルから作成します。
	 * @param name
	 * @return ViewPolicy
	 */
	public static ViewPolicy createViewPolicyFromFile(String name) {
		// Registers the policy under the given path. A file that can't be opened gives null rather
		// than an exception.
		try {
			File f = new File(name);
			return readPolicy(name, new FileInputStream(f));
		} catch (IOException ex) {
			return null;
		}

	}

	/**
	 * リソースから作成する場合には、こちらのメソッドを利用します。
	 * @param name
	 * @return ViewPolicy
	 */
	public static ViewPolicy createViewPolicyFromResource(String name) {
		// The resource is POLICY_PATH plus the name, looked up relative to the desktop object's
		// class.
		return readPolicy(name, main.getClass().getResourceAsStream(POLICY_PATH + name));

	}

	/**
	 * ViewPolicyをXMLから作成します。
	 * @param name
	 * @param fis
	 * @return ViewPolicy
	 */
	private static ViewPolicy readPolicy(String name, InputStream fis) {
		// A missing stream or a read failure becomes a RuntimeException; otherwise the decoded
		// object is registered under the name before it is returned.
		if (fis == null) {
			throw new RuntimeException("ViewPolicyファイルがみつかりませんでした。\n" + name);
		}
		try {
			Log.log(Level.CONFIG, name + " ViewPolicy Read Start.", null);
			XMLDecoder vpDecoder = new XMLDecoder(fis);
			ViewPolicy vp = (ViewPolicy) vpDecoder.readObject();
			vpDecoder.close();
			ViewPolicyCollecter.addViewPolicy(name, vp);
			fis.close();
			return vp;
		} catch (IOException ex) {
			throw new RuntimeException("ViewPolicyファイルがみつかりませんでした。\n" + name);
		}
	}
}
