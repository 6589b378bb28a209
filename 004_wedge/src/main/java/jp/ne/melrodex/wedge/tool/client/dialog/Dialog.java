/*
 * Shows modal confirm and error prompts through StandardDialog and maps the returned JOptionPane
 * option to an ANSWER_ string. Passing a TYPE_ constant to show selects a fixed title and option
 * set, and any other string uses the message, title, option type and message type set beforehand.
 * Those four are static, so all instances share them and the last setter call before show decides
 * what appears.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 *
 * ダイアログ表示のスーパークラス
 *
 */
public class Dialog extends JDialog{

	private String answer = "";
	private Component owner = null;
	public void setOwner(Component owner){
		this.owner = owner;
	}

	//ダイアログタイプ
	public static final String TYPE_YES_NO = "YES_NO";							//選択肢 はい・いいえ
	public static final String TYPE_NO_YES = "NO_YES";							//選択肢 いいえ・はい（デフォルト）
	public static final String TYPE_SAVE_YESNO = "TYPE_SAVE_YESNO";				//保存確認
	public static final String TYPE_YESNO_CANCEL = "TYPE_YESNO_CANCEL";			//選択肢 はい・いいえ・キャンセル
	public static final String TYPE_OTHER = "JOptionPane";						//JOptionPaneがそのまま選択肢
	/**
	 * Read once when the class is initialised, from a tool client message key, and used as the
	 * text of the TYPE_SAVE_YESNO prompt.
	 */
	public static String MSG_SAVE_YESNO = WedgeMessage.getToolClientMessage("TCQ0002");
	public static final String TYPE_ERROR = "ERROR";							//エラーメッセージ
	/**
	 * Callers put the error text here before show(TYPE_ERROR); being static, it persists until
	 * overwritten.
	 */
	public static String MSG_ERROR = "";

	public static final String ANSWER_YES = "YES";
	public static final String ANSWER_NO = "NO";
	public static final String ANSWER_OK = "YES";
	public static final String ANSWER_CANCEL = "CANCEL";
	public static final String ANSWER_NO_SELECT = "NO_SELECT";


	private static String message = null;
	private static int optionType = -1;
	private static int messageType = -1;
	private static String title = "";

	/**
	 * メッセージの設定
	 * @param message メッセージ
	 */
	public void setMessage(String message){
		Dialog.message = message;
	}
	/**
	 * オプションタイプの設定
	 * @param optionType オプションタイプ
	 */
	public void setOptionType(int optionType){
		Dialog.optionType = optionType;
	}
	/**
	 * メッセージタイプの設定
	 * @param messageType メッセージタイプ
	 */
	public void setMessageType(int messageType){
		Dialog.messageType = messageType;
	}
	/**
	 * ダイアログタイトルの設定
	 * @param title タイトル
	 */
	public void setTitle(String title){
		Dialog.title = title;
	}
	/**
	 * コンストラクタ
	 */
	public Dialog(){
		setModal(true);
	}

	/**
	 * 親を指定してダイアログを表示します（setOwner の後 show(dialogType)）。
	 */
	public String show(Component owner, String dialogType){
		setOwner(owner);
		return show(dialogType);
	}

	/**
	 * ダイアログ表示
	 * @param dialogType ダイアログタイプ
	 * @return 回答
	 */
	public String show(String dialogType){

		int result = 0;

	    // dialogType must not be null, since equals is called on it; every branch either sets
	    // answer or returns, so show never returns the empty initial answer.
	    if(dialogType.equals(TYPE_SAVE_YESNO)){
	    	result = StandardDialog.showNoYesDialog(owner, MSG_SAVE_YESNO, WedgeMessage.getToolClientMessage("TCT0010"));
	    	// Any other result, closing the window included, counts as no.
	    	if(result == JOptionPane.YES_OPTION){
		    	answer = ANSWER_YES;
		    }else{
		    	answer = ANSWER_NO;
		    }
	    }else
	    if(dialogType.equals(TYPE_NO_YES)){
	    	result = StandardDialog.showNoYesDialog(owner, message, title);
	    	// JOptionPane numbers yes, no and cancel 0, 1 and 2; closing the window gives -1,
	    	// which maps to ANSWER_NO_SELECT.
	    	switch (result){
	    	case 0:	return ANSWER_YES;
	    	case 1:	return ANSWER_NO;
	    	case 2:	return ANSWER_CANCEL;
	    	default:	return ANSWER_NO_SELECT;
	    	}
	    }else
	    if(dialogType.equals(TYPE_ERROR)){
	    	result = StandardDialog.showConfirmDialog(owner, MSG_ERROR, WedgeMessage.getToolClientMessage("TCT0011"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    	// The answer is yes whatever result comes back.
	    	answer = ANSWER_YES;
	    } else
	    if(dialogType.equals(TYPE_YESNO_CANCEL)){
	    	result = StandardDialog.showConfirmDialog(owner, message, WedgeMessage.getToolClientMessage("TCT0012"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	    	if(result == JOptionPane.YES_OPTION){
		    	answer = ANSWER_YES;
		    }else
		    if(result == JOptionPane.NO_OPTION){
		    	answer = ANSWER_NO;
		    }else{
		    	// Cancel and closing the window both end here.
		    	answer = ANSWER_CANCEL;
		    }
	    }else{
	    	//コンストラクタと showを直接コールしたい場合のデフォルト処理
			result = StandardDialog.showConfirmDialog(owner, message, title, optionType, messageType);
			switch (result){
	    	case 0:	return ANSWER_YES;
	    	case 1:	return ANSWER_NO;
	    	case 2:	return ANSWER_CANCEL;
	    	default:	return ANSWER_NO_SELECT;
	    	}
	    }
		return answer;
	}



}
