/*
 * Rule component that shows an image file chooser, starting from the path in input record 0 when
 * that path names a directory or a file. It writes the chosen absolute path into every output
 * record. A selection is logged and returns 1; cancelling is logged and returns 4.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.awt.Component;
import java.io.File;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 画像ファイル選択ダイアログ<br>
 * <br>
 * 
 */
public class XM_ImageFileChooser extends AbstractClient
{
	DataInterface	itemInitDir = null;

	public int execute()
	{
		int	rt = 1;
		int	len;
		
		String[]	selectFiles;
		
		ImageFileChooser chooser;
		
		chooser	= new ImageFileChooser((Component)getFrame(),this.isJWS());
		
		// Follows the same starting-path rules as the extension chooser: a directory opens there,
		// a file opens in its existing parent with itself preselected, and otherwise the file is
		// only preselected.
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
		
		selectFiles	= chooser.showDialog();
		
		if(selectFiles != null){
				writeLog(WedgeMessage.getRuleMessage("DF_IFC_SELECT_FILE",selectFiles[0]));
			
			// 全ての出力項目に選択ファイルを設定
			len = getOutRecord().size();
			// Each output record gets the same path. With no output records, the selection is only
			// logged.
			for(int i = 0;i < len;i++){
				getOutRecord(i).setString(selectFiles[0]);
			}
		}else{
			writeLog(WedgeMessage.getRuleMessage("DF_IFC_SELECT_FILE_NULL"));
			rt	= 4;
		}
		return rt;
	}
	
	public int getIOParameter()
	{
		// Input record 0 is optional and no output record is required, so this always returns 1.
		itemInitDir = getInRecord(0);
		return 1;
	}
	
	public void exit()
	{
		itemInitDir = null;
	}
	
}
