/*
 * Static helpers that build localized option dialogs for the table's row commands and return the
 * index of the pressed option. firstColumnTableDialog instead returns a command code. Labels come
 * from WedgeMessage keys, and row numbers are shown 1-based as aRow+1. The copy and move dialogs
 * put the caller's text field inside the message, so the caller can read the typed target
 * afterwards. When the typed target fails to parse or is out of range, an error dialog is shown
 * and the same dialog reopens recursively until a valid number or another option is chosen.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;

/**
 * <p>表のボタン実行時に表示するダイアログクラスです。</p>
 */
public class MethodDialog
{
  /**
   * Returns StandardDialog's OK/Cancel result; the controller treats 0 as confirmation.
   */
  public final static int addTableDialog(Container owner){
  	String message = WedgeMessage.getRunClientMessage("TABLE_APPENDMESSAGE");
  	int iSelected = StandardDialog.showOkCancelDialog(owner, message, WedgeMessage.getRunClientMessage("TABLE_APPENDDIALOG"));
  	return iSelected;
  }

  
  public final static String firstColumnTableDialog(Container owner, int aRow, Vector vEnableButtons)
	{
		Object[] obj0 = new Object[1];
		obj0[0] = String.valueOf(aRow + 1);
		Object[] message0 = new Object[1];
		message0[0] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0MESSAGE", obj0);
		// One option label per enabled button code: "1" insert, "2" copy, "3" move, "4" delete,
		// "5" cancel. An unknown code leaves its slot null, and objs[0] is the default, so the
		// Vector must not be empty.
		Object[] objs = new Object[vEnableButtons.size()];
		for(int i=0; i<vEnableButtons.size(); i++){
			String btn=vEnableButtons.get(i).toString();
			if(btn.equals("1"))
				objs[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0INSERT");
			else if(btn.equals("2"))
				objs[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0COPY");
			else if(btn.equals("4"))
				objs[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0DELETE");
			else if(btn.equals("3"))
				objs[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0MOVE");
			else if(btn.equals("5"))
				objs[i] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
		}
		int iSelected = StandardDialog.showOptionDialog(owner, message0,
										WedgeMessage.getRunClientMessage("TABLE_COLUMN0DIALOG"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null, objs, objs[0]);
		// The pressed index maps back to the code at the same position in vEnableButtons, so the
		// Vector's order sets the order of the buttons. A negative result gives the empty string.
		if(iSelected<0)
			return "";
		else
			return vEnableButtons.get(iSelected).toString();
	}
  
  /**
	 * @param owner
	 * @return　0:直前にInsert　1:直後にInsert　2:Cancel
	 */
	public final static int insertTableDialog(Container owner, int aRow)
	{
		// Offers insert before, insert after and cancel, and returns the pressed index.
		Object[] obj0 = new Object[1];
		obj0[0] = String.valueOf(aRow + 1);
		Object[] message0 = new Object[1];
		message0[0] = WedgeMessage.getRunClientMessage("TABLE_INSERTMESSAGE", obj0);
		Object[] objs = new Object[3];
		objs[0] = WedgeMessage.getRunClientMessage("TABLE_INSERTBEFORE");
		objs[1] = WedgeMessage.getRunClientMessage("TABLE_INSERTAFTER");
		objs[2] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
		int iSelected = StandardDialog.showOptionDialog(owner, message0,
										WedgeMessage.getRunClientMessage("TABLE_INSERTDIALOG"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null, objs, objs[0]);
		return iSelected;
	}

	/**
	 * @param owner
	 * @param aRow
	 * @param aCount
	 * @param txtIndex
	 * @return　0:指定行にコピー　1:先頭行にコピー　2:最終行にコピー　3:キャンセル
	 */
	public final static int copyTableDialog(Container owner, int aRow, int aCount, JTextField txtIndex)
	{
		int iSelected;
		Object[] obj0 = new Object[1];
		obj0[0] = String.valueOf(aRow + 1);
		Object[] message0 = new Object[2];
		message0[0] = WedgeMessage.getRunClientMessage("TABLE_COPYMESSAGE", obj0);
		// The text field sits inside the message, so its content outlives the dialog for the check
		// below and for the caller.
		message0[1] = txtIndex;
		Object[] objs = new Object[4];
		objs[0] = WedgeMessage.getRunClientMessage("TABLE_COPYNUMBER");
		objs[1] = WedgeMessage.getRunClientMessage("TABLE_COPYFIRST");
		objs[2] = WedgeMessage.getRunClientMessage("TABLE_COPYLAST");
		objs[3] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
		iSelected = StandardDialog.showOptionDialog(owner, message0,
										WedgeMessage.getRunClientMessage("TABLE_COPYDIALOG"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null, objs, objs[0]);
		// 指定行にコピーの場合、指定番号の妥当性チェックをする。
		if (iSelected == 0) {
			String strNum = txtIndex.getText();
			int irow = 0;
			try {
				irow = Integer.parseInt(strNum);
				// Converts the number to 0-based. A parse failure shows an error, reopens the
				// dialog and returns that dialog's result.
				irow = irow - 1;
			} catch(Exception e) {
				String message1 = WedgeMessage.getRunClientMessage("TABLE_NONUMBERERROR");
				StandardDialog.showErrorDialog(owner,message1);
				iSelected = copyTableDialog(owner, aRow, aCount, txtIndex);
				return iSelected;
			}
			// Accepts 1 to aCount+1, so with 5 rows the numbers 1 to 6 pass, which allows a copy
			// after the last row.
			if (irow < 0 || irow > aCount) {
				String message2 = WedgeMessage.getRunClientMessage("TABLE_NUMBERERROR");
				StandardDialog.showErrorDialog(owner,message2);
				iSelected = copyTableDialog(owner, aRow, aCount, txtIndex);
				return iSelected;
			}
		}
		return iSelected;
	}

	/**
	 * @param owner
	 * @param aRow
	 * @return　0:削除実行　1:キャンセル　他
	 */
	public final static int deleteTableDialog(Container owner, int aRow)
	{
		Object[] obj0 = new Object[1];
		obj0[0] = String.valueOf(aRow + 1);
		Object[] message0 = new Object[1];
		message0[0] = WedgeMessage.getRunClientMessage("TABLE_DELETEMESSAGE", obj0);
		// Returns 0 for execute and 1 for cancel.
		Object[] objs = new Object[2];
		objs[0] = WedgeMessage.getRunClientMessage("TABLE_DELETEEXECUTE");
		objs[1] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
		int iSelected = StandardDialog.showOptionDialog(owner, message0,
										WedgeMessage.getRunClientMessage("TABLE_DELETEDIALOG"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null, objs, objs[0]);
		return iSelected;
	}

	/**
	 * @param owner
	 * @param aRow
	 * @param aCount
	 * @param txtIndex
	 * @return　0:指定行に移動　1:先頭行に移動　2:最終行に移動　3:キャンセル
	 */
	public final static int moveTableDialog(Container owner, int aRow, int aCount,JTextField txtIndex)
	{
		int iSelected;
		Object[] obj0 = new Object[1];
		obj0[0] = String.valueOf(aRow + 1);
		Object[] message0 = new Object[2];
		message0[0] = WedgeMessage.getRunClientMessage("TABLE_MOVEMESSAGE", obj0);
		message0[1] = txtIndex;
		Object[] objs = new Object[4];
		objs[0] = WedgeMessage.getRunClientMessage("TABLE_MOVENUMBER");
		objs[1] = WedgeMessage.getRunClientMessage("TABLE_MOVEFIRST");
		objs[2] = WedgeMessage.getRunClientMessage("TABLE_MOVELAST");
		objs[3] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
		iSelected = StandardDialog.showOptionDialog(owner, message0,
										WedgeMessage.getRunClientMessage("TABLE_MOVEDIALOG"),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null, objs, objs[0]);
		// 指定行に移動の場合、指定番号の妥当性チェックをする。
		if (iSelected == 0) {
			String strNum = txtIndex.getText();
			int irow = 0;
			try {
				irow = Integer.parseInt(strNum);
				irow = irow - 1;
			} catch(Exception e) {
				// Here the error text is wrapped in an Object array, while copy passes the string
				// directly.
				Object[] message1 = new Object[1];
				message1[0] = WedgeMessage.getRunClientMessage("TABLE_NONUMBERERROR");
				StandardDialog.showErrorDialog(owner,message1);
				iSelected = moveTableDialog(owner, aRow, aCount, txtIndex);
				return iSelected;
			}
			// Stricter than copy: only 1 to aCount passes, so with 5 rows the numbers 1 to 5.
			if (irow < 0 || irow >= aCount) {
				Object[] message2 = new Object[1];
				message2[0] = WedgeMessage.getRunClientMessage("TABLE_NUMBERERROR");
				StandardDialog.showErrorDialog(owner,message2);
				iSelected = moveTableDialog(owner, aRow, aCount, txtIndex);
				return iSelected;
			}
		}
		return iSelected;
	}


}
