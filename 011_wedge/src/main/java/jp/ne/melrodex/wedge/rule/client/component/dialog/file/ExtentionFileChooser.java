/*
 * Rule component that asks the user to pick one file, offering only the extension filters given in
 * the rule parameter. getIOParameter must run first: it binds input record 0 as an optional
 * starting path and requires output record 0, which execute fills with the chosen absolute path.
 * exit drops both record references.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.io.File;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ファイル選択ダイアログ（拡張)<br>
 * <br>
 * 
 */
public class ExtentionFileChooser extends AbstractClient
{
	DataInterface	itemInitDir = null;
	DataInterface	itemSelectedFile = null;
	
	File		file;
	File[]		files;
	
	JFileChooser	fileChooser = null;
	
	public int execute()
	{
		try{
			int	rt = 1;
			
			String	extension = getRuleParameter();
			
			String[]	selectFiles;
			
			FileChooser chooser;
			
			chooser	= new FileChooser(getContentPane(),this.isJWS());
			
			chooser.setSelectionMode(JFileChooser.FILES_ONLY);
			
			// A directory path opens the dialog there. A file path whose parent exists opens in
			// the parent with the file preselected; otherwise the file is only preselected.
			if(itemInitDir != null && itemInitDir.getString() != null && itemInitDir.getString().length() > 0){
				String	initDir	= itemInitDir.getString();
				File f	= new File(initDir);
				if(f.isDirectory()){
					chooser.setInitialDirectoy(initDir);
				}else{
					File pf	= f.getAbsoluteFile().getParentFile();
					if(pf == null || !pf.exists()){
						chooser.getFileChooser().setSelectedFile(f);
					}else{
						chooser.setInitialDirectoy(pf.getAbsolutePath());
						chooser.getFileChooser().setSelectedFile(f);
					}
				}
			}
			
			// Removing the all-files filter leaves only the filters added below selectable.
			chooser.removeAcceptAllFileFilter();
			
			// パラメータ形式: 拡張子をカンマ区切り、フィルタを「|」区切り
			if(extension != null && extension.length() > 0){
				String[]	formats	= null;
				
				formats=RuleLibrary.split(extension,"|");
				// For the parameter "jpg,jpeg|png", two filters are added: one for jpg and jpeg
				// described as "(*.jpg) (*.jpeg) ", and one for png.
				for(int i = 0;i < formats.length;i++){
					String[] targets = RuleLibrary.split(formats[i],",");
					String	disc = "";
					for(int j = 0;j < targets.length;j++){
						disc = disc + "(*." + targets[j] + ") ";
					}
					chooser.addExtensionList(targets,disc);
				}
			}
			
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			selectFiles	= chooser.showDialog();
			
			// Cancelling, or any empty result, shows an information dialog and returns 4. Any
			// exception is logged, shown in an error dialog, and also returns 4.
			if(selectFiles == null || selectFiles.length == 0){
				RuleLibrary.showInfomationDialog(getContentPane(),WedgeMessage.getRuleMessage("DF_NOSELECT_FILE"));
				rt = 4;
			}else{
				itemSelectedFile.setString(selectFiles[0]);
				rt = 1;
			}
			return rt;
		}catch(Exception e){
			writeLog("",e);
			showErrorDialog(WedgeMessage.getRuleMessage("CMN_ERROR",e.getMessage()));
			return 4;
		}
	}
	
	public int getIOParameter()
	{
		
		itemInitDir = getInRecord(0);

		itemSelectedFile = getOutRecord(0);
		// Without an output record there is nowhere to store the selection, so an error message is
		// set and -3 is returned. The input record may be absent.
		if(itemSelectedFile == null){
			setErrorMessageMustOutRecord(1);
			return -3;
		}
		
		return 1;
	}
	
	public void exit()
	{
		itemInitDir		= null;
		itemSelectedFile	= null;
	}
	
}
