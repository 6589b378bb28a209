/*
 * Pastes the tool clipboard's contents into the focused pane, choosing the path by the data flavor
 * the clipboard offers: one attribute, one element, an element array or plain text. action gets
 * the Transferable from ToolClipboardManager, finds the focused IPane and hands off to
 * pasteAttribute, pasteElement or pasteElements, or handles text itself. Element pastes are
 * wrapped in a CommandsImpl built with the program and undo managers. The constructor registers
 * the instance as a clipboard change listener, dispose removes it again, and fireDataChanged
 * refreshes the enabled state in between. Failures show modal dialogs through showErrorDialog.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.ElementsCopyable;
import jp.ne.melrodex.wedge.tool12.client.command.impl.ElementCopyCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.IGui;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.IClipBoardChangeListener;
import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.ToolClipboardManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IFocusPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

/**
 * クリップボードから貼り付けるアクションコマンドクラス。
 */
public class CopyFromClipboad extends AbstractFrameAction implements IClipBoardChangeListener {
    /**
     * コンストラクタ。
     */
    public CopyFromClipboad() {
        this.putValue(AbstractAction.NAME, getResourceMessage("CopyFromClipboad.001"));
        this.putValue(AbstractAction.SHORT_DESCRIPTION, getResourceMessage("CopyFromClipboad.002"));

        this.putValue(AbstractAction.SMALL_ICON, StaticImage.getInstance().getPasteImage());
        // From here until dispose runs, the clipboard manager singleton calls fireDataChanged on
        // this instance whenever its contents change.
        ToolClipboardManager.getInstance().addChangedListener(this);

        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    }

    /**
     * {@inheritDoc}
     */
    public void fireDataChanged() {
        // クリップボードのデータが変わったのでメニュー等の表示を再描画する。
        this.updateDoState();
    }

    @Override
    public void dispose() {
        // This undoes the constructor's registration; without it the clipboard manager would keep
        // calling updateDoState on a disposed action.
        ToolClipboardManager.getInstance().removeChangedListener(this);
        super.dispose();
    }

