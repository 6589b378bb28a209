/*
 * Checks that configured fields in data tables pass Checker.halfsizeCheck. On the first failing
 * row it marks the action as failed and moves the user to that row. executeBefore reads the rule
 * definition's "record" children into the records field. execute walks those records in order,
 * builds parallel arrays of field names and messages from each record's "field" children, and
 * passes them to check, which returns the first failing row. getObject then reports TRUE while the
 * action status is 0 and FALSE otherwise, and terminate drops the cached elements.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.Checker;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class CheckHalfsizeRule extends AbstractClientRule {
    /**
     * Cached "record" elements of the rule definition; filled by executeBefore and cleared by
     * terminate, so execute finds nothing to check unless executeBefore ran first.
     */
    private Element[] records = null;
    private String errorTitle = null;
    /**
     * Holds the last message built by check from message key "TCE0005"; the same text is passed to
     * action.setMessage.
     */
    private String errorMessage = null;

    /**
     * Clears each array slot before dropping the array; a null or empty array is left as it is.
     */
    public void terminate() {
        if (records == null) {
            return;
        }
        if (records.length == 0) {
            return;
        }
        for (int i = 0; i < records.length; i++) {
            records[i] = null;
        }
        records = null;
    }

    /**
     * An exception from getChilds is printed and swallowed, leaving records at its previous value.
     */
    public void executeBefore() {
        try {
            records = definition.getChilds("record");
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Status 0 means pass, and 1 means a field failed or an exception occurred; the method returns
     * at the first record that yields a failing row, so later records are not checked.
     */
    public void execute() throws Exception {
        int recordsSize = 0;
        String xmlName = null;
        String tableName = null;
        String errorTitle = null;
        String cardName = null;
        String tableIndex = null;
        BaseCard pCard = null;
        int iTableIndex = 0;
        Element[] records = this.records;
        Element[] fields = null;
        // Status is reset before the empty-records returns, so a rule with no records reports
        // success.
        action.setStatus(0);
		if (this.records == null) return;
		if (this.records.length < 1) return;
        try {
            recordsSize = records.length;
            for (int i = 0; i < recordsSize; i++) {
                xmlName = records[i].getProperty("xml");
                tableName = records[i].getProperty("name");
                errorTitle = records[i].getProperty("err");
                cardName = records[i].getProperty("card");
                tableIndex = records[i].getProperty("table-index");
                // An empty "table-index" selects table 0, and a value such as "2" selects the
                // card's third table; non-numeric text throws NumberFormatException, which the
                // catch below turns into status 1.
                if (tableIndex.equals("")) {
                    iTableIndex = 0;
                } else {
                    iTableIndex = Integer.parseInt(tableIndex);
                }
                WedgeRecord wedgeRecord = pm.data.getObject(xmlName, tableName);
                fields = records[i].getChilds("field");
                // Records without "field" children are skipped rather than treated as errors.
                if (fields == null) continue;
                if (fields.length <= 0) continue;
                String[] checkNames = null;
                String[] errorMessages = null;
                int checkNamesSize = fields.length;
                checkNames = new String[checkNamesSize];
                errorMessages = new String[checkNamesSize];
                // checkNames[j] and errorMessages[j] come from the same field element, so check
                // can use index j to pick the message for a failing field.
                for (int j = 0; j < checkNamesSize; j++) {
                    checkNames[j] = fields[j].getProperty("name");
                    errorMessages[j] = fields[j].getProperty("err");
                }
                WedgeDataRecord errData = 
                    check(wedgeRecord, errorTitle, checkNames, errorMessages);
                if (errData != null) {
                    action.setStatus(1);
                    // Navigation is optional: with no "card" property the status and message are
                    // still set, but no card is shown.
                    if (cardName != null) {
                        if (!cardName.equals("")) {
                            // Cards are looked up in the component registry under "card_" followed
                            // by the card name.
                            pCard =
                                    (BaseCard) pm.component.get(
                                        "card_" + cardName);
                            if (pCard != null) {
                                pCard.activate();
                                // Index 0 uses getFirstTable; any other index must be below
                                // tables.length or no row is selected, though the card stays
                                // activated.
                                if (iTableIndex == 0) {
                                    pCard.getFirstTable().setSelectedRow(
                                        errData);
                                    pCard.getFirstTable().setAutoScroll();
                                } else {
                                    if (pCard.tables != null) {
                                        if (pCard.tables.length
                                            > iTableIndex) {
                                            pCard
                                                .tables[iTableIndex]
                                                .setSelectedRow(
                                                errData);
                                            pCard.tables[iTableIndex].setAutoScroll();
                                        }
                                    }
                                }
                            } else {
                                // Prints the text for key "TCD0004" followed by the card name when
                                // no card is registered under that name.
                                System.out.println(
                                    WedgeMessage.getToolClientMessage(
                                        "TCD0004")
                                        + cardName);
                            }
                        }
                    }
                    // Returns after the first failure, so only one error is shown per run.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, including a table-index parse failure, is reported as a failed check.
            e.printStackTrace();
            action.setStatus(1);
        }
    }

    /**
     * Returns the first row, in firstObject/nextObject order, in which a listed field fails
     * halfsizeCheck, or null if every row passes; errorTitle is not read here.
     */
    private WedgeDataRecord check(
            WedgeRecord wedgeRecord,
            String errorTitle,
            String[] checkNames,
            String[] errorMessages)
            throws Exception {

        if (wedgeRecord == null) {
            new Exception("WedgeRecord を取得できません。");
        }
        if (checkNames == null) {
            new Exception("チェック項目が指定されていません。");
        }
        if (checkNames.length < 1) {
            new Exception("チェック項目が指定されていません。");
        }
        if (errorMessages == null) {
            new Exception("エラーメッセージが指定されていません。");
        }
        if (errorMessages != null && errorMessages.length < 1) {
            new Exception("エラーメッセージが指定されていません。");
        }
        WedgeDataRecord wdr = null;
        WedgeData wd = null;

        int checkNamesSize = 0;
        boolean checkFlag = true;
        WedgeDataRecord outWdr = null;
        checkNamesSize = checkNames.length;
        int tableRowSize = wedgeRecord.getSize();
        // checkFlag stops the row loop once a failure is found, because the inner break only
        // leaves the field loop; with 3 rows and a failure in row 2, row 3 is never read.
        for (int i = 0; i < tableRowSize && checkFlag; i++) {
            if (i == 0) {
                wdr = wedgeRecord.firstObject();
            } else {
                wdr = wedgeRecord.nextObject();
            }
            for (int j = 0; j < checkNamesSize; j++) {
                wd = wdr.getObject(checkNames[j]);
                // A field name absent from the row is skipped and does not count as a failure.
                if (wd == null) {
                    new Exception(
                        "項目 "
                            + checkNames[j]
                            + "が存在しません。");
                    continue;
                }
                if (!Checker.halfsizeCheck(wd.getValue())) {
                    checkFlag = false;
                    outWdr = wdr;
                    // The message comes from key "TCE0005", with the failing field's own "err"
                    // text as its argument.
                    errorMessage = WedgeMessage.getToolClientMessage("TCE0005",
                                                                     new Object[]{errorMessages[j]});
                    action.setMessage(errorMessage);
                    break;
                }
            }
        }
        wd = null;
        wdr = null;
        return outWdr;
    }

    public void setObject(Object[] objs) {
    }

    /**
     * Wraps the pass/fail status in a one-element array; any status other than 0, such as 1,
     * yields FALSE.
     */
    public Object[] getObject() {
        Object[] outObjs = new Object[1];
        if (action.getStatus() == 0) {
            outObjs[0] = Boolean.TRUE;
        } else {
            outObjs[0] = Boolean.FALSE;
        }
        return outObjs;
    }

}
