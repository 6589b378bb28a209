/*
 * Writes a server transaction's trace block when control data 14 is "ON". The start overload
 * records the header and the input record, and the end overload also adds the result and the
 * output record. Each call opens a PipedWriter, hands the connected PipedReader to
 * wedgeLog.severSubTraceLogAsync before writing, and then closes the writer so the reader sees end
 * of stream.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.io.PipedReader;
import java.io.PipedWriter;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.executer.ServerTranExecuter;

public class XM_ServerTraceLog extends jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog {
	
	public XM_ServerTraceLog(WedgeLog2 wedgeLog) {
		super(wedgeLog);	
	}
	
	public static void XM_traceIOLog(ServerTranExecuter server, String[] extMsgArg) throws Exception {
		// control data 14 is the trace log switch
		if(server.getXM_ServerControlData().getControlData(14) == null) return;
		// Null is checked first so this equals cannot throw; any value other than "ON" skips
		// tracing.
		if(!server.getXM_ServerControlData().getControlData(14).equals("ON")) return;
		
		PipedWriter writer = null;
		
		try {
			writer = new PipedWriter();
			// A PipedWriter blocks while the pipe's small buffer is full until the reader side
			// drains it, so the reader handed over here must be read on another thread.
			PipedReader reader = new PipedReader(writer);
			wedgeLog.severSubTraceLogAsync(server.getControlRecord(), reader);
	
			String[] msgArg = {
				server.getXM_Label() + "(" +server.getXM_PhysicalName() + ")",
				getMsg(extMsgArg)
			};		
	
			writer.write(WedgeMessage.getRunServerMessage("STRL_TRAN_START", msgArg));
			
			XM_DataRecordToTraceStr(server.getInputTranRecord(), writer, "Input");

			writer.write(newLine + "----------------------------------------------------------------------------" + newLine);
		} finally {
			// Closing in finally marks end of stream for the asynchronous reader even when a write
			// throws.
			if(writer != null) writer.close();
		}	
	}
	
	public static void XM_traceIOLog(ServerTranExecuter server, String result, String[] extMsgArg) throws Exception {

		if(server.getXM_ServerControlData().getControlData(14) == null) return;
		if(!server.getXM_ServerControlData().getControlData(14).equals("ON")) return;
		
		PipedWriter writer = null;

		try {
			writer = new PipedWriter();
			PipedReader reader = new PipedReader(writer);
			wedgeLog.severSubTraceLogAsync(server.getControlRecord(), reader);
	
			String[] msgArg = {
				server.getXM_Label() + "(" +server.getXM_PhysicalName() + ")",
				getMsg(extMsgArg),
				result
			};	
	
			writer.write(WedgeMessage.getRunServerMessage("STRL_TRAN_END", msgArg));
	
			XM_DataRecordToTraceStr(server.getInputTranRecord(), writer, "Input");
			XM_DataRecordToTraceStr(server.getOutputTranRecord(), writer, "Output");

			writer.write(newLine + "----------------------------------------------------------------------------" + newLine);
		} finally {
			if(writer != null) writer.close();
		}
	}
		
}
