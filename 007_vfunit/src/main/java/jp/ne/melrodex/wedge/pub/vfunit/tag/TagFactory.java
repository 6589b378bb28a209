/*
 * Maps XML tag names to handler class names and builds IVfUnitProcess instances from parsed nodes.
 * The single, lazily created instance first loads a bundled mapping resource and then overlays a
 * user file whose path comes from VfUnitConstants. A user entry for the same tag therefore
 * replaces the built-in one. addTagMapping and addProperties can add or replace entries at run
 * time. getProcess looks up a node's name, instantiates the mapped class and gives it the node and
 * the parent test.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTest;
import jp.ne.melrodex.wedge.pub.vfunit.util.FileUtil;

import junit.extensions.xml.XMLException;

import org.w3c.dom.Node;

public class TagFactory {
	private static final String PATH ="/VfUnitTagMapping.properties";
	private static TagFactory singleton;
	private Properties prop = null;
	
	private TagFactory() {
		prop = new Properties();
		try {
			// A missing resource makes getResourceAsStream return null, Properties.load then
			// throws, and the catch turns this into an XMLException naming the path.
			prop.load(TagFactory.class.getResourceAsStream(PATH));
		} catch (Exception e) {
			throw new XMLException(
					"Could not load TagFactory:" + PATH,
					e,
					null,
					null);
		}
		
		InputStream is = null;
		String path = null;
		path = VfUnitConstants.getInstance().getProperty(VfUnitConstants.USER_PROCESS_TAG_PATH);
		try{
			is = FileUtil.getInputStream(path);
			// When no stream is returned, the user overlay is skipped and only the built-in
			// mappings remain.
			if(is != null){
				Properties userProp = new Properties();
				userProp.load(is);
				addProperties(userProp);
			}
		}catch(Exception e){
			throw new RuntimeException(path + " のファイル読込に失敗しました。" , e);
		}
	}
	
	
	/**
	 * Propertiesをプロセスタグとして追加する。
	 * @param properties Properties タグとして追加するPropertiesオブジェクト
	 */
	public void addProperties(Properties properties){
		if(properties == null) return;
		Enumeration enu = properties.keys();
		while(enu.hasMoreElements()){
			Object key = enu.nextElement();
			// put overwrites, so for a duplicate tag the passed-in value replaces the earlier one.
			prop.put(key, properties.get(key));
		}
	}
	
	public static TagFactory getInstance() {
		if (singleton == null) {
			singleton = new TagFactory();
		}
		return singleton;
	}

	/**
	 * 引数で渡されたタグ名と実行するクラス名の組み合わせを登録します。
	 * プロパティに登録されたタグ名以外でVfUnit XMLタグを拡張したい場合、
	 * この処理でJavaコードで追加の処理を登録しておきます。
	 */
	public void addTagMapping(String tag,String className){
		prop.put(tag,className);
	}
	public Properties getProperties() {
		return prop;
	}
	/**
	* XMLタグと登録された、Javaクラス名のマッピングに基づき、インスタンス化された各VfUnitモジュールを返す。
	* @param node XMLの構文解析されたデータを含むNode
	* @param parent 親テストコードを示す
	* @return result VfUnitXMLのタグに基づき、具体化されたVfUnit処理（IVfUnitProcessを実装したオブジェクト）
	*/
	public IVfUnitProcess getProcess(Node node, VfUnitXmlTest parent) {
		String nodeName = node.getNodeName();
		String name = prop.getProperty(nodeName);
		IVfUnitProcess result = null;
		try {
			// An unmapped tag leaves name null, and Class.forName throws. A class without a public
			// no-argument constructor, or one that does not implement IVfUnitProcess, also throws.
			// Each of these ends in the XMLException below.
			result = (IVfUnitProcess)Class.forName(name).newInstance();
			result.setXmlNode(node);
			result.setParentTest(parent);
			return result;
		} catch (Exception e) {
			throw new XMLException(
					"Could not load class:" + name,
					null,
					null,
					null);
		}
	}
}
