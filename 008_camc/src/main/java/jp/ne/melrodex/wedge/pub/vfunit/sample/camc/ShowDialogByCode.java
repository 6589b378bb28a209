/*
 * Shows a dialog whose text comes from a message key and whose kind comes from the key's first
 * letter. The key is the rule parameter when set, else the string of in record 0; the remaining in
 * records become the message's format arguments through MessageReader. Focus moves to out record
 * 0, at the row from out record 1 when given, before the dialog opens. execute returns 1 for a
 * confirmed, information or warning dialog and 6 for cancel, error or a missing key.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import java.util.MissingResourceException;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * <p><code>ShowDialogByCode</code>は、メッセージコードからメッセージの内容を取得し、
 * ダイアログを表示します。</p>
 * <p>(1)IN引数</p>
 * 1)In[0] メッセージコード <br/>
 * 2)In[1]以降 メッセージのパラメータ <br/>
 * <p>(2)OUT引数</p>
 * 1)Out[0] フォーカス移動先 <br/>
 * 2)Out[1] フォーカス移動先の行 <br/>
 * <p>(3)その他</p>
 * 1)ルールパラメータを設定すると、そのルールパラメータをメッセージコードとして処理する。<br/>
 * その場合、すべてのIN引数はメッセージのパラメータとなる。<br/>
 * 2)メッセージコードの先頭文字(C,I,W)でダイアログの種類を決める。それ以外はエラーダイアログとなる。<br/>
 */
public class ShowDialogByCode extends AbstractClient {

	public int getIOParameter() {
		
		// Returns -1 when there is neither an in record nor a rule parameter, since no key could
		// be found.
		if(getInRecordCount() == 0 && getRuleParameter().length() == 0) {
			return -1;
		} else {
			return 1;
		}
		
	}

	public int execute() throws Throwable {
		
		//メッセージキー
		String key = null;
		
		//メッセージパラメータ
		String[] in = null;
		
		//メッセージパラメータの設定方法により、処理を分岐する。
		if(getRuleParameter().length() == 0) {
			
			//ルールパラメータが存在しない場合、先頭引数のみキーとして設定し、それ以外をパラメータとして設定する。
			key = getInRecord(0).getStringNN();
			in = new String[getInRecordCount() - 1];
			
			for(int i = 1; i < getInRecordCount(); i++) {
				
				// E.g. inputs W001 and abc give key W001 and in = {abc}, so {0} in the message
				// becomes abc.
				in[i - 1] = getInRecord(i).getStringNN();
				
			}
			
		} else {
			
			//ルールパラメータが存在する場合、すべてのIN引数をMessageのパラメータとして使用し、
			//ルールパラメータをキーとする。
			key = getRuleParameter();
			
			in = new String[getInRecordCount()];
			
			for(int i = 0; i < getInRecordCount(); i++) {
				
				in[i] = getInRecord(i).getStringNN();
				
			}
			
		}
		
		//メッセージデータを生成する。
		String text = null;
		
		try {
			
			// A String[] is an array, so MessageReader passes it straight through as the format
			// arguments.
			text = MessageReader.getMessage(key, in);
			
		} catch(MissingResourceException me) {
			
			//メッセージ定義が存在しない場合、エラーダイアログを表示する。
			//フォーカスは移動しない。
			//ログを記録する。
			this.showErrorDialog(getContentPane(), "The message of code [" + key + "] is not found");
			this.logError("The message of code [" + key + "] is not found", me);
			return 6;
			
		}
		
		//フォーカス移動設定がある場合、その先に移動する。
		if(getOutRecordCount() != 0) {
			
			if(getOutRecordCount() == 1) {
				
				//コンポーネントのみ指定する。
				this.setFocus(getOutRecord(0), true);
				
			} else {
				
				//第２パラメータで行数の制御を行う。
				int lineno = getOutRecord(1).getInt();
				
				this.setFocus(getOutRecord(0), lineno, true);
				
			}
			
		}
		
		//キーの一文字目を取得する。
		char keyFirst = 0;
		
		// An empty key leaves keyFirst as 0, which falls to the error dialog.
		if(key.length() != 0){
			keyFirst = key.charAt(0);	
		}
		
		//キーの先頭文字で該当のダイアログを呼び出す。
		switch(keyFirst) {
		
			case 'C':
				//CはConfirm
				if(RuleLibrary.showConfirmDialog(getContentPane(), text) == JOptionPane.OK_OPTION) {
					return 1;
				} else {
					return 6;
				}
				
			case 'I':
				//IはInformaton
				RuleLibrary.showInfomationDialog(getContentPane(), text);
				return 1;
				
			case 'W':
			    //WはWarning
				RuleLibrary.showWarningDialog(getContentPane(), text);
				return 1;
			
			default:
			    //上記以外はError
				RuleLibrary.showErrorDialog(getContentPane(), text);
				return 6;
				
		}
	}

	public void exit() {

	}

}