    /**
     * 失敗時にエラーをレポートする。
     * 
     * @param errCode エラーコード。
     * @param source ソース。
     * @param target ターゲット。
     */
    private static void showErrorDialog(int errCode, Object source, Object target) {
        String dialogTitle = null;

        // The error code only picks the dialog title: 1 comes from pasteElement, 2 from
        // pasteAttribute, 3 from pasteElements and 4 from the text branch of action, and any other
        // value falls to the last title. The body always uses key 008 with source and target as
        // its two arguments.
        if (errCode == 1) {
            dialogTitle = WedgeMessage.getToolClientMessage("CopyFromClipboad.003");
        } else if (errCode == 2) {
            dialogTitle = WedgeMessage.getToolClientMessage("CopyFromClipboad.004");
        } else if (errCode == 3) {
            dialogTitle = WedgeMessage.getToolClientMessage("CopyFromClipboad.005");
        } else if (errCode == 4) {
            dialogTitle = WedgeMessage.getToolClientMessage("CopyFromClipboad.006");
        } else {
            dialogTitle = WedgeMessage.getToolClientMessage("CopyFromClipboad.007");
        }

        // With a null parent JOptionPane uses its default frame, and the call blocks until the
        // user closes the dialog.
        JOptionPane.showMessageDialog(null, WedgeMessage.getToolClientMessage("CopyFromClipboad.008", new Object[] {source, target}), dialogTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 属性をコピーする。<br />
     * コピー先の属性にソース属性を設定する。
     *
     * @param gui GUI。
     * @param sourceAttr 属性。
     */
    public static void pasteAttribute(IGui gui, IAttribute sourceAttr) {
        // The paste target is the attribute currently selected in the pane; with nothing selected
        // the paste is dropped without a dialog.
        IAttribute targetAttr = gui.getSelectedAttribute();

        if (targetAttr == null) {
            return;
        }

        // Transferableとしてキャストフラグを調べる。
        IAttribute copy = targetAttr.getTransferData(sourceAttr);

        if (targetAttr != null) {
            // Two checks must pass: the target's getTransferData must turn the source into a
            // non-null copy, and the target must accept that copy through isDataFlavorSupported.
            // Either failure shows error code 2, and only when both pass is the value written
            // through setValueAtSelectedAttribute.
            if (copy == null) {
                // 種別違いのエラーを通知する。
                showErrorDialog(2, sourceAttr, targetAttr);
            } else {
                if (targetAttr.isDataFlavorSupported(copy)) {
                    // 許可されていれば属性値をコピーする。
                    gui.setValueAtSelectedAttribute(copy);
                } else {
                    // 種別違いのエラーを通知する。
                    showErrorDialog(2, sourceAttr, targetAttr);
                }
            }
        }

        return;
    }

    /**
     * 要素をコピーする。<br/>
     * コピー先の要素に、ソース要素を設定する。
     *
     * @param gui GUI。
     * @param sourceElement 要素。
     * @param programManager プログラムマネージャ。
     * @param undoManager アンドゥーマネージャ。
     */
    public static void pasteElement(IGui gui, IElement sourceElement, IProgramManager programManager, ToolUndoManager undoManager) {
        // 単一要素のコピー
        IElement targetElement = gui.getSelectedElement();

        // ブランクまたは自分自身の場合は実行しない。
        if ((targetElement == null) || (targetElement == sourceElement)) {
            return;
        }

        // The target element decides whether the source may be copied into it. If it refuses,
        // error code 1 is shown and nothing changes.
        if (targetElement.isDataFlavorSupported(sourceElement)) {
            // The copy is not applied directly: a single ElementCopyCommand goes into a
            // CommandsImpl that is given the program and undo managers, and execute runs it.
            CommandsImpl command = new CommandsImpl(WedgeMessage.getToolClientMessage("CopyFromClipboad.009"), programManager, undoManager);
            command.addCommand(new ElementCopyCommand(sourceElement, targetElement));
            command.execute();
        } else {
            showErrorDialog(1, sourceElement, targetElement);
        }
    }

    /**
     * 要素を複数コピーする。
     *
     * @param table テーブル。
     * @param sourceElements 要素の配列。
     * @param programManager プログラムマネージャ。
     * @param undoManager アンドゥーマネージャ。
     */
    public static void pasteElements(DetailTable table, IElement[] sourceElements, IProgramManager programManager, ToolUndoManager undoManager) {
        // Sources are laid onto consecutive rows starting at the selected row, so source i goes to
        // row + i. Example: 3 sources, selected row 5 and 7 rows in the table fill rows 5 and 6
        // only, because the loop stops when row + i reaches 7.
        int size = sourceElements.length;
        int row = table.getSelectedRow();
        int rowCount = table.getElement().size();
        // No selected row (-1) or an empty source array ends the paste with no dialog.
        if ((row == -1) || (size == 0)) {
            return;
        }

        // 複数要素のコピー
        CommandsImpl element = new CommandsImpl(WedgeMessage.getToolClientMessage("CopyFromClipboad.010"), programManager, undoManager);

        for (int i = 0; i < size; i++) {
            // Rows past the end of the table are never created; surplus sources are dropped.
            if ((row + i) >= rowCount) {
                break;
            }
            IElement targetElement = table.getElement().get(row + i);

            // A row that already holds the same source object, or whose element refuses the
            // source, is skipped rather than failing the whole paste.
            if ((targetElement != sourceElements[i]) && targetElement.isDataFlavorSupported(sourceElements[i])) {
                element.addCommand(new ElementCopyCommand(sourceElements[i], targetElement));
            }
        }

        // Error code 3 appears only when every pair was skipped. A partial match runs the accepted
        // copies together as one CommandsImpl.
        if (element.getCommandCount() == 0) {
            showErrorDialog(3, sourceElements, table.getElement());
        } else {
            element.execute();
        }
    }

    /**
     * アクション。
     *
     * @param e イベント。
     * @throws Exception 例外。
     */
    public void action(ActionEvent e) throws Exception {
        // 貼り付け可能なら取得
        Transferable clipboadTransferable = ToolClipboardManager.getInstance().getTransferable(e.getSource());

        // ブランクであれば何もしない。
        if (clipboadTransferable == null) {
            // An empty clipboard gives a plain information message rather than an error dialog.
            JOptionPane.showMessageDialog(null, getResourceMessage("CopyFromClipboad.011"));
            return;
        }

        // フォーカスのあたっているペインフィルタを取得する。
        IFocusPanel focusPane = getProgramManager().getMainFrame().getFocusBorderListener().getFocusPane();

        // Only an IPane can take a paste; any other focused panel, or none, ends the action
        // silently.
        if (!(focusPane instanceof IPane)) {
            return;
        }

        // The flavor checks below run in a fixed order (attribute, element, element array, then
        // string), so a Transferable offering several flavors is pasted as the first one matched.
        IPane pane = (IPane) focusPane;

        // 種別をみて、可能な方のイベントを実行する。
        if (clipboadTransferable.isDataFlavorSupported(IAttribute.FLAVOR_ATTRIBUTE)) {
            // 属性
            CopyFromClipboad.pasteAttribute(pane, (IAttribute) clipboadTransferable.getTransferData(IAttribute.FLAVOR_ATTRIBUTE));
        } else if (clipboadTransferable.isDataFlavorSupported(IElement.FLAVOR_ELEMENT)) {
            // 要素
            CopyFromClipboad.pasteElement(pane, (IElement) clipboadTransferable.getTransferData(IElement.FLAVOR_ELEMENT), getProgramManager(), getUndoManager());
        } else if (clipboadTransferable.isDataFlavorSupported(ElementsCopyable.FLAVOR_ELEMENTS)) {
            // 要素の配列
            Object sourceElements = clipboadTransferable.getTransferData(ElementsCopyable.FLAVOR_ELEMENTS);

            // An element array needs a table's rows, so it is pasted only into a DetailTablePanel.
            // Other panes ignore it after the data has already been fetched.
            if (!(pane instanceof DetailTablePanel)) {
                return;
            }

            CopyFromClipboad.pasteElements(((DetailTablePanel) pane).getTable(), (IElement[]) sourceElements, getProgramManager(), getUndoManager());
        } else if (clipboadTransferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // 範囲選択コピーされたもの。
            IAttribute selectedAttr = pane.getSelectedAttribute();

            // 属性選択ブランクの場合は何もしない。
            if (selectedAttr == null) {
                return;
            }

            // The cast relies on stringFlavor data being a java.lang.String, as DataFlavor defines
            // it.
            String copyString = (String) clipboadTransferable.getTransferData(DataFlavor.stringFlavor);

            if (copyString == null) {
                // 文字列コピーされていない場合は何もしない。
                return;
            }

            // 改行削除。
            if (copyString.endsWith("\n")) {
                // Trailing breaks are trimmed in two steps, first one "\n" and then one "\r". For
                // example, "abc\r\n" becomes "abc\r" and then "abc", while "abc\n\n" keeps one
                // "\n"; breaks inside the text stay.
                copyString = copyString.substring(0, copyString.length() - 1);
            }

            if (copyString.endsWith("\r")) {
                copyString = copyString.substring(0, copyString.length() - 1);
            }

            // 対応している属性かチェックする。
            // 各属性を初期化して値の設定を行う。
            if (selectedAttr instanceof NameMasterAttribute) {
                // Each supported attribute type parses the text with its own getTransferData. A
                // null result means the text does not fit that attribute and leads to error code
                // 4.
                NameMasterAttribute copy = ((NameMasterAttribute) selectedAttr).getTransferData(copyString);
                if (copy != null) {
                    pane.setValueAtSelectedAttribute(copy);
                } else {
                    // エラーメッセージダイアログを表示する。
                    showErrorDialog(4, copyString, selectedAttr);
                }
            } else if (selectedAttr instanceof SimpleAttribute) {
                // NameMasterAttribute is tested first, so an attribute that is both types is
                // handled by the branch above.
                SimpleAttribute copy = ((SimpleAttribute) selectedAttr).getTransferData(copyString);
                if (copy != null) {
                    pane.setValueAtSelectedAttribute(copy);
                } else {
                    // エラーメッセージダイアログを表示する。
                    showErrorDialog(4, copyString, selectedAttr);
                }
            } else {
                // エラーメッセージダイアログを表示する。
                showErrorDialog(4, copyString, selectedAttr);
            }
        } else {
            // For any other flavor the Transferable itself is reported through message 008 with an
            // empty second argument, as a plain message dialog rather than an error dialog.
            JOptionPane.showMessageDialog(null, getResourceMessage("CopyFromClipboad.008", new Object[] {clipboadTransferable, ""}));
        }
    }
}
