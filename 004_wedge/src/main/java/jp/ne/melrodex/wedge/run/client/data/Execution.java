/*
 * Runs one entry of an execution list. After an enable check and an optional confirmation dialog,
 * it executes either a Transaction or a BusinessRule looked up by id from the Manager. It then
 * maps the raw result code to the code the list should act on, and shows an information or error
 * dialog. The mapping comes either from an external ExecuteParameterMacroInterface or from
 * @{RESULT(SOURCE)} macros that are parsed out of the parameter string into the return* fields and
 * read back by getResult. skipCount is reset to 1 on each run and is changed only by a SKIP
 * mapping or by the external macro.
 */
package jp.ne.melrodex.wedge.run.client.data;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.event.ExecuteParameterMacroInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ExecutionInterface;

public final class Execution implements ExecutionConstant, ExecutionInterface
{
	private Manager manager;

	private BusinessRule rule = null;
	private Transaction transaction = null;
	/**
	 * Code used in place of USER_ERROR after mapping; starts as OK.
	 */
	private int userError = OK;
	private String beforeDialog = "";
	private String afterDialog = "";
	private String errorDialog = "";
	private String parameter = "";
	private Item nextItem = null;
	private boolean isEnable = true;
	private boolean isOnlyValueChanged = false;
	private int skipCount = 0;

	/**
	 * Each field holds the replacement name for one source result code, set by parseMacro; ""
	 * means no mapping.
	 */
	private String returnOk = "";
	private String returnError = "";
	private String returnCancel = "";
	private String returnUserError = "";
	private String returnSkip = "";
	private String returnSkipAll = "";
	private String returnStop = "";
	private String returnStopSelectAll = "";

	/**
	 * Kept across calls, so if neither a transaction nor a rule is set, the previous run's result
	 * is reused.
	 */
	private int result = OK;

	/** 設定 setting/event/execution/macro@class のパラメータマクロ(null なら自身で展開する) */
	private ExecuteParameterMacroInterface macro = null;

	public Execution( Manager manager )
	{
		this.manager = manager;
		initialize();
	}

	public void initialize()
	{
		returnOk = "";
		returnError = "";
		returnCancel = "";
		returnUserError = "";
		returnSkip = "";
		returnSkipAll = "";
		returnStop = "";
		returnStopSelectAll = "";
	}

	public void terminate()
	{
		if ( rule != null )
		{
			rule.terminate();
			rule = null;
		}
		if ( transaction != null )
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
		returnOk = null;
		returnError = null;
		returnCancel = null;
		returnUserError = null;
		returnSkip = null;
		returnSkipAll = null;
		returnStop = null;
		returnStopSelectAll = null;
	}

	public int execute()
	{
		int ret = OK;

		// Reset before the enable and confirm checks, so a skipped or declined run reports a skip
		// count of 1.
		skipCount = 1;

		if ( ! isEnable ) return ret;


		// A declined confirmation returns OK without running anything, so the list carries on as
		// after success.
		if ( ! showConfirmDialog( beforeDialog ) ) return ret;

		// A transaction takes precedence when both a transaction and a rule are set.
		if ( transaction != null )
		{
			result = transaction.execute();
		}
		else
		if ( rule != null )
		{
			result = rule.executeMainRule();
		}
		if ( macro != null )
		{
			ret = macro.getResult( result, manager.managers.executeExecutions, manager.managers.executeIndex );
			skipCount = macro.getSkipCount();
		}
		else
		{
			ret = getResult( result );
		}

		// a user error is reported as the configured result
		if ( ret == USER_ERROR ) ret = userError;

		// The end is logged only when mapping changed the code; for example result 2 with
		// returnError "SKIP2" becomes 3 with skipCount 2 and is logged.
		if ( ret != result )
		{
			manager.writeExecutionEnd( result, ret, skipCount );
		}

		// Every code except ERROR, CANCEL and SKIP included, leads to the after dialog.
		if ( ret != ERROR )
		{
			showMessageDialog( afterDialog );
		}
		else
		{
			showErrorDialog( errorDialog );
		}

		return ret;
	}

