/*
 * Renders the run client's log records as plain text. The public formatMessage(LogRecord) picks an
 * overload by the record's runtime type and falls back to defaultFormat; format just delegates to
 * it. Rule and transaction records come in pairs: a start record opens a block listing the frame,
 * the logic or transaction, target, timing and input items, and the matching end record adds the
 * result, the output items and the closing dashed line. Formatting a logic error or logic
 * exception record also sets the frame runner's error status when the engine manager is a
 * ClientManagerInterface, so formatting has a side effect.
 */
package jp.ne.melrodex.wedge.option.log.formatter;

import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.log.LogicErrorLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicExceptionLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.ClientErrorLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.EndRuleLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.EndTranLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.FrameTransLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.StartRuleLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.StartTranLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.TimeLogRecord;
import jp.ne.melrodex.wedge.run.common.log.SendObjectLogRecord;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;


/**
 * 実行クライアント用テキストフォーマッタ。
 */
public class RunClientFormatter extends AbstractFormatter {

	/**
	 * Reading the system property can throw, for example a SecurityException under a security
	 * manager. Catching Throwable makes the formatter fall back to "\n" instead of failing to
	 * construct.
	 */
	public RunClientFormatter() {
    	try {
			setLineSeparator(
				System.getProperty("line.separator"));
		} catch (Throwable t) {
			setLineSeparator("\n");
		}
	}

	public String format(LogRecord record) {
    	return formatMessage(record);
    }


