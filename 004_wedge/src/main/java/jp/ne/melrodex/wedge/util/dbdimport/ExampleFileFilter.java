/*
 * File chooser filter that shows directories and files whose names end with one of the added
 * extensions, and builds its description from those extensions in the order they were added.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * 拡張子絞込み<br>
 * ファイル選択ダイアログで、追加された拡張子で終わるファイルとディレクトリだけを表示する。
 * (rule.cs.CSImportGUIBuilder / CSExportGUIBuilder の内部クラスと同じ絞込み。
 * 拡張子と説明はこのフィルタ自身が持つ。)
 */
public class ExampleFileFilter extends FileFilter
{
	private Vector extensions = new Vector();

	private String description = "";

	public ExampleFileFilter()	{}

	/**
	 * 拡張子を追加する（"xml" のように "." なしで指定）。
	 */
	public void addExtension(String extension)
	{
		// Extensions are stored in lower case and accept lowercases the file name too, so matching
		// ignores case; the description keeps the spelling as given.
		extensions.add(extension.toLowerCase());
		// Adding "xml" and then "xsd" gives the description "*.xml, *.xsd".
		description = description.length() == 0 ? "*." + extension : description + ", *." + extension;
	}

	public boolean accept(File f)
	{
		if(f.isDirectory())
		{
			// Directories always pass, so they stay visible in the chooser.
			return true;
		}

		String extension = f.getName().toLowerCase();
		int i = 0;
		while(i < extensions.size())
		{
			// A plain suffix test: with "xml" added, "Data.XML" matches; with no extensions added,
			// only directories pass.
			if(extension.endsWith((String)extensions.get(i)))
			{
				return true;
			}
			i++;
		}
		return false;
	}

	public String getDescription()
	{
		return description;
	}
}