	public void setRuleId( String ruleId )
	{
		if ( ruleId != null )
		{
			// The id is looked up in the manager's businessrules map; a null id keeps the current
			// rule.
			rule = (BusinessRule) manager.businessrules.get( ruleId );
		}
	}

	public void setTransactionId( String transactionId )
	{
		if ( transactionId != null )
		{
			transaction = (Transaction) manager.transactions.get( transactionId );
		}
	}

	public void setUserError( int userError )
	{
		this.userError = userError;
	}

	public void setBeforeDialog( String beforeDialog )
	{
		if ( beforeDialog != null )
			this.beforeDialog = beforeDialog;
	}

	public void setAfterDialog( String afterDialog )
	{
		if ( afterDialog != null )
			this.afterDialog = afterDialog;
	}

	public void setErrorDialog( String errorDialog )
	{
		if ( errorDialog != null )
			this.errorDialog = errorDialog;
	}

	public void setParameter( String parameter )
	{
		if ( parameter != null )
		{
			this.parameter = parameter;
			// When a macro object is set it parses the string instead of this class, so
			// setParameterMacro must come before setParameter for it to receive it.
			if ( macro != null ) macro.parseMacroString( parameter );
			else parseMacroString( parameter );
		}
	}

	public void setParameterMacro( ExecuteParameterMacroInterface value )
	{
		macro = value;
	}

	public void setEnable( boolean isEnable )
	{
		this.isEnable = isEnable;
	}

	public void setOnlyValueChanged( boolean isOnlyValueChanged )
	{
		this.isOnlyValueChanged = isOnlyValueChanged;
	}

