/*
 * Shows an image in a label, loading it from the rule parameter used as a prefix plus a file name
 * taken from the first input item. When that item's component is a DefaultTable the name comes
 * from the selected row, otherwise from its first value. getIOParameter binds the input items and
 * the label output item into fields that execute reads and exit clears, so it must run first. An
 * empty name clears the icon, and a failed load falls back to a name from the optional second
 * input.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class ShowImageByUrl extends AbstractClient
{
	// フィールド初期処理用
	Item fileName = null;
	Item fileName2 = null;
	Item labelItem = null;

	public int execute()
	{
		String imageData = null;// 画像ファイル名

		String baseUrl = null;
		String substituteImageFile = null;

		if (fileName.getComponent() instanceof DefaultTable)
		{
			DefaultTable tb = (DefaultTable) fileName.getComponent();
			// getSelectedRow gives -1 when no row is selected; imageData then stays null and the
			// label is cleared below.
			int row = tb.getSelectedRow();

			// 行が選択されている場合
			if (row != -1)
			{
				imageData = fileName.getStringNN(row);
			}
		}
		else if (fileName.getSize() > 0)
		{
			imageData = fileName.getString(0);
		}
		else
		{
			imageData = "";
		}

		if ((imageData == null) || (imageData.length() == 0))
		{
			// 画像をクリアする
			((JLabel) labelItem.getComponent()).setIcon(null);
			return 1;
		}

		// Plain concatenation with nothing inserted between, so the rule parameter must carry any
		// separator the name needs.
		baseUrl = getRuleParameter() + imageData;

		// ラベルにBaseUrlのイメージを表示する。
		ImageIcon gifImage = getImageIcon(baseUrl);

		if (fileName2 != null)
		{
			if (fileName2.getSize() > 0)
			{
				substituteImageFile = fileName2.getString(0);
			}
		}

		// 画像が取得できない場合は代替ファイルの画像を使う
		if ((gifImage == null) || (gifImage.getIconHeight() < 0))
		{
			if (substituteImageFile != null)
			{
				baseUrl = getRuleParameter() + substituteImageFile;

				gifImage = getImageIcon(baseUrl);
			}
		}

		if (gifImage != null)
		{
			JLabel label = (JLabel) labelItem.getComponent();
			label.setIcon(gifImage);
		}

		return 1;
	}

	public int getIOParameter()
	{

		fileName = getInItem(0);
		if (fileName == null)
		{
			setErrorMessageMustInRecord(1);
			// -2 marks a missing input item and -3 a missing label output item, so the caller can
			// tell which binding failed.
			return -2;
		}

		// The second input is optional; null here only disables the substitute image.
		fileName2 = getInItem(1);
		labelItem = getOutItem(0);
		if (labelItem == null)
		{
			setErrorMessageMustOutRecord(1);
			return -3;
		}

		return 1;

	}

	public void exit()
	{
		fileName = null;
		fileName2 = null;
		labelItem = null;
	}

}
