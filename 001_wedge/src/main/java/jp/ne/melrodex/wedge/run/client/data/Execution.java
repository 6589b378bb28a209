/*
 * Runs one configured step, either a Transaction or, when none is set, a BusinessRule, each looked
 * up by id in the Manager's maps and wrapped with optional dialogs. execute shows a confirm
 * dialog, runs the step, and lets a parameter macro rewrite the result code and the skip count. It
 * then replaces code 6 with the configured user-error value, tells the manager when the returned
 * code differs from the raw one, and shows the after or error dialog. Names come from the rule
 * first, while execution and status messages use the transaction first. setParameterMacro should
 * precede setParameter so that the macro parses the parameter.
 */
package jp.ne.melrodex.wedge.run.client.data;

import java.util.Vector;

import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.EngineInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecuteParameterMacroInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

public class Execution implements ExecutionConstant,EngineInterface
{
	private Manager manager;

	private BusinessRule rule = null;
	private Transaction transaction = null;

	/**
	 * Returned in place of code 6; defaults to OK.
	 */
	private int userError = OK;
	/**
	 * The dialog setters ignore null. An empty or single-space text means no dialog is shown.
	 */
	private String beforeDialog = "";
	private String afterDialog = "";
	private String errorDialog = "";

	private String parameter = "";
	private Item nextItem = null;
	private boolean isEnable = true;
	private boolean isOnlyValueChanged = false;

	/**
	 * Reset to 1 at every execute call; only a macro changes it.
	 */
	private int skipCount = 0;
	/**
	 * Raw code of the last run, kept across calls. With neither a transaction nor a rule set, the
	 * previous value (initially OK) is reused.
	 */
	private int result = OK;

	private ExecuteParameterMacroInterface macro = null;