	public void setNextItem( Item nextItem )
	{
		this.nextItem = nextItem;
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

	public void setBusinessRule( BusinessRule rule )
	{
		this.rule = rule;
	}

	public Transaction getTransaction()
	{
		return transaction;
	}

	private boolean showConfirmDialog( String str )
	{
		// A blank or single-space text means no confirmation and the run proceeds.
		if ( str.equals( " " ) || str.equals( "" ) )
			return true;

		int selected;
		selected = StandardDialog.showComfirmDialog( manager.getContainer(), str );
		if ( selected == StandardDialog.YES )
			return true;
		else
			return false;
	}

	private void showMessageDialog( String str )
	{
		// Null, "" and " " all suppress the dialog.
		if ( str != null )
		{
			if ( ! str.equals( "" ) )
			{
				if ( ! str.equals( " " ) )
				{
					StandardDialog.showInformationDialog( manager.getContainer(), str );
				}
			}
		}
	}

	private void showErrorDialog( String str )
	{
		if ( str != null )
		{
			if ( ! str.equals( "" ) )
			{
				if ( ! str.equals( " " ) )
				{
					StandardDialog.showErrorDialog( manager.getContainer(), str );
				}
			}
		}
	}

	// parses macros of the form @{RESULT(SOURCE)}
	private void parseMacroString( String str )
	{
		int head = 0;
		int start = 0;
		int cur = 0;
		String tmp = "";

		try
		{
			while ( true )
			{
				// Each pass handles one @{...} block starting at offset head into str.
				if ( head >= str.length() ) break;
	
				tmp = str.substring( head );
	
				start = tmp.indexOf( "@{" );
	
				if ( start < 0 ) break;
	
				tmp = tmp.substring( start + 2 );
	
				cur = tmp.indexOf( "}" );
				// A block without a closing brace ends parsing, keeping mappings already read.
				if ( cur < 0 )
				{
					System.out.println( "[!ERROR] 実行リスト マクロ指定に } がありません value=" + str );
					break;
				}
	
				if ( ! parseMacro( tmp.substring( 0, cur ) ) )
				{
					System.out.println( "[!ERROR] 実行リスト マクロ指定に ( がありません value=" + str );
					break;
				}
		
				// Advances past "@{", the body and "}"; for "@{SKIP(OK)}x" start is 0 and cur is
				// 8, so head becomes 11, the index of x.
				head += start + cur + 3;
			}
		}
		catch ( Throwable ex )
		{
			ex.printStackTrace();
			System.out.println( "[!ERROR] 実行リスト マクロ指定解析にてエラーが発生しました。 value=" + str );
		}
	}

	private boolean parseMacro( String str )
	{
		int cur = str.indexOf( "(" );

		if ( cur < 0 ) return false;

		String head = str.substring( 0, cur );
		// Drops the last character as the closing parenthesis, so "SKIP(OK)" gives head "SKIP" and
		// tail "OK", setting returnOk to "SKIP".
		String tail = str.substring( cur + 1, str.length() - 1 );


		// An unknown source name is ignored but still counts as parsed, so parsing goes on.
		if      ( tail.toUpperCase().equals( "OK" ) ) returnOk = head;
		else if ( tail.toUpperCase().equals( "ERROR" ) ) returnError = head;
		else if ( tail.toUpperCase().equals( "CANCEL" ) ) returnCancel = head;
		else if ( tail.toUpperCase().equals( "USER_ERROR" ) ) returnUserError = head;
		else if ( tail.toUpperCase().equals( "SKIP_ALL" ) ) returnSkipAll = head;
		else if ( tail.toUpperCase().equals( "SKIP" ) ) returnSkip = head;
		else if ( tail.toUpperCase().equals( "STOP" ) ) returnStop = head;
		else if ( tail.toUpperCase().equals( "STOP_SELECT_ALL" ) ) returnStopSelectAll = head;

		return true;
	}
	
	// result codes: 1=OK, 2=ERROR, 3=SKIP, 4=CANCEL, 6=USER_ERROR, 8=SKIP_ALL, 11=STOP, 12=STOP_SELECT_ALL
	private int getResult( int ret )
	{
		String str = "";

		if      ( ret == OK ) str = returnOk;
		else if ( ret == ERROR ) str = returnError;
		else if ( ret == CANCEL ) str = returnCancel;
		else if ( ret == USER_ERROR ) str = returnUserError;
		else if ( ret == SKIP_ALL ) str = returnSkipAll;
		else if ( ret == SKIP ) str = returnSkip;
		else if ( ret == STOP ) str = returnStop;
		else if ( ret == STOP_SELECT_ALL ) str = returnStopSelectAll;

		// Null, as after terminate, leaves the code unchanged.
		if ( str == null )
		{
			return ret;
		}

		// There is no case for plain "SKIP" here; it falls to the branch below, as do "" and
		// unknown names.
		if      ( str.toUpperCase().equals( "OK" ) ) ret = OK;
		else if ( str.toUpperCase().equals( "ERROR" ) ) ret = ERROR;
		else if ( str.toUpperCase().equals( "CANCEL" ) ) ret = CANCEL;
		else if ( str.toUpperCase().equals( "USER_ERROR" ) ) ret = USER_ERROR;
		else if ( str.toUpperCase().equals( "SKIP_ALL" ) ) ret = SKIP_ALL;
		else if ( str.toUpperCase().equals( "STOP" ) ) ret = STOP;
		else if ( str.toUpperCase().equals( "STOP_SELECT_ALL" ) ) ret = STOP_SELECT_ALL;
		else
		{
			try
			{
				// "SKIPn" skips n entries, plain "SKIP" skips one
				if ( str.substring( 0, 4 ).toUpperCase().equals( "SKIP" ) )
				{
					int count = 1;

					try
					{
						// A missing or non-numeric suffix keeps count at 1; "SKIP3" gives 3.
						count = Integer.parseInt( str.substring( 4 ) );
					}
					catch ( Throwable ex )
					{
					}

					skipCount = count;
					ret = SKIP;
				}
			}
			catch ( Throwable ex )
			{
			}
		}

		return ret;
	}
	
}
