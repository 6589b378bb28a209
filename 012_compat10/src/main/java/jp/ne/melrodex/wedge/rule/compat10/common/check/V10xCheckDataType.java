/*
 * Validates each row of each input with the check class attached to that item. execute runs
 * loopInRecord over the inputs and shows the rule parameter's dialog only on a data error when
 * execute type is 1 and a parameter is set. It then passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 項目に設定されたフォーマットチェッククラスで値をチェックする。
 *
 */
public class V10xCheckDataType extends V10xSkipRule {

	public void exit() {
	}

	public int getIOParameter() {
		return IO_PARAMETER_OK;
	}

	public int execute() {

		//--ループ
		int result=loopInRecord();

		//--エラーダイアログ表示
		if (result == HAS_DATA_ERROR && getExecuteType()==1 && this.getRuleParameter().length()!=0) {
			this.showErrorDialog(getRuleParameter());
		}
		
		super.executeParameterSkip(result);
		
		return result;

	}

	protected int loopInRecordSub(DataInterface areaBox,int LoopPoint) {

		areaBox.getDataType();
		String			text 		=	null;
		DataCheckInterface checker	=	areaBox.getCheckClass();
		int				size		=	areaBox.getSize();

		for (int i=0;i < size;i++) {
			text = areaBox.getValue(i);

			// An item without a check class lets every row pass.
			if (checker != null) {

				// Any Throwable from checkData is logged with the value and treated as a data
				// error, ending the loop.
				try	{
					if (checker.checkData(text)) {
						continue;
					} else {
						return	HAS_DATA_ERROR;
					}
				} catch (Throwable thro) {
					writeLog("データ項目"+text+"のチェック時にエラーが発生しました。",thro);
					return	HAS_DATA_ERROR; 					//例外は、データエラーとする
				}
			}
		}
		
		//-- 良好データ
		return EXECUTE_OK;
	}

}
