/*
 * Binds a JTextComponent to an Item: executeComponentBefore runs the item's before-processing and
 * shows its unformatted value, and executeComponentAfter copies the typed text into the item and
 * runs its after-processing. setFormatValue and setUnFormatValue choose between the formatted and
 * unformatted item value, and setComponentText writes only changed text. The
 * isUnFormatWhenIsNotEditabled flag, together with the component's editable state, decides both
 * which value a read-only field shows and whether isExecuteBefore and isExecuteAfter allow the
 * processing.
 */
package jp.ne.melrodex.wedge.run.client.component;

import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**  
 * 端末連動のtextBefore、textAfterの処理を呼び出すコントローラ
 */

public class DefaultTextComponentControler extends AbstractComponentControler{

	/** テキストコンポーネント */
	protected JTextComponent textComp = null;
	/** テキストコンポーネントがセットされたアイテム */
	protected Item item = null;
	/** 編集不可の場合にもアンフォーマット値を表示するかどうか。<br>
	 * true：アンフォーマット値を表示。false:編集不可の場合はフォーマット値を表示。（デフォルト:true）
	 * */
	protected boolean isUnFormatWhenIsNotEditabled = true;
	
	
	/**
	 * コンストラクタ
	 * @param manager マネージャ
	 * @param textComp JTextComponent（JTextComponentのサブクラス）
	 */
	public DefaultTextComponentControler(Manager manager, JTextComponent textComp){
		super(manager, textComp);
		this.textComp = textComp;
	}
	
	public void terminate(){
		textComp = null;
		item = null;
		super.terminate();
	}

	/**
	 * 開始リクエスト受信時の処理
	 * textBeforeを実行する。
	 */
	 public int executeComponentBefore(){
		 // 1 is returned when there is no item or the before-processing throws; errors are logged,
		 // not rethrown.
		 int resultNo = 1;
		try {
			if (item != null){
				resultNo = item.executeBefore();
			}
			//textBefore時は、アンフォーマットの値に入れる
			setUnFormatValue(execComponent);
		} catch (Throwable e) {
			super.writeErrorLog(manager,"textBefore Error", e);
		}
		return resultNo;
	}
	

	/**
	 * 終了リクエスト受信時の処理
	 * 入力テキストをアイテムにセットし、textAfterを実行する。
	 */
	public int executeComponentAfter(){
		int resultNo = 1;
		try {
			if (item != null){
				// The text is written to the item before executeAfter runs, so the
				// after-processing sees what was typed.
				item.setStringNoCompEvent(textComp.getText(), 0);
				resultNo = item.executeAfter();
			}
		} catch (Throwable e) {
			super.writeErrorLog(manager, "textAfter Error", e);
		}
		return resultNo;
	}

	/**
	 *　コンポーネントのテキストをセット
	 * @param txt　セットするテキスト
	 */
	public void setComponentText(String txt){
		//値が変化している場合のみ書き込む
		if (!textComp.getText().equals(txt)) {
			textComp.setText(txt);
		}
	}
	
	/**
	 * アイテムのセット 
	 * @param item
	 */
	public void setItem(Item item){
		this.item = item;
	}
	
	private void endComposition(){
		try {
			(textComp.getInputContext()).endComposition();
		} catch (Throwable e) {}
	}

	/**
	 * 編集不可の場合にもアンフォーマット値を表示するかのフラグ取得<br>
	 * @return
	 */
	public boolean isUnFormatWhenIsNotEditabled(){
		return isUnFormatWhenIsNotEditabled;
	}
	
	/**
	 * 編集不可の場合にもアンフォーマット値を表示するかのフラグ設定
	 * @param isUnFormatWhenIsNotEditabled　true:アンフォーマット値を表示　false:編集不可の場合はフォーマット値を表示
	 */
	public void isUnFormatWhenIsNotEditabled(boolean isUnFormatWhenIsNotEditabled){
		this.isUnFormatWhenIsNotEditabled = isUnFormatWhenIsNotEditabled;
	}

	/**
	 * 　入力方法はキーボード
	 * @return 入力方法<br>
	 *0：キーボード固定<br>
	 * 1：OCR入力の補助<br>
	 * 2：バーコードの補助<br>
	 * 3：指定なし（キーボード）<br>
	 * 各コンポーネントのオーバーライドに委ねる
	 */
	public int getInputMethod(){
		return 3;
	}

	/**
	 * フォーマットに表示する
	 * フォーマットありなしの値設定
	 */
	public void setFormatValue(boolean isZeroString){
		String value = "";
		
		if(execComponent == null) return;
		if(execComponent.getItem() == null) return;
		if(execComponent.getItem().getFormatClass() != null){
			value = execComponent.getItem().getFormat();
		}else{	
			// With no format class, isZeroString true leaves the current text untouched, while
			// false shows the unformatted string from getStringNN.
			if(isZeroString){
				return;
			}else{
				value = execComponent.getItem().getStringNN();
			}
		}
		setComponentText(value);
		return;
	}
	/**
	 * フォーマットに表示する
	 */
	public void setFormatValue(){
		setFormatValue(false);
	}
	
	
	/**
	 * アンフォーマットに表示する<br>
	 * アイテムなしの場合には、何もセットしない<br>
	 */
	public void setUnFormatValue(ExecutableInterface executable){
		if(executable == null) return;
		if(executable.getItem() == null) return;

		if(executable.getItem().getFormatClass() == null){
			//formatなしの場合には、アンフォーマットで表示
			setComponentText(executable.getItem().getStringNN());
			return;
		}
		//formatありの場合
		// アンフォーマット表示しない設定で更新不可のときはフォーマット値とする
		if(isUnFormatWhenIsNotEditabled == false && textComp.isEditable() == false){
			// Example: a formatted item in a read-only field with the flag false shows
			// getFormat(); with the default flag true it shows getStringNN() even when read-only.
			setFormatValue(false);
		}else{
			//アンフォーマットで表示
			setComponentText(executable.getItem().getStringNN());
		}
		
		return;
	}

	/**
	 * アンフォーマット表示しない設定で編集不可の場合は、textAfterを実行しない
	 * @return
	 */
	@Override
	public boolean isExecuteAfter(){
		// Matches the case in setUnFormatValue where the formatted value is displayed; running the
		// after-processing there would let executeComponentAfter copy that displayed text into the
		// item.
		if(isUnFormatWhenIsNotEditabled == false && textComp.isEditable() == false){
			return false;
		}
		return true;
	}

	/**
	 * アンフォーマット表示しない設定で編集不可の場合は、textBeforeを実行しない
	 * @return
	 */
	@Override	
	public boolean isExecuteBefore(){
		// Kept identical to isExecuteAfter, so a read-only field showing formatted text runs
		// neither item.executeBefore nor item.executeAfter.
		if(isUnFormatWhenIsNotEditabled == false && textComp.isEditable() == false){
			return false;
		}
		return true;
	}
}