	/**
	  * StartRuleLogRecordのフォーマッタ
	 **/
	protected String formatMessage(StartRuleLogRecord record) {

		// The title and dashes form the header. Each later field starts with lineSeparator, so the
		// block carries no stray blank line between fields.
		StringBuffer sb = new StringBuffer();

		sb.append(record.getTitle());
		sb.append("------------------- ");

		sb.append(lineSeparator);

		sb.append("  FRAME\t");
		sb.append(record.getFrameLName());
		sb.append(" (");
		sb.append(record.getFramePName());
		sb.append(")");

		sb.append(lineSeparator);

		sb.append("  LOGIC\t");
		sb.append(record.getLogicallName());
		sb.append(" (");
		sb.append(record.getPhysicalName());
		sb.append(")");

		// With a rule object present, its class, rule parameter and, for an AbstractClient,
		// execute parameter are shown. Without one, only the rule type is shown.
		if(record.getRuleObject() != null){

			sb.append(lineSeparator);

			sb.append("  CLASS\t");
			sb.append(record.getRuleObject().getClass().getName());

			sb.append(lineSeparator);

			sb.append("  PARAM\t");
			sb.append(record.getRuleObject().getRuleParameter());

			if(record.getRuleObject() instanceof AbstractClient){

				sb.append(lineSeparator);
				sb.append("  ePARAM\t");
				sb.append(((AbstractClient)record.getRuleObject()).getExecuteParameter());
			}

		}else{

			sb.append(lineSeparator);

			sb.append("  TYPE\t");
			sb.append(record.getRuleType());
		}

		sb.append(lineSeparator);

		sb.append("  TARGET\t");
		sb.append(record.getTarget());

		sb.append(lineSeparator);
		sb.append("  TIMING\t");
		sb.append(record.getTiming());

		HashVector inRecord =
			record.getInRecord();

		sb.append(lineSeparator);
		// The header shows the item count, so an empty record prints "( 0 )" with no item lines
		// after it.
		sb.append("  INPUT RECORD ( " + inRecord.size() + " )");
		writeItemRecord(inRecord,sb);

		// The block ends without a dashed closer. The EndRuleLogRecord output continues it and
		// closes it.
		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 * EndRuleLogRecordのフォーマッタ
	 */
	protected String formatMessage(EndRuleLogRecord record){

		// No leading separator is written, so this text runs straight on from the block that the
		// start record opened.
		StringBuffer sb = new StringBuffer();

		sb.append("  RESULT\t");
		sb.append(record.getResult());

		HashVector outRecord =
			record.getOutRecord();

		sb.append(lineSeparator);
		sb.append("  OUTPUT RECORD ( " + outRecord.size() + " )");
		writeItemRecord(outRecord,sb);

		sb.append(lineSeparator);
		sb.append("-------------------------------------------------------------------------");
		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 *  FrameTransLogRecordのフォーマッタ
	 */
	protected String formatMessage(FrameTransLogRecord record){

		StringBuffer sb = new StringBuffer();

		sb.append("  ---- FRAME TRANSFER DATA-------");

		int size = record.getSize();
		// Each transData entry is read as {sender DataInterface, receiver DataInterface, sender
		// suffix, receiver suffix, flag}. With physical names A and B and the entry {a, b, "x",
		// "y", "false"}, the line is "  A[x]\t→B[y]". If the flag is "true", the line is "
		// A[x]\t→B".
		for(int i = 0 ; i < size ; i++){

			sb.append(lineSeparator);

			Object[] transData = record.getTransData(i);

			DataInterface sendData =
				(DataInterface)transData[0];

			DataInterface receiveData =
				(DataInterface)transData[1];

			sb.append("  ");

			sb.append(sendData.getPhysicalName());

			sb.append("[");
			sb.append(transData[2]);
			sb.append("]");

			sb.append("\t");
			sb.append("→");

			sb.append(receiveData.getPhysicalName());

			//transData[4]が"true"以外の場合のみ付加する。
			if(!(transData[4].equals("true"))){
				sb.append("[");
				sb.append(transData[3]);
				sb.append("]");
			}
		}

		sb.append(lineSeparator);

		sb.append("-------------------------------------------------------------------------");

		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 *  ClientErrorLogRecordのフォーマッタ
	 */
	protected String formatMessage(ClientErrorLogRecord record){

		StringBuffer sb = new StringBuffer();

		// Records at WARNING or higher get a multi-line block with one field per line plus the
		// stack trace. Lower levels collapse to a single line, for example INFO with code E1,
		// message m and id 7 gives "[E1]m,ID:7".
		if(record.getLevel().intValue() >= Level.WARNING.intValue()){

			sb.append(record.getLevel().getLocalizedName());
			sb.append(" ---------------------------------------");

			sb.append(lineSeparator);
			sb.append(record.getMessage());
			sb.append(lineSeparator);

			// The object type name is tested by length, not for null, so it must be non-null. The
			// other fields are printed only when they are non-null.
			if(record.getObjectTypeName().length() != 0){
				sb.append("TYPE\t");
				sb.append(record.getObjectTypeName());
				sb.append(lineSeparator);
			}

			if(record.getId() != null){
				sb.append("ID\t");
				sb.append(record.getId());
				sb.append(lineSeparator);
			}

			if(record.getPhysicalName() != null){
				sb.append("PNAME\t" + record.getPhysicalName());
				sb.append(lineSeparator);
			}

			if(record.getLogicalName() != null){
				sb.append("LNAME\t" + record.getLogicalName());
				sb.append(lineSeparator);
			}

			if(record.getClassName() != null){
				sb.append("CLASS\t" + record.getClassName());
				sb.append(lineSeparator);
			}

			if(record.getErrorCode() != null){
				sb.append("ERROR CODE\t" + record.getErrorCode());
				sb.append(lineSeparator);
			}

			// If rendering the throwable fails, the trace is printed to stderr instead. The block
			// still gets its closing dashed line.
			try{

				if(record.getThrown() != null){
					sb.append(
						getThrowableString(record.getThrown()));
				}

			}catch(Exception e){

				e.printStackTrace();

			}

			sb.append("----------------------------------------");
			sb.append(lineSeparator);

		}else{

				// The error code is appended even when it is null, which prints "[null]".
				sb.append("[");
				sb.append(record.getErrorCode());
				sb.append("]");
				sb.append(record.getMessage());

				if(record.getObjectTypeName().length() != 0){
					sb.append(",TYPE:" + record.getObjectTypeName());
				}

				if(record.getId() != null){
					sb.append(",ID:" + record.getId());
				}

				if(record.getPhysicalName() != null){
					sb.append(",PNAME:" + record.getPhysicalName());
				}

				if(record.getLogicalName() != null){
					sb.append(",LNAME:" + record.getLogicalName());
				}

				if(record.getClassName() != null){
					sb.append(",CLASS:" + record.getClassName());
				}

			sb.append(lineSeparator);
		}

		return sb.toString();

	}

	/**
	 * TimeLogRecordのフォーマッタ
	 */
	protected String formatMessage(TimeLogRecord record){

		// With title "exec", target "btn", event "click" and time 12, this gives "[exec
		// time]btn/click :12 m/s ". When the event name is null, the "/click" part is omitted.
		StringBuffer sb = new StringBuffer();

		sb.append("[");
		sb.append(record.getTitle());
		sb.append(" time]");

		sb.append(record.getTargetName());

		if(record.getEventName() != null){
			sb.append("/");
			sb.append(record.getEventName());
		}

		sb.append(" :");
		sb.append(record.getTime());
		sb.append(" m/s ");
		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 * StartTranLogRecordのフォーマッタ
	*/
	protected String formatMessage(StartTranLogRecord record){

		// This block has the same shape as the rule start block, with the server sub name,
		// transaction name and revision in place of class and parameter. EndTranLogRecord closes
		// it.
		StringBuffer sb = new StringBuffer();

		sb.append(record.getTitle());
		sb.append("------------------- ");

		sb.append(lineSeparator);

		sb.append("  FRAME\t");
		sb.append(record.getFrameLName());
		sb.append(" (");
		sb.append(record.getFramePName());
		sb.append(")");

		sb.append(lineSeparator);

		sb.append("  TRANSACTION\t");
		sb.append(record.getLogicalName());
		sb.append(" (");
		sb.append(record.getPhysicalName());
		sb.append(")");

		sb.append(lineSeparator);
		sb.append("  SERVER SUB\t");
		sb.append(record.getServerSubName());

		sb.append(lineSeparator);
		sb.append("  SERVER TRAN\t");
		sb.append(record.getTransactionName());

		sb.append(lineSeparator);
		sb.append("  SERVER REV\t");
		sb.append(record.getServerSubRevision());

		sb.append(lineSeparator);
		sb.append("  TARGET\t");
		sb.append(record.getTarget());

		sb.append(lineSeparator);
		sb.append("  TIMING\t");
		sb.append(record.getTiming());

		HashVector inRecord =
			record.getInRecord();

		sb.append(lineSeparator);
		sb.append("  INPUT RECORD ( " + inRecord.size() + " )");
		writeItemRecord(inRecord,sb);

		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 * EndTranLogRecordのフォーマッタ
	 */
	protected String formatMessage(EndTranLogRecord record){

		StringBuffer sb = new StringBuffer();

		// The result, server parameter and server detail message each go on their own line before
		// the output items.
		sb.append("  RESULT\t");
		sb.append(record.getResult());
		sb.append(lineSeparator);
		sb.append("  SERVER_PARAM\t");
		sb.append(record.getServerParameter());
		sb.append(lineSeparator);
		sb.append("  SERVER_MESSAGE\t");
		sb.append(record.getServerDetailMessage());

		HashVector outRecord =
			record.getOutRecord();

		sb.append(lineSeparator);
		sb.append("  OUTPUT RECORD ( " + outRecord.size() + " )");
		writeItemRecord(outRecord,sb);

		sb.append(lineSeparator);
		sb.append("-------------------------------------------------------------------------");
		sb.append(lineSeparator);

		return sb.toString();
	}

	private void writeItemRecord(
		HashVector hv,StringBuffer sb){

		// Every element must implement both DataInterface and ItemInterface, or the casts below
		// throw ClassCastException. Each item becomes one indented line showing its logical name
		// in brackets followed by its data information.
		int size = hv.size();

		for(int i = 0 ; i < size ; i++){

			DataInterface data = (DataInterface)hv.get(i);

			sb.append(lineSeparator);
			sb.append("     ");
			sb.append(" 【");
			sb.append(data.getLogicalName());
			sb.append("】");
			sb.append(((ItemInterface)data).getDataInformation());
		}
	}

	/**
	 *  LogicLogRecordのフォーマッタ
	 */
	protected String formatMessage(LogicLogRecord record){

		StringBuffer buf = new StringBuffer();

		// The line reads date, level name, then the logic class's logical and physical names when
		// a logic class is set.
		buf.append(getSystemDate(record));
		buf.append(" ");
		buf.append(record.getLevel().getName());
		buf.append(": ");

		if(record.getLogicClass() != null){
			buf.append(record.getLogicClass().getLogicalName());
			buf.append(" (" + record.getLogicClass().getPhysicalName() + ")");
		}

		// super selects the superclass implementation. An unqualified call with this static type
		// would resolve to this same overload and recurse without end.
		String message = super.formatMessage(record);

		buf.append("\t");

		buf.append(message);
		buf.append(lineSeparator);

		if(record.getThrown() != null){
			buf.append(getThrowableString(record.getThrown()));
		}

		return buf.toString();
	}

	/**
	 * LogicExceptionLogRecordのフォーマッタ
	 * @see jp.ne.melrodex.wedge.rule.log.LogicExceptionLogRecord
	 */
	protected String formatMessage(LogicExceptionLogRecord record) {
		StringBuffer buf = new StringBuffer();
		// Unlike LogicLogRecord, the entry starts with a line break and shows the error code in
		// brackets before the message.
		buf.append(getLineSeparator());
		buf.append(getSystemDate(record));
		buf.append(" ");
		buf.append(record.getLevel().getName());
		buf.append(": [");
		buf.append(record.getErrorCode());
		buf.append("]");

		// Without a throwable, the message text comes from the error code alone.
		Object[] args = getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), 2);
		if (record.getThrown() == null) {
			buf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
		} else {
			String message = WedgeMessage.getRuleMessage(record.getThrown().getClass().getName(), args);
			// First the rule message keyed by the exception class name is tried. If that lookup
			// returns null or just the class name back, args[0] is replaced by
			// "ClassName:localizedMessage" and the error-code message is used instead. For
			// example, an IOException with message "disk" makes args[0]
			// "java.io.IOException:disk".
			if (message == null || message.equalsIgnoreCase(record.getThrown().getClass().getName())) {
				args[0] =
					new StringBuffer()
						.append(record.getThrown().getClass().getName()).append(":")
						.append(record.getThrown().getLocalizedMessage()).toString();
				message = WedgeMessage.getErrorMessage(record.getErrorCode(), args);
			}
			buf.append(message);

			buf.append(getLineSeparator()).append(getThrowableString(record.getThrown()));
		}
		buf.append(getLineSeparator());

		// This runs every time such a record is formatted, not only when it is logged first, so
		// the frame runner's error status is set as a side effect of formatting.
		if (record.getEngineManager() instanceof ClientManagerInterface) {
			((ClientManagerInterface)record.getEngineManager()).getFrameRunner().setErrorStatus(WedgeMessage.getRunClientMessage("ERROR_OCCURED"));
		}
		return buf.toString();
	}

	/**
	 * LogicErrorLogRecord用フォーマッタ
	 */
	protected String formatMessage(LogicErrorLogRecord record) {
		StringBuffer buf = new StringBuffer();
		buf.append(getLineSeparator());
		buf.append(getSystemDate(record));
		buf.append(" ");
		buf.append(record.getLevel().getName());
		buf.append(": [");
		buf.append(record.getErrorCode());
		buf.append("]");

		// The message args come from the record's return value. The message is always taken from
		// the error code, and any throwable is appended after it as a stack trace.
		Object[] args = getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), record.getReturnValue());
		buf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));

