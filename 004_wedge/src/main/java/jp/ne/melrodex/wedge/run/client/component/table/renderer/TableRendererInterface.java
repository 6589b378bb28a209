/*
 * Declares the cell renderer through which rules restyle a table column, with setters for font,
 * colors, alignment and label text, plus access to the component that draws.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

/**
 * テーブルの列に設定されるセルレンダラです。ルールは列のレンダラをこの型で受けて、
 * 表示の色・文字位置・文字列・フォントを変更します。
 */
public interface TableRendererInterface extends TableCellRenderer {

	/** 表示に使うコンポーネントを返します。 */
	public JComponent getComponent();

	public void setFont(Font font);

	public void setBackground(Color color);

	public void setForeground(Color color);

	public void setHorizontalAlignment(int alignment);

	public void setLabelText(String text);
}
