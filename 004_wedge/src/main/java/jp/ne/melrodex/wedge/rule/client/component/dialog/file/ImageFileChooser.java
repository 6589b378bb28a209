/*
 * FileChooser preset for images: the constructor removes the all-files filter, adds one filter
 * that matches jpg, jpeg and gif names in any case, and sets the open dialog type.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * 画像ファイル選択用ファイルチューザー
 *
 *
 *
 */
public class ImageFileChooser extends jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser
{

    /**
     * コンストラクタ
	 * @param parent 親コンポーネント
     */
    public ImageFileChooser(Component parent,boolean isJWS)
    {
        super( parent,isJWS);
        super.removeAcceptAllFileFilter();

        String[] ext = { "jpg", "jpeg", "gif" };

        super.addExtensionList(ext, "画像ファイル(*.jpg, *.jpeg, *.gif)");
        super.setDialogType(JFileChooser.OPEN_DIALOG);
    }

}
