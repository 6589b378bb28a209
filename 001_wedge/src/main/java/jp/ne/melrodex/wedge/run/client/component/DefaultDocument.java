/*
 * Plain text document that can filter typed input one character at a time through a
 * DataCheckInterface. insertString decides between inserting directly and going through
 * insertChar, based on composed-text attributes and the real-time check flags of this document
 * and, when present, its component; terminate() and finalize drop the component and check
 * references.
 */
package jp.ne.melrodex.wedge.run.client.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.TextDocumentInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

/**
 * ドキュメントコンポーネント
 */
public class DefaultDocument extends PlainDocument implements TextDocumentInterface {
	
	/** クライアントコンポーネント（エンドポイントのコンポーネント） */
	ComponentInterface component = null;
	/** チェッククラス（アイテムから取得） */
	DataCheckInterface check = null;
	/** リアルタイムチェック有効無効 */
	boolean isRealTimeCheck = false;

	/**
	 * 終了処理
	 */
	public void terminate(){
		check = null;
		component = null;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * コンストラクタ
	 * @param component クライアントコンポーネント
	 */
	public DefaultDocument(ComponentInterface component){
		super();
		this.component = component;
		// The component must not be null here; its item, when present, supplies the check class.
		if(component.getItem() != null){
			this.check = component.getItem().getCheckClass();
		}
	}
	/**
	 * コンストラクタ
	 * @param checkClass データチェッククラス
	 */
	public DefaultDocument(DataCheckInterface checkClass){
		super();
		this.check = checkClass;
	}
	/**
	 * データチェッククラス取得
	 * @return データチェッククラス
	 */
	public DataCheckInterface getCheckClass() {
		return check;
	}
	/**
	 * データチェッククラス設定
	 * @param checkClass データチェッククラス
	 */
	public void setCheckClass(DataCheckInterface checkClass) {
		this.check = checkClass;
	}

	public boolean isRealTimeCheck(){
		return isRealTimeCheck;
	}
	public void setRealTimeCheck(boolean isRealTimeCheck){
		this.isRealTimeCheck = isRealTimeCheck;
	}
	
	/**
	 * 入力文字追加
	 * @param offs 開始位置
	 * @param str 入力文字
	 * @param a キー押下属性
	 *
	 * @throws BadLocationException
	 */
	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		boolean isCompositionText = false;
		if(a != null){
			isCompositionText = a.isDefined(StyleConstants.ComposedTextAttribute);
		}
		// Without a component only this document's flag counts; without a check there is nothing
		// to filter, so the text is inserted unchanged.
		if(component == null || check == null) {
			if(check != null){
				if(isCompositionText || !this.isRealTimeCheck){
					super.insertString(offs, str, a);
				}else{
					insertChar(offs, str, a);
				}
			}else{
				super.insertString(offs, str, a);
			}
			return;
		}
		// Input-method composed text always goes in unfiltered, and filtering needs both the
		// component's and this document's real-time flag on.
		if(isCompositionText || ! this.component.isRealTimeCheck()
				|| !this.isRealTimeCheck
		) {
			super.insertString(offs, str, a);
			return;
		}
		insertChar(offs, str, a);
	}
	
	/**
	 * 入力文字追加
	 * @param offs 開始位置
	 * @param str 入力文字
	 * @param a キー押下属性
	 *
	 * @throws BadLocationException
	 */
	protected void insertChar(int offs, String str, AttributeSet a) throws BadLocationException {
		if(str == null) return;
		if(this.check == null) {
			super.insertString(offs, str, a);
			return;
		}
		char[] ca = str.toCharArray();
		String checkStr;
		// Each character is checked against the document text as it stands, including characters
		// accepted earlier in this loop, and offs moves only on acceptance, so rejected ones leave
		// no gap. Example: inserting "a1b" at 5 with a check that accepts only digits inserts "1"
		// at 5 and drops the rest.
		for(int i = 0, end = str.length(); i < end; i ++) {
			checkStr = this.getText(0, this.getLength());
			if(this.check.isInsertOk(checkStr, String.valueOf(ca[i]), offs)) {
				super.insertString(offs, String.valueOf(ca[i]), a);
				offs ++;
			}
		}
	}
	
}
