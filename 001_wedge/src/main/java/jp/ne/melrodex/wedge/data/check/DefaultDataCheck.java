/*
 * Checks one input value, or every value held by the attached DataInterface, against that data's
 * type, enum, length, scale, fixed-length, omit and min/max attributes by handing them to the
 * shared library from CheckLibraryCommonFactory.getInstance(). setData or setDataForGateway must
 * run before any check, because each check reads those attributes from the attached data. On
 * failure the library's error code and message are kept in fields, and checkIndex records which
 * value was checked, so getErrorMessage can append a 1-based line number. The int type passed to
 * checkData only picks the omit flag: 1 uses the item flag, 2 the transaction flag, and any other
 * value always requires input.
 */
package jp.ne.melrodex.wedge.data.check;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.pub.data.check.CheckResult;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DefaultDataCheck implements DataCheckInterface {
    /**
     * Index of the value last checked; -1 means a single value with no position, for which
     * getErrorMessage adds no line number.
     */
    private int checkIndex = 0;

    private boolean isItemOmitCheck = false; // 項目による省略チェックの有無

    /**
     * Starts on, so type 2 checks require input unless turned off.
     */
    private boolean isTranOmitCheck = true; // 取引による省略チェックの有無

    /**
     * Filled on failure by checkCommon, isInsertOk or setErrorCode and not reset when a later
     * check passes.
     */
    protected String errorCode = null; // エラーコード

    protected DataInterface data = null; // Dataオプジェクト

    protected Item item = null; // Itemオプジェクト

    protected Manager manager = null; // Managerオプジェクト

    protected String errorMessage = null; // エラーメッセージ

    protected String errorSubMessage = null; // 作業用

    public DefaultDataCheck() {
    }

    /**
     * Type 99 makes isOmitCheck return true, and index -1 suppresses the line number.
     */
    public boolean checkData(String data) throws Throwable {
        return checkData(99, data);
    }

    public boolean checkData(int type, String data) throws Throwable {
        return checkData(type, data, -1);
    }

    /**
     * Checks values 0 to size-1 in order and stops at the first failure, leaving checkIndex on
     * that value; data with size 0 passes.
     */
    public boolean checkData(int type) throws Throwable {
        int size = this.data.getSize();
        for (int i = 0; i < size; i++) {
            if (!checkData(type, this.data.getString(i), i)) {
                return false;
            }
        }
        return true;
    }

    public boolean checkData(int type, String data, int index) throws Throwable {
        checkIndex = index;
        boolean isOmitCheck = false;
        return checkCommon(data, isOmitCheck(type), index);
    }

    public String getErrorCode() {
        return getCheckCommonErrorCode();
    }

    public String getErrorMessage() {
        StringBuffer errorMessage = new StringBuffer();
        int errorIndex = getErrorIndex();
        if ((item != null)) {
            errorMessage.append(item.getLabel()).append("\n");
        }
        errorMessage.append(getCheckCommonErrorMessage());
        if (data.getItemType() != 1 && errorIndex >= 0) {
            errorIndex = errorIndex + 1;
            errorMessage.append(WedgeMessage.getRunClientMessage("CHECK_ERROR_LINE",
                    new Object[] { String.valueOf(errorIndex) }));
        }
        return errorMessage.toString();
    }

    public int getErrorIndex() {
        return checkIndex;
    }

    public void isItemOmitCheck(boolean isItemOmitCheck) {
        this.isItemOmitCheck = isItemOmitCheck;
    }

    public void isTranOmitCheck(boolean isTranOmitCheck) {
        this.isTranOmitCheck = isTranOmitCheck;
    }

    public boolean isItemOmitCheck() {
        return isItemOmitCheck;
    }

    public boolean isTranOmitCheck() {
        return isTranOmitCheck;
    }

    public boolean isOmitCheck(int type) {
        if (type == 1) {
            return isItemOmitCheck();
        } else if (type == 2) {
            return isTranOmitCheck();
        } else {
            return true;
        }
    }

    /**
     * Asks the library whether the value may go into the table at this index, using the attached
     * data's type, length and scale; a refusal keeps its code and message for getErrorCode and
     * getErrorMessage.
     */
    public boolean isInsertOk(String data, String table, int index) {
        CheckResult result = CheckLibraryCommonFactory.getInstance().isInsertOk(data, table, index, getData().getDataType(),
                getData().getLength(), getData().getScale());
        if (!result.isResult()) {
            errorCode = result.getErrorCode();
            errorMessage = result.getErrorMessage();
        }
        return result.isResult();
    }

    public final boolean checkCommon(String data, boolean isOmitCheck, int index) {
        // Set again here so callers entering checkCommon directly still get the right index from
        // getErrorIndex.
        checkIndex = index;
        CheckResult result = CheckLibraryCommonFactory.getInstance().check(data, this.data.getDataType(), isOmitCheck, this.data.getEnum(),
                this.data.getLength(), this.data.getScale(), this.data.isFix(), this.data.isOmit(), this.data.getMinimum(),
                this.data.getMaximum());
        if (!result.isResult()) {
            errorCode = result.getErrorCode();
            errorMessage = result.getErrorMessage();
        }
        return result.isResult();
    }

    public final String getCheckCommonErrorCode() {
        return errorCode;

    }

    public final String getCheckCommonErrorMessage() {
        return errorMessage;
    }

    public final int getCheckCommonErrorIndex() {
        return checkIndex;
    }

    /**
     * CheckLibraryCommon's static checks report through these setters on the DataCheckInterface
     * they are given.
     */
    public final void setErrorSubMessage(String message) {
        errorSubMessage = message;
    }

    public final void setErrorCode(String code) {
        errorCode = code;
    }

    /**
     * DataInterfaceを取得します。
     * 
     * @return DataInterface を戻します。
     */
    public DataInterface getData() {
        return data;
    }

    /**
     * 項目名からItemオプジェクトを取得する。
     */
    protected Item getItemObject(String itemName) {
        // Returns null when no manager is set; otherwise the first item whose physical name equals
        // itemName, or null if none does.
        if (manager == null)
            return null;
        int itemSize = manager.getItems().size();
        Object retObject = null;
        for (int i = 0; i < itemSize; i++) {
            Item work = (Item) manager.getItems().get(i);
            // 物理名と一致すればretObjectに代入。
            if (work.getPhysicalName().equals(itemName)) {
                retObject = work;
                break;
            }
        }
        return (Item) retObject;
    }

    /**
     * DataInterfaceを設定します。
     * 
     * @param data
     *            DataInterface
     */
    public void setData(DataInterface data) {
        // item keeps its earlier value when the new data is not an Item.
        this.data = data;
        try {
            // Itemクラスが存在しない環境ではNoClassDefFoundErrorを無視する
            if (data instanceof Item) {
                item = (Item) data;
            }
        } catch (NoClassDefFoundError error) {
        }
    }

    /**
     * DataInterfaceを設定します。
     * 
     * @param data
     *            DataInterface
     */
    public void setDataForGateway(DataInterface data) {
        // Sets only data, so item stays as it was and no label is added unless one was already
        // set.
        this.data = data;
    }

    /**
     * Managerを設定します。
     * 
     * @param manager
     *            Manager
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * 現在のインデックスを取得します
     * 
     * @return int
     */
    public int getCheckIndex() {
        return checkIndex;
    }

    /**
     * チェックインデックスを設定します
     * 
     * @param checkIndex
     *            The checkIndex to set.
     */
    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }
}
