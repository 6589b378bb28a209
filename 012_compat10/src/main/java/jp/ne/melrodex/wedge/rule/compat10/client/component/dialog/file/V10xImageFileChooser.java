/*
 * A V10xFileChooser preset for images: it removes the accept-all filter, adds one filter for jpg,
 * jpeg and gif with a message-based description, and sets the open dialog type. Callers still call
 * showDialog to get the path.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.awt.Component;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * チューザーコンポーネント
 * イメージファイルを選択するファイルチューザー
 */
public class V10xImageFileChooser extends V10xFileChooser {

    
    /**
     *
     * コンストラクター
     */
    public V10xImageFileChooser(Component parent, boolean isJWS) {
        super(parent, isJWS);

        super.removeAcceptAllFileFilter();
        super.addExtensionList(new String[]{"jpg", "jpeg", "gif"}, WedgeMessage.getRuleMessage("DF_IMAGE_EXTENSION"));
        super.setDialogType(JFileChooser.OPEN_DIALOG);
    }
}
