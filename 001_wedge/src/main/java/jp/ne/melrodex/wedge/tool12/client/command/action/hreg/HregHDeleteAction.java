/*
 * Deletes the element selected in the card's pane tree once the user confirms. HtmlH and UserAgent
 * elements go to their own removal transactions. After that the element's status is set to 1, the
 * tree selection moves to row 0, the element is detached from its parent list and the card
 * reloads. canDo enables the action only when the card and its pane tree exist and the selected
 * element is one of those two types; action itself does not repeat those checks.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hreg;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.html.RemoveHtml;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.html.RemoveUserAgent;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;
import jp.ne.melrodex.wedge.tool12.common.element.html.UserAgent;

/**
 * フレーム要素Hregファクトリ要素の削除を行います。
 */
public class HregHDeleteAction extends AbstractFrameAction {
    /**
     * フレーム要素Hregファクトリ要素の削除を行います。
     */
    public HregHDeleteAction(){
        //デフォルトのアクション情報を設定。
        putValue(NAME, getResourceMessage("TCH0030"));
        putValue(SHORT_DESCRIPTION, getResourceMessage("TC12DESC002"));
        putValue("BUTTON_TEXT", getResourceMessage("TCH0030"));
        putValue(SMALL_ICON,
            StaticImage.getInstance().getFrameDeleteImage());
    }

    /**
     * 処理本体です。
     *
     * @param e このアクションを要求した {@link ActionEvent}。
     * @throws Exception 何か異常事態が発生した場合。
     */
    public void action(ActionEvent e) throws Exception {

        // Any answer but Yes, including closing the dialog, returns before the element or the tree
        // is touched.
        if (JOptionPane.showConfirmDialog(getConsoleFrame(),
            getResourceMessage("TCQ0015"),
            getResourceMessage("TCT0012"),
            JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION) {
            return;
        }

        IElement element = getCard().getPaneTree().getNowTreeElement();

        //--------------------------------------------------------
        //要素の種類に応じた削除処理
        //--------------------------------------------------------
        if (element instanceof HtmlH) {
            // The transaction is given the same element and the original event, so the event
            // source is passed through unchanged.
            RemoveHtml act = new RemoveHtml();
            act.setElement(element);
            act.action(e);
        }else if(element instanceof UserAgent){
            RemoveUserAgent act = new RemoveUserAgent();
            act.setElement(element);
            act.action(e);
        }else{
            // canDo returns false for such elements, but if this branch is reached the dialog is
            // shown and the local status change and removal below still run.
            showUnderConstructionDialog(element);
        }

        //要素のステータスを更新する。
        element.setStatus(1);

        //0行目を選択する。
        getCard().getPaneTree().getTree().setSelectionRow(0);

        //選択を削除
        ( (ListElement) (element.getParent())).remove(element);
        // The reload happens after the element is removed from its parent list, so the redrawn
        // tree no longer holds it; the selection was moved to row 0 before the removal.
        getCard().reload();

    }

    /**
     * 機能実行可否判定を返します。
     * <br>True:実行する</b>
     * <br>FAlse:実行しない
     *
     * @return 機能実行可否
     */
    public boolean canDo() {

        //スーパークラスの判定が、最優先。
        if (!super.canDo()) {
            // A refusal from the superclass wins over any element check below.
            return false;
        }

        // This guard keeps the getPaneTree and getNowTreeElement calls below from running on null.
        if (getCard() == null || getCard().getPaneTree() == null) {
            return false;
        }
        IElement element = getCard().getPaneTree().getNowTreeElement();

        // instanceof is false for null, so having no selected element falls through to false.
        if(element instanceof HtmlH){
            return true;
        }else if(element instanceof UserAgent){
            return true;
        }else{
            return false;
        }
    }

}
