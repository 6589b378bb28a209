/*
 * Loads an XML file into an Element tree and answers lookups of folder and extension names by key
 * from it; parse must run first, and until it succeeds every lookup returns an empty string.
 */
package jp.ne.melrodex.wedge.run.servlet.image;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;

public class Configuration {
	Element root = null;

	public Configuration() {
	}

	public void parse(String xmlname) throws Exception {
		BufferedReader br = null;

		// Reads the file line by line and adds a newline after each line, so the parser receives
		// the whole text with its line breaks.
		br = new BufferedReader(new InputStreamReader(new FileInputStream(xmlname)));
		String line;
		StringBuffer sb = new StringBuffer();
		String text = "";
		while((line = br.readLine()) != null){
			sb.append(line);
			sb.append("\n");
		}
		br.close();
		br = null;
		text = sb.toString();
		sb = null;
		line = null;
		if(text == null)
			return;
		root = new Parser().parse(text);
	}
	public String getFolderName(String key){
		if(root == null)
			return "";
		Element te = root.getElement("folder","key",key);
		String ft = "";
		if(te!=null)
			ft=te.getProperty("value");
		return ft;
	}
	public String getExtensionName(String key){
		if(root == null)
			return "";
		Element te = root.getElement("extension","key",key);
		String ft = "";
		if(te!=null)
			ft=te.getProperty("value");
		return ft;
	}
}
