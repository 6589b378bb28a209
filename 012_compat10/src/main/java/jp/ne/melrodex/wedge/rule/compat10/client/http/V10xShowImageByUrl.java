/*
 * Shows in the JLabel of OUT[0] an image loaded from the rule-parameter prefix plus a file name.
 * The name is read from IN[0]: from the selected row when IN[0] is a table, otherwise from its
 * first value. If that image cannot be loaded and IN[1] has a value, the image is loaded from that
 * name instead. An empty file name clears the label's icon.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.http;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 * File: V10xShowImageByUrl.java
 * 
 * アイテム（IN[0]）に記述されたファイル名の画像をアイテム（OUT[0]）に表示します。
 * （JLabelのコンポーネント)
 * 
 * [処理概要]
 * アイテムに含まれるファイル名を取得して、そのファイル名の画像を
 * ルールパラメータのURLから取得してきて、アイテム（OUT[0]）に表示します。
 * （取得したファイル名は変更されません。）
 * アイテムがテーブルの場合は、選択行を対象とします。それ以外の場合は
 * 0番目の値を対象とします。
 * 画像が取得できない場合は、IN[1]のファイル名の画像を表示します。
 * 
 * IN[0] :テーブルまたは、ファイル名
 * IN[1] :代替のファイル名（省略可能）
 * OUT[0] :画像を表示するアイテム(JLabel)
 * 
 * ルールパラメータ  対象のURLのプレフィックス
 * 
 */
public class V10xShowImageByUrl extends AbstractClient {

	/**
	 * fileName is required, while fileName2 is an optional fallback name that stays null when
	 * IN[1] is absent.
	 */
	Item fileName = null;
	Item fileName2 = null;
	
	Item labelItem = null;

	/**
	 * ルールを実行します。
	 * 
	 */
	public int execute() {
		String fn = "";
		String fn2 = null;
		
		//IN[0]が表の時
		if (fileName.getComponent() instanceof DefaultTable) {
			// A row is used only when it is above 0; otherwise the name falls back to value 0.
			int row = ((DefaultTable) fileName.getComponent()).getSelectedRow();
			if (row > 0) {
				fn = fileName.getValue(row);
			}
		}
		
		//IN[0]が表でないか、表に不正があるとき
		if (fn.length() == 0) {
			//IN[0]の先頭の値を採用する
			if (fileName.getSize() > 0) {
				fn = fileName.getValue(0);
			}
			else {
				fn = "";
			}
		}
		
		// Clearing the icon means an empty name removes any image shown earlier, then the method
		// returns 1.
		if (fn == null || fn.length() == 0) {
			((JLabel) labelItem.getComponent()).setIcon(null);
			return 1;
		}
		
		// The prefix and name are joined with nothing between them, so a prefix of images/ and
		// a.png give images/a.png.
		ImageIcon icon = getImageIcon(getRuleParameter() + fn);
		
		if (fileName2 != null && fileName2.getSize() > 0) {
			fn2 = fileName2.getValue(0);
		}
		
		// A negative icon height marks an image that failed to load, so the fallback name is tried
		// only then.
		if (((icon == null) || (icon.getIconHeight() < 0))
				&& (fn2 != null)) {
			icon = getImageIcon(getRuleParameter() + fn2); 
		}
		
		// When the final icon is null, the label keeps the image it was already showing.
		if (icon != null) {
			((JLabel) labelItem.getComponent()).setIcon(icon);
		}
		
		return 1;
	}
	
	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		fileName = getInItem(0);
		if (fileName == null) {
			setErrorMessageMustInRecord(1);
			return -2;     // 2:ルールスタートの場合、かつCOMMON以外でIN[1]がない場合
		}
		fileName2 = getInItem(1);
		
		// OUT[0] must be a JLabel component, because execute casts it without checking.
		labelItem = getOutItem(0);
		if (labelItem == null) {
			setErrorMessageMustOutRecord(1);
			return -3;     // 3:OUTに要素がない場合
		}

		return 1;
	}

	/**
	 * エグジットメソッド<br>
	 * 終了時の処理を定義します。
	 */
	public void exit() {
		fileName = null;
		fileName2 = null;
		
		labelItem = null;
	}

}
