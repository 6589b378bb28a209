package jp.ne.melrodex.wedge.run.library;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;

public class Configuration {
	Element root = null;
	
	public Configuration() {}
	
	public void parse(String url) throws Exception{
		BufferedReader reader = null;
		if (url.startsWith("http://")){
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		}else{
		//レスポンスを取得する
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(url)));
		}
		
		//ベースのレスポンスを取得する
		StringBuffer buf = new StringBuffer();
		String aLine = "";
		while ((aLine = reader.readLine()) != null) {
			buf.append(aLine);
			buf.append("\n");
		}
		reader.close();
		reader = null;
		
		String ret = buf.toString();
		buf = null;

		if (ret == null)
			return;
	
		Parser parser = new Parser();
		root = parser.parse(ret);
	}

	//セクション/グループ/リストキー/プロパティ名
	public String getProperty(String section, String group, String list_key, String prop){
		String ret="";
		if (root == null)
			return ret;
		// The three keys locate the element and prop picks one of its properties.
		Element e = root.getElement(section, group, list_key);
		if (e!=null)
			return e.getProperty(prop);
		return ret;
	}
	
}
