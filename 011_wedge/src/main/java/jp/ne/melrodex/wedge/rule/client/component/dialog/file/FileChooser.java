/*
 * Wraps a JFileChooser: settings are collected first, then an open dialog is shown that returns
 * the chosen absolute path. Callers configure it with setSelectionMode, the filter methods and
 * setInitialDirectoy before calling showDialog. The initial directory is only stored and is
 * applied when showDialog runs. getFileChooser exposes the underlying chooser for settings not
 * wrapped here, such as a preselected file.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * ファイル選択ダイアログ<br>
 * <br>
 *
 */
public class FileChooser
{
	JFileChooser	fileChooser = null;
	String			initialDirectory	= null;
	int				fileSelectionMode	= JFileChooser.FILES_ONLY;
	Component		parent		= null;

	public FileChooser(Component parent,boolean b)
	{
		this(parent, b,false);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * @param parent		親画面
	 * @param b				trueの場合、セキュリティマネージャを外して生成
	 * @param folder		trueの場合、フォルダ選択
	 * 
	 */
	public FileChooser(Component parent,boolean b,boolean folder)
	{
		// When b is true, the process-wide security manager is cleared only while the chooser is
		// constructed and is then restored. folder selects FolderChooserComp instead of a plain
		// JFileChooser.
		if(b){
			SecurityManager	sm	= System.getSecurityManager();
			System.setSecurityManager(null);
			if(folder){
				fileChooser = new FolderChooserComp();
			}else{
				fileChooser = new JFileChooser();
			}
			System.setSecurityManager(sm);
		}else{
			if(folder){
				fileChooser = new FolderChooserComp();
			}else{
				fileChooser = new JFileChooser();
			}
		}
		this.parent		= parent;
	}
	
	public void removeAcceptAllFileFilter()
	{
		// Removes the chooser's own accept-all filter, so only filters added through
		// addExtensionList remain selectable.
		fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
	}
	
	public void addExtensionList(String[]	extension,String discription)
	{
		FileFilter filter;
		filter	= createFileFilter(extension, discription);
		fileChooser.addChoosableFileFilter(filter);
	}
	
	/**
	 * Unlike addExtensionList, this makes the new filter the active one through setFileFilter.
	 */
	public void setExtensionList(String[]	extension,String discription)
	{
		FileFilter filter;
		filter	= createFileFilter(extension, discription);
		fileChooser.setFileFilter(filter);
	}
	
	protected FileFilter createFileFilter(String[]	extension,String discription){
		FileFilter	filter;
		int			i;
		filter	= new FileFilter();
		// Each extension string is registered on a single FileFilter, which carries one
		// description for all of them.
		for(i	= 0;i < extension.length;i++){
			filter.addExtension(extension[i]);
		}
		filter.setDescription(discription);
		return filter;
	}

	/**
	 * 初期選択ディレクトリの登録<br>
	 *
	 * @param name			初期ディレクトリ
	 */
	public void setInitialDirectoy(String name)
	{
		initialDirectory = name;
	}

	/**
	 * ダイアログタイプの設定
	 *
	 * @param dialogType	ダイアログタイプ
	 */
	public void setDialogType(int dialogType)
	{
		fileChooser.setDialogType(dialogType);
	}

	/**
	 * ファイル選択モードの設定
	 *
	 * @param selectionMode	ファイル選択モード
	 */
	public void setSelectionMode(int selectionMode)
	{
		fileChooser.setFileSelectionMode(selectionMode);
	}

	/**
	 * JFileChooserの取得<br>
	 *
	 * @return	JFileChooser
	 */
	public JFileChooser getFileChooser()
	{
		return fileChooser;
	}

	/**
	 * ファイルセレクトのダイアログの表示<br>
	 *
	 * @return	選択ファイルのパスを持つ要素数１の配列、未選択時はnull
	 */
	public String[] showDialog()
	{
		String[] rt = null;
		
		if(initialDirectory != null){
			fileChooser.setCurrentDirectory(new File(initialDirectory));
		}
		// Any result other than APPROVE_OPTION, such as cancel or an error, leaves rt null.
		if(fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION){
			File f = fileChooser.getSelectedFile();
			rt = new String[1];
			rt[0] = f.getAbsolutePath();
			// Backslashes become forward slashes, so a Windows path C:\dir\a.png is returned as
			// C:/dir/a.png.
			rt[0] = rt[0].replace('\\','/');
		}
		return rt;
	}
	
}
