/*
 * Imports a DLCP definition from a file the user picks into the client's data area, either as a
 * new definition or as an update of the one on screen. execute reads the file and loads it first
 * into the work area DAT_DLCP_HD_WORK. It compares that with the current DAT_DLCP_HD through
 * check0, then check1 for an update or check2 for a new definition. Only after those checks pass
 * does it import the data for real and renumber IDs and HIDs. The fields carry IDs and names
 * between execute, the check methods and rollBack, which restores the SELECT_ID saved before the
 * checks ran.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * Description  : 指定したインポートファイルをインポートします。
 */
public class DcImport extends AbstractClientRule {

    /**
     * ID of the imported header; for a new import it is replaced by the freshly assigned dummy ID
     * and then used as the HID of every child row.
     */
    private String newId = null;
    /**
     * ID of the header already on screen; a null value or one starting with '-' marks the import
     * as a new definition.
     */
    private String oldId = null;
    /**
     * Compared with newPhysicalName by check1; a changed physical name blocks an update.
     */
    private String oldPhysicalName = null;
    private String newPhysicalName = null;
    /**
     * SELECT_ID value from before the import, written back by rollBack when a check fails.
     */
    private String oldSelectId = null;
    /**
     * Chooses check2 over check1, and decides whether the header gets a new ID and whether the
     * completion dialog is shown.
     */
    private boolean isNew = false;

    /*
        保持している値を開放します。
     */
    public void terminate() {
        newId = null;
        oldId = null;
        oldPhysicalName = null;
        newPhysicalName = null;
        oldSelectId = null;
        super.terminate();
    }