	public Execution(Manager manager)
	{
		super();

		this.manager = manager;

		initialize();
	}
	public void initialize()
	{
	}
	public void terminate()
	{
		if (rule != null)
		{
			rule.terminate();
			rule = null;
		}
		if (transaction != null)
		{
			transaction.terminate();
			transaction = null;
		}

		rule = null;
		transaction = null;

		beforeDialog = null;
		afterDialog = null;
		errorDialog = null;

		parameter = null;
		nextItem = null;
	}
	public String getPhysicalName()
	{
		if (rule != null)
		{
			return rule.getPhysicalName();
		}
		if (transaction != null)
		{
			return transaction.getPhysicalName();
		}
		return "";
	}
	public String getLogicalName()
	{
		if (rule != null)
		{
			return rule.getLogicalName();
		}
		if (transaction != null)
		{
			return transaction.getLogicalName();
		}
		return "";
	}
	/**
	 * Uses the manager's current execution list and index, which the macro receives.
	 */
	public int execute()
	{
		return execute(manager.executeExecutions, manager.executeIndex);
	}
	public int execute(Vector vec, int index)
	{
		skipCount = 1;

		// A disabled execution returns 1 before any dialog is shown, with skipCount already set to
		// 1.
		if (!isEnable)
		{
			return 1;
		}

		// A declined confirmation returns the code chosen in the configuration. No after or error
		// dialog is shown, and writeExecutionEnd is not called.
		if (!showConfirmDialog(beforeDialog))
		{
			return getBeforeDialogNoReturn();
		}
		if (transaction != null)
		{
			result = transaction.execute();
		}
		else if (rule != null)
		{
			result = rule.executeExecutionRule();
		}

		int returnValue = result;

		if (macro != null)
		{
			returnValue = macro.getResult(result,vec, index);
			skipCount = macro.getSkipCount();
		}

		// ユーザーエラーは設定された戻り値に置き換える
		if (returnValue == 6)
		{
			returnValue = userError;
		}

		if (returnValue != result)
		{
			manager.writeExecutionEnd(result, returnValue, skipCount);
		}

		// Only a final code of 2 shows the error dialog; every other code, including one produced
		// by substitution, shows the after dialog.
		if (returnValue != 2)
		{
			showMessageDialog(afterDialog);
		}
		else
		{
			showErrorDialog(errorDialog);
		}

		return returnValue;
	}
	public String getStatusMessage(Object[] obj)
	{
		if (transaction != null)
		{
			return transaction.getStatusMessage(obj);
		}
		if (rule != null)
		{
			return rule.getStatusMessage(obj);
		}
		return null;
	}
	/**
	 * A null id leaves the current rule unchanged.
	 */
	public void setRuleId(String value)
	{
		if (value != null)
		{
			rule = (BusinessRule) manager.getBusinessRules().get(value);
		}
	}
	public void setTransactionId(String value)
	{
		if (value != null)
		{
			transaction = (Transaction) manager.getTransactions().get(value);
		}
	}
	public void setUserError(int result)
	{
		userError = result;
	}
	public void setBeforeDialog(String text)
	{
		if (text != null)
		{
			beforeDialog = text;
		}
	}
	public void setAfterDialog(String text)
	{
		if (text != null)
		{
			afterDialog = text;
		}
	}
	public void setErrorDialog(String text)
	{
		if (text != null)
		{
			errorDialog = text;
		}
	}
	/**
	 * The macro parses the stored parameter even when value is null, so the previous string is
	 * parsed again.
	 */
	public void setParameter(String value)
	{
		if (value != null)
		{
			parameter = value;
		}

		if (macro != null)
		{
			macro.parseMacroString(parameter);
		}
	}
	public void setParameterMacro(ExecuteParameterMacroInterface value)
	{
		macro = value;
	}
	public ExecuteParameterMacroInterface getParameterMacro()
	{
		return macro;
	}
	public void setEnable(boolean value)
	{
		isEnable = value;
	}
	public boolean isEnable()
	{
		return isEnable;
	}
	public void setOnlyValueChanged(boolean value)
	{
		this.isOnlyValueChanged = value;
	}
	public void setNextItem(Item item)
	{
		this.nextItem = item;
	}
	public boolean isOnlyValueChanged()
	{
		return isOnlyValueChanged;
	}
	public Item getNextItem()
	{
		return nextItem;
	}
	public String getParameter()
	{
		return parameter;
	}
	public int getSkipCount()
	{
		return skipCount;
	}
	public BusinessRule getBusinessRule()
	{
		return rule;
	}
	public void setBusinessRule(BusinessRule value)
	{
		rule = value;
	}
	public Transaction getTransaction()
	{
		return transaction;
	}
	private boolean showConfirmDialog(String message)
	{
		boolean result = true;

		// A dialog answer of 0 lets the step run; any other answer stops it.
		if (!message.equals(" ") && !message.equals(""))
		{
			if (DefaultStandardDialog.getDialog().showExecutionConfirmDialog(
				manager.getContainer(),
				message)
				== 0)
			{
				result = true;
			} else {
				result = false;
			}
		}
		else
		{
			result = true;
		}

		return result;
	}
	private void showMessageDialog(String message)
	{
		if (message != null
			&& !message.equals("")
			&& !message.equals(" "))
		{
			DefaultStandardDialog.getDialog().showExecutionInformationDialog(
				manager.getContainer(),
				message);
		}
	}
	private void showErrorDialog(String message)
	{
		if (message != null
			&& !message.equals("")
			&& !message.equals(" "))
		{
			DefaultStandardDialog.getDialog().showExecutionErrorDialog(manager.getContainer(), message);
		}
	}
	/**
	 * 実行前確認ダイアログで実行しなかった場合の戻り値を設定から決める
	 */
	private int getBeforeDialogNoReturn()
	{
		// Matching ignores case. For example, "cancel" gives 4, "user_error" gives 6, "skip_all"
		// gives 8, and any other text gives 1.
		int result = 1;

		String select = manager.getConfig().getBeforeDialogNoReturn();

		if (select.toUpperCase().equals("CANCEL"))
		{
			result = 4;
		}
		else if (select.toUpperCase().equals("USER_ERROR"))
		{
			result = 6;
		}
		else if (select.toUpperCase().equals("SKIP_ALL"))
		{
			result = 8;
		}

		return result;
	}
}
