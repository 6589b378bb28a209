/*
 * Base check that validates the values of a DataInterface through CheckLibraryCommon, using that
 * object's type, enumeration, length, scale, range and required settings, and builds error text
 * from the result. setData must be called before any check or message, because both read the data
 * object. The other checkData overloads and the per-row loop all reach the three-argument
 * checkData, which subclasses override. Two flags decide, per check kind, whether an empty value
 * counts as missing, and checkIndex records the row last checked for error reporting.
 */
package jp.ne.melrodex.wedge.data.check;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommon;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DefaultDataCheck implements DataCheckInterface {

	private int checkIndex = 0;
	private boolean isItemOmitCheck = false;
	private boolean isTranOmitCheck = true;
	
	protected DataInterface data = null;
	protected Item item = null;	
	protected Manager manager = null;
	
	/**
	 * データチェックを行います。
	 *
	 * @param data チェック対象
	 * @return フレームワーク例外では無くチェックエラーの場合は、falseを返します。
	 * @throws 例外発生時。フレームワークエラー
	 */
	public boolean checkData(String data) throws Throwable {
		
		// Kind 99 is neither 1 nor 2, so isOmitCheck returns true and an empty value is checked as
		// missing.
		return checkData(99, data);
	}

	/**
	 * データチェックを行います。
	 *
	 * @param check チェックの種類
	 * @param data チェック対象
	 * @return フレームワーク例外では無くチェックエラーの場合は、falseを返します。
	 * @throws 例外発生時。フレームワークエラー
	 */
	public boolean checkData(int check, String data) throws Throwable {
	
		this.isOmitCheck(check);
	
		return checkData(check, data, -1);
	}

	/**
	 * データチェックを行います。
	 *
	 * @param check チェックの種類
	 * @return 正常時true
	 * @throws 例外発生時。フレームワークエラー
	 */
	public boolean checkData(int check) throws Throwable {

		// Checks each stored value in order and stops at the first failure, so the error getters
		// describe that first failing row. Each call goes to the subclass override when one
		// exists.
		int len = data.getSize();
		
		for (int i = 0; i < len; i++) {
			if (!checkData(check, data.getValue(i), i))
				return false;
		} 
		
		return true;
	}

	/**
	 * データチェックを行います。
	 *
	 * @param check チェックの種類
	 * @param data チェック対象
	 * @param index エラーのリスト何番目の時用
	 * @throws 例外発生時。フレームワークエラー
	 */
	public boolean checkData(int check, String data, int index) throws Throwable {
	
		this.checkIndex = index;		
	
		// 共通チェックを行います。
		return checkCommon(data, isOmitCheck(check), index);
	}
	
	/**
	 * エラーコードを取得します。
	 *
	 * @return エラーコード
	 */
	public String getErrorCode() {

		return getCheckCommonErrorCode();
	}

	/**
	 * エラーメッセージを取得します。
	 *
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {

		StringBuffer retMessage = new StringBuffer();
		int msgIndex = getErrorIndex();
		
		// The label line appears only when setData received an Item; setDataForGateway leaves item
		// as it was.
		if (item != null)
			retMessage.append(item.getLabel()).append("\n");

		retMessage.append(this.getCheckCommonErrorMessage());

		if (data.getItemType() != 1 && msgIndex >= 0) {			

			msgIndex++;

			retMessage.append(WedgeMessage.getRunClientMessage(
				"CHECK_ERROR_LINE", new Object[] {msgIndex + ""}));
		}

		return retMessage.toString();
	}

	/**
	 * エラーリスト添字を取得します。
	 *
	 * @return エラーリスト添字
	 */
	public int getErrorIndex() {
		
		return checkIndex;
	}

	/** アイテム発生のエラーの時、未入力チェックをする場合はtrueをセットします。初期値はfalse。 */
	public void isItemOmitCheck(boolean flag) {

		this.isItemOmitCheck = flag;
	}

	/** トランザクション発生のエラーの時、未入力チェックをする場合はtrueをセットします。初期値はtrue。 */
	public void isTranOmitCheck(boolean flag) {

		this.isTranOmitCheck = flag;
	}

	/** アイテム発生のエラーか、未入力チェックする場合はtrue、しない場合はfalseを返します。 */
	public boolean isItemOmitCheck() {

		return this.isItemOmitCheck;
	}

	/** トランザクション発生のエラーか、未入力チェックする場合はtrue、しない場合はfalseを返します。 */
	public boolean isTranOmitCheck() {

		return this.isTranOmitCheck;
	}

	/** チェックの種類に応じて、エラーの時未入力チェックをする場合はtrue、しない場合はfalseを返します。 */
	public boolean isOmitCheck(int check) {
		
		if (check == 1) {
			return isItemOmitCheck();
		} else if (check == 2) {
			return isTranOmitCheck();
		} else {
			return true;
		}
	}

	/**
	 * 共通チェックを行います。
	 *
	 * @param data チェック対象
	 * @param omit 未入力チェックをする場合はtrue
	 * @param index エラーのリスト何番目の時用
	 * @return 正常時true
	 */
	public final boolean checkCommon(String data, boolean omit, int index) {

		this.checkIndex = index;
	
		// Every limit comes from the data object, so setData or setDataForGateway must have been
		// called first, or this throws a NullPointerException.
		return CheckLibraryCommon.check(data, this.data.getDataType(), omit,
						this.data.getEnum(), this.data.getLength(), this.data.getScale(),
							this.data.isFix(), this.data.isOmit(), this.data.getMinimum(), this.data.getMaximum());
	}

	/**
	 * 共通エラーコードを取得します。
	 *
	 * @return エラーコード
	 */
	public final String getCheckCommonErrorCode() {
	
		// errorCode is a static field of CheckLibraryCommon shared by all checks, so read it right
		// after the failing check, before any other check runs.
		return CheckLibraryCommon.errorCode;
	}

	/**
	 * 共通エラーメッセージを取得します。
	 *
	 * @return エラーメッセージ
	 */
	public final String getCheckCommonErrorMessage() {
	
		return CheckLibraryCommon.getErrorMessage();
	}

	/**
	 * 共通エラーの添え字を取得します。
	 *
	 * @return 添え字
	 */
	public final int getCheckCommonErrorIndex() {
	
		return checkIndex;
	}
 
	/**
	 * 同じ帳票内のアイテムオブジェクトを取得します。
	 *
	 * @param physicalName アイテムの物理名前
	 */
	protected Item getItemObject(String physicalName) {
	
		if (this.manager == null) {
			return null;
		}

		Item retItem = null;
		// Linear scan that returns the first item whose physical name matches exactly; null when
		// nothing matches.
		int size = manager.items.size();

		for (int i = 0; i < size; i++) {
		
			Item item = (Item)manager.items.get(i);

			if (item.getPhysicalName().equals(physicalName)) {
				retItem = item;
				break;
			} 
		}

		return retItem;
	}
	
	/**
	 * データオブジェクトをセットします。
	 *
	 * @param data データオブジェクト
	 */	
	public void setData(DataInterface data) {
		
		this.data = data;
		try {
			// If the Item class can't be loaded, the instanceof test throws NoClassDefFoundError.
			// Catching it lets the check run on the data alone, with item left null and no label
			// in messages.
			if (data instanceof Item) {
				this.item = (Item)data;
			}
		} catch (NoClassDefFoundError e) {
			//無視する
		}
	}
	
	/**
	 * データオブジェクトをセットします。
	 *
	 * @param data データオブジェクト
	 */	
	public void setDataForGateway(DataInterface data) {
		
		this.data = data;
	}
	
	/**
	 * マネージャオブジェクトをセットします。
	 *
	 * @param manager マネージャオブジェクト
	 */	
	public void setManager(Manager manager) {
		
		this.manager = manager;
	}
}
