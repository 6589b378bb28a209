/*
 * Writes profiling lines to the inherited static wedgeLog's profile log. Each line is tagged with
 * the client IP, the current thread name, the subsystem and transaction names, and the JVM's free
 * and total heap. All state is static and shared by every caller. profileMode gates every
 * XM_Profile overload, and logLevel further filters only the overload that takes a Level. Each
 * overload pulls subsystem, transaction and IP from a control record and hands the text to
 * getProfileMsg, which adds the memory figures from getMemoryInofo.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.text.DecimalFormat;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;

public class XM_ServerProfile extends jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog {

	private static final String PRINT_MEMORY_FORMAT = "#,##0";

	private static DecimalFormat decimalFormat = null;

	/**
	 * Off by default, so nothing is logged until setProfileMode(true) is called.
	 */
	private static boolean profileMode = false;

	static private Level logLevel = null;

	public XM_ServerProfile(WedgeLog2 wedgeLog) {
		super(wedgeLog);
		decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);
	}

	/**
	 * Produces text shaped like |(ip)|thread|sub@tran|[ Free/TotalMemory: free/total]|  - message,
	 * with two spaces before the dash because the memory part ends in a space.
	 */
	private static String getProfileMsg(String subName, String tran, String message, String ipAddress) {
		StringBuffer buf = new StringBuffer();
		buf.append("|(");
		buf.append(ipAddress);
		buf.append(")|");
		buf.append(Thread.currentThread().getName());
		buf.append("|");
		buf.append(subName);
		buf.append("@");
		buf.append(tran);
		buf.append(getMemoryInofo());
		buf.append(" - ");
		buf.append(message);
		return buf.toString();
	}

	public static void XM_Profile(String subName, String tran, String message, String ipAddress) {

        // Checked first so that no string or memory lookup is done while profiling is off.
        if(!profileMode) return;

        wedgeLog.profileLog(getProfileMsg(subName, tran, message, ipAddress));
	}

	public static void XM_Profile(ControlRecord controlRecord, String message) {
	    
        if(!profileMode) return;

        wedgeLog.profileLog(getProfileMsg(controlRecord.getServerSubName(), controlRecord.getServerTran(), message, controlRecord.getIpAddress_G()));

	}

	public static void XM_Profile(XM_ServerControlData serverControlData, String message) {

        if(!profileMode) return;

        wedgeLog.profileLog(getProfileMsg(serverControlData.getControlRecord().getServerSubName(), serverControlData.getControlRecord().getServerTran(), message, serverControlData.getControlRecord().getIpAddress_G()));

	}

	public static void XM_Profile(XM_ServerControlData serverControlData, AbstractServerExecuter ruleExecuter, String message) {

        if(!profileMode) return;

        StringBuffer buf = new StringBuffer();
		buf.append(message);
		buf.append(" ");

		// Rule executers are named by their rule's physical name and any other executer by its own
		// physical name, appended as ClassName-PhysicalName after the message.
		if(ruleExecuter instanceof ServerRuleExecuter) {
	        buf.append(ruleExecuter.getXM_ClassName() + "-" +((ServerRuleExecuter)ruleExecuter).getRule().getPhysicalName());
		} else {
	        buf.append(ruleExecuter.getXM_ClassName() + "-" +ruleExecuter.getXM_PhysicalName());
		}

        wedgeLog.profileLog(getProfileMsg(serverControlData.getControlRecord().getServerSubName(), serverControlData.getControlRecord().getServerTran(), buf.toString(), serverControlData.getControlRecord().getIpAddress_G()));

	}

	/**
	 * Reads the Runtime heap figures at call time and formats them with #,##0, so 1234567 bytes
	 * prints as 1,234,567 where the default locale groups with commas.
	 */
	private static String getMemoryInofo() {

		Runtime runtime = Runtime.getRuntime();

		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();

		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);
		}

		StringBuffer sbuff = new StringBuffer();
		sbuff.append("|[ Free/TotalMemory: ");
		sbuff.append(decimalFormat.format(freeMemory));
		sbuff.append("/");
		sbuff.append(decimalFormat.format(totalMemory));
		sbuff.append("]| ");

		return sbuff.toString();

	}

	

	public static void XM_Profile(XM_ServerControlData serverControlData, AbstractServerExecuter ruleExecuter, String message,
			Level level) {

        if(!profileMode) return;

		// Level filtering applies only when both the call's level and the configured logLevel are
		// set; if either is null the line is logged whenever profileMode is on.
		if (level != null && logLevel != null) {
			int marginLevel = logLevel.intValue();
			// A message is dropped when it ranks below the configured level or when the configured
			// level is OFF; with logLevel INFO (800), FINE (500) is dropped and WARNING (900) is
			// logged.
			if (level.intValue() < marginLevel || marginLevel == Level.OFF.intValue()) {
				return;
			}
		}

		StringBuffer buf = new StringBuffer();
		buf.append(message);
		buf.append(" ");

		if (ruleExecuter instanceof ServerRuleExecuter) {
			buf.append(ruleExecuter.getXM_ClassName() + "-" + ((ServerRuleExecuter) ruleExecuter).getRule().getPhysicalName());
		} else {
			buf.append(ruleExecuter.getXM_ClassName() + "-" + ruleExecuter.getXM_PhysicalName());
		}

		wedgeLog.profileLog(getProfileMsg(serverControlData.getControlRecord().getServerSubName(), serverControlData.getControlRecord()
				.getServerTran(), buf.toString(), serverControlData.getControlRecord().getIpAddress_G()));

	}

	public static boolean isProfileMode() {
		return profileMode;
	}

	public static void setProfileMode(boolean profileMode) {
		XM_ServerProfile.profileMode = profileMode;
	}

	public static Level getLogLevel() {
		return logLevel;
	}

	/**
	 * Passing null turns off level filtering in the Level overload.
	 */
	public static void setLogLevel(Level logLevel) {
		XM_ServerProfile.logLevel = logLevel;
	}

}