		if(record.getThrown() != null){
			buf.append(getLineSeparator() + getThrowableString(record.getThrown()));
		}

		buf.append(getLineSeparator());

		if (record.getEngineManager() instanceof ClientManagerInterface) {
			((ClientManagerInterface)record.getEngineManager()).getFrameRunner().setErrorStatus(WedgeMessage.getRunClientMessage("ERROR_OCCURED"));
		}

		return buf.toString();
	}

	protected String formatMessage(SendObjectLogRecord record){
		
		// Writes two sections, optional data and reserve, each headed by the record message.
		StringBuffer buf = new StringBuffer();
		
		buf.append(lineSeparator);

		buf.append("  ----------- ");
		buf.append(record.getMessage());
		buf.append(" / OPTIONAL DATA -----------");

		buf.append(lineSeparator);
		buf.append(record.getOptionalDataInformation());

		// The dashed closer follows the information text directly, with no line break added
		// between them.
		buf.append("  -------------------------------------------------");

		buf.append(lineSeparator);

		buf.append("  ----------- ");
		buf.append(record.getMessage());
		buf.append(" / RESERVE -----------");

		buf.append(lineSeparator);
		buf.append(record.getReserveInformation());

		buf.append("  -------------------------------------------------");

		buf.append(lineSeparator);
		
		return buf.toString();
	}
	
	/**
	 *  LogRecordの各種フォーマッタ
	 */
	public synchronized String formatMessage(LogRecord record) {

		// The two more specific logic record checks come before LogicLogRecord, so if either type
		// extends it, its own layout wins. synchronized serializes all formatting on this
		// instance, because format and every overload are reached through this method.
		if(record instanceof StartRuleLogRecord){
			return formatMessage((StartRuleLogRecord)record);
		}else if(record instanceof EndRuleLogRecord){
			return formatMessage((EndRuleLogRecord)record);
		}else if(record instanceof FrameTransLogRecord){
			return formatMessage((FrameTransLogRecord)record);
		}else if(record instanceof ClientErrorLogRecord){
			return formatMessage((ClientErrorLogRecord)record);
		}else if(record instanceof TimeLogRecord){
			return formatMessage((TimeLogRecord)record);
		} else if(record instanceof LogicExceptionLogRecord){
			return formatMessage((LogicExceptionLogRecord) record);
		} else if(record instanceof LogicErrorLogRecord){
			return formatMessage((LogicErrorLogRecord)record);
		} else if(record instanceof LogicLogRecord){
			return formatMessage((LogicLogRecord)record);
		} else if(record instanceof StartTranLogRecord){
			return formatMessage((StartTranLogRecord)record);
		} else if(record instanceof EndTranLogRecord){
			return formatMessage((EndTranLogRecord)record);
		} else if(record instanceof SendObjectLogRecord){
			return formatMessage((SendObjectLogRecord)record);
		}

		// Any record type not listed above falls back to the superclass's defaultFormat.
		return defaultFormat(record);
	}
}