    /*
        インポート処理を実行します。
     */
    public void execute() {

        // 初期化
        action.setStatus(Action.STATUS_NOERROR);

        // (1) 指定したインポートファイルを読み込む。
        //     ・読み込みに失敗した場合はエラーを指定して処理を終了する。
        FileChooser chooser = Desktop.fileChooser;

        // Any exception in the steps below ends up in the catch, which reports TCE0074 with error
        // status.
        try {

            // ファイルフィルタを設定
            chooser.clearFilter();
            chooser.addFilter(new String[]{"xml"}, "xml(*.xml)");
            chooser.addFilter(new String[]{"DMC.DC"}, "DMC.DC(*.DMC.DC)");
            chooser.addFilter(new String[]{""}, "All(*.*)");

            // Cancelling the dialog skips everything, including the modified flag and the
            // completion dialog.
            if(chooser.showOpenDialog(pm.mainPanel) ==  JFileChooser.APPROVE_OPTION){
                String strFileName = chooser.getSelectedFile().getAbsolutePath();
                if (strFileName != null
            	     && !strFileName.equals("")) {

            		// ファイルデータの読み込み
                    String strData = getFileData(strFileName);

                    // 作業領域へのインポート
                    pm.data.Import("DAT_DLCP_HD_WORK", strData);

                    // IDの取得
                    oldId = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject().getObject("ID").getValue();
                    // The current header is read from DAT_DLCP_HD and the candidate from
                    // DAT_DLCP_HD_WORK; each read takes the first row only.
                    oldPhysicalName = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject().getObject("PHYSICAL_NAME").getValue();
                    newId = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("ID").getValue();
                    newPhysicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("PHYSICAL_NAME").getValue();
                    // A null ID or one starting with '-' means the screen's definition is not yet
                    // stored, so the import counts as new; for example "-1" gives isNew true and
                    // "DC01" gives false.
                    if (oldId == null ||
                            oldId.charAt(0) == '-') {
                        // 新規追加
                        isNew = true;
                    } else {
                        // 定義更新
                        isNew = false;
                    }
                    // The old SELECT_ID is saved before it is overwritten with the imported ID, so
                    // every failing check can restore it through rollBack.
                    oldSelectId = pm.data.getObject("DAT_DLCP", "SELECT_ID").firstObject().getObject("ID").getValue();
                    pm.data.getObject("DAT_DLCP", "SELECT_ID").firstObject().getObject("ID").setValue(newId);

                    // データ有効性チェック
                    action.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));
                    // check0 sets its own message and error status, so nothing more is set here.
                    if (!check0()) {
                    	return;
                    }
                    // Updates must pass check1 and new definitions check2; the file is imported
                    // into DAT_DLCP_HD only after that, so a failed check leaves that area as it
                    // was.
                    if (!isNew){
                    	if (!check1()) {
                    	    action.setStatus(Action.STATUS_ERROR);
	                        return;
	                    }
                    } else {
                    	if (!check2()) {
                    	    action.setStatus(Action.STATUS_ERROR);
	                        return;
	                    }
                    }

                    // データのインポート
                    pm.data.Import("DAT_DLCP_HD", strData);

                    // メッセージクリア
                    action.setMessage(null);

                    // IDの新規取得
                    if (isNew) {
                        // 定義H
                        setNewId(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H"));
                        // setNewId has just given the header a dummy ID, and newId is read back so
                        // the HID loops below link the child rows to it. In both modes the
                        // definition D, input and output rows each receive new dummy IDs and have
                        // HID set to newId.
                        newId = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject().getObject("ID").getValue();
                    }
                    // 定義D
                    setNewId(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D"));
                    // 項目定義(入力)
                    setNewId(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_INPUT_RECORD"));
                    // 項目定義(出力)
                    setNewId(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_OUTPUT_RECORD"));
                    // HIDの再設定
                    // 定義D
                    setNewHid(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D"), newId);
                    // 項目定義(入力)
                    setNewHid(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_INPUT_RECORD"), newId);
                    // 項目定義(出力)
                    setNewHid(pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_OUTPUT_RECORD"), newId);
                    //カレントカードの再表示
                    BaseCard card = pm.getActiveCard();
                    // The active card may be null, in which case there is nothing to refresh.
                    if (null != card) {
                    	card.refreshData(null);
                    }
                }

                // 更新通知とダミーIDの更新
                pm.setModified();
                // These two calls run for any approved selection, even when the path check above
                // fails and nothing was imported.
                pm.data.updateDummyId("DAT_DLCP_HD");

                // （＊注 完了通知は新規作成時のみ表示させる）
                if(isNew){
                    // ダイアログのパラメータ設定
                    ProgramManager.dialog.setOwner(pm.mainPanel);
	                ProgramManager.dialog.setOptionType(-1);
	                ProgramManager.dialog.setMessageType(1);
	                ProgramManager.dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
	                ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCI0037"));
	                ProgramManager.dialog.show("JOptionPane");
	            }
            }
        } catch (Exception ex) {
            // 処理失敗
            action.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));
            action.setStatus(Action.STATUS_ERROR);
            ex.printStackTrace();
            return;
        } finally {
            chooser = null;
        }
    }

    /**
     * Gives every row of rec a new ID from pm.data.getDummyId, walking the record cursor with
     * firstObject for the first row and nextObject after it; a size of 3 means firstObject,
     * nextObject, nextObject, and a size of 0 changes nothing.
     */
    private void setNewId(WedgeRecord rec) {

        int size = rec.getSize();

        for (int i = 0; i < size; i++) {
            // 現在のレコードに新規IDを設定
            (i == 0
                    ? rec.firstObject()
                    : rec.nextObject()).getObject("ID").setValue(pm.data.getDummyId());
        }
    }

    /**
     * Sets the HID field of every row of rec to newHid with the same cursor walk as setNewId, so
     * all child rows point at the one header ID.
     */
    private void setNewHid(WedgeRecord rec, String newHid) {

        int size = rec.getSize();

        for (int i = 0; i < size; i++) {
            // 現在のレコードに新規HIDを設定
            (i == 0
                    ? rec.firstObject()
                    : rec.nextObject()).getObject("HID").setValue(newHid);
        }
    }

    /**
     * Undoes only the SELECT_ID change; the work area keeps the loaded file.
     */
    private void rollBack() {
        pm.data.getObject("DAT_DLCP", "SELECT_ID").firstObject().getObject("ID").setValue(oldSelectId);
    }

    /**
     * Rejects an import whose TABLE_H_ID or TYPE differs from the current header, reporting
     * TCE0209 with the new table's physical and logical names and the type label. The local oldId
     * and newId hide the fields of the same name and hold table IDs, not definition IDs.
     */
    private boolean check0() {
        boolean check = true;

        String oldId = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject().getObject("TABLE_H_ID").getValue();
        String oldType = pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject().getObject("TYPE").getValue();
        String newId = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("TABLE_H_ID").getValue();
        String newType = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("TYPE").getValue();

        try {

            // テーブルIDと種別が変わる事は不可
            if (!oldId.equals(newId)
                    || !oldType.equals(newType)) {

                String physicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("TABLE_H_PNAME").getValue();
                String logicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("TABLE_H_LNAME").getValue();
                String sType = getDcTypeName(newType);
                action.setMessage(WedgeMessage.getToolClientMessage("TCE0209", new String[]{physicalName,logicalName,sType}));
                action.setStatus(Action.STATUS_ERROR);
                rollBack();
                check = false;
                return check;
            }

        } finally {
            //なにもしない
        }

        return check;
    }

    /**
     * Maps a type code to its label: "1" INSERT, "2" UPDATE, "3" DELETE, "4" QUERY. Anything else,
     * null included, gives "?", because the literal is the receiver of equals.
     */
    private String getDcTypeName(String type) {

    	String returnName;

        returnName = "?";

        if ("1".equals(type)) {
            returnName = "INSERT";
        } else if ("2".equals(type)) {
            returnName = "UPDATE";
        } else if ("3".equals(type)) {
            returnName = "DELETE";
        } else if ("4".equals(type)) {
            returnName = "QUERY";
        }

        return returnName;
    }

    /**
     * Used on update only: the imported ID and physical name must match the current ones;
     * otherwise TCE0206 names the imported ID, physical name and logical name, and rollBack runs.
     */
    private boolean check1() {

        boolean check = true;

        // ID、物理名の更新は不可
        if (!oldId.equals(newId)
        		|| !oldPhysicalName.equals(newPhysicalName)) {
            String logicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("LOGICAL_NAME").getValue();
            action.setMessage(WedgeMessage.getToolClientMessage("TCE0206", new String[]{newId,newPhysicalName,logicalName}));
            action.setStatus(Action.STATUS_ERROR);
            rollBack();
            check = false;
            return check;
        }

        return check;
    }

    /**
     * Used on new imports only: runs TRN_DLCP_H_EXISTCHECK. A return of "1" fails only when the
     * work-area header then holds at least one row, reported as TCE0208 with that row's ID and
     * names; any other return code fails with TCE0207.
     */
    private boolean check2() {

        boolean check = true;

        // (2) 定義存在チェック
        String returnCode = pm.executeTransaction("TRN_DLCP_H_EXISTCHECK");
        if(returnCode.equals("1")){
            // 存在
            if (pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").getSize() > 0) {
                String programName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("ID").getValue();
                String physicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("PHYSICAL_NAME").getValue();
                String logicalName = pm.data.getObject("DAT_DLCP_HD_WORK", "DAT_DLCP_H").firstObject().getObject("LOGICAL_NAME").getValue();
                action.setMessage(WedgeMessage.getToolClientMessage("TCE0208", new String[]{programName, physicalName, logicalName}));
                action.setStatus(Action.STATUS_ERROR);
                rollBack();
                check = false;
                return check;
            }
        } else {
            // エラー
            action.setMessage(WedgeMessage.getToolClientMessage("TCE0207"));
            action.setStatus(Action.STATUS_ERROR);
            rollBack();
            check = false;
            return check;
        }

        return check;
    }

    /**
     * ファイルよりデータを取得します。
     * @param file ファイル
     * @return データ
     */
    private String getFileData(String file) {

        // Reads the file as UTF-8 and adds a single space after each line, so lines "a" and "b"
        // give "a b ". data is assigned only after the whole file is read, so any failure shows
        // the TCT0013 dialog and returns an empty string.
        String data = "";
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            String readString = "";
            while ((readString = reader.readLine()) != null) {
                buffer.append(readString+" ");
            }

            reader.close();
            reader = null;
            data = buffer.toString();

        } catch (Exception e) {
            // エラーメッセージ表示
            String message = WedgeMessage.getToolClientMessage("TCT0013", new Object[]{file});
            ProgramManager.dialog.setMessage(message);
            ProgramManager.dialog.setOptionType(-1);
            ProgramManager.dialog.show("ERROR");
        } finally {
            buffer = null;
            reader = null;
        }

        return data;
    }

    /*
        このメソッドは未実装です。
     */
    public Object[] getObject() {
        return null;
    }
    public void setObject(Object[] params) {
    }

}
