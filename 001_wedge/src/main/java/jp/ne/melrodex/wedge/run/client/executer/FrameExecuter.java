/*
 * Opens a named frame and returns 1, 2 or 4. If the frame's Manager already holds a frame, that
 * frame is reused. Otherwise the repository reader is loaded through the frame transaction,
 * Creater builds the frame's objects, onLoad runs and the frame is registered with
 * AbstractFrameRunner. A static PrintWriter, shared with FrameImporter, records XML profile
 * timings. execute opens it when profiling is on, and its finally block closes and clears it.
 * loadRepository marks the frame name as now loading for the duration of the load, and execute
 * checks that mark.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.control.log.TimeLogRecord;
import jp.ne.melrodex.wedge.run.client.engine.Creater;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.main.AbstractFrameRunner;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.repository.ControlRecord;

public final class FrameExecuter implements ExecutionConstant {

	/**
	 * Profile writer shared by every execute call and by FrameImporter; null means no profiling
	 * output.
	 */
	private static PrintWriter writer = null;
	public static void setDebugWriter(PrintWriter writer) {
		FrameExecuter.writer = writer;
	}

	public static PrintWriter getDebugWriter() {
		return FrameExecuter.writer;
	}


	/**
	 * Uses the frame name as the repository name as well.
	 */
	public static int execute(FrameRunnerInterface frameRunner, String frameName, HashVector parentInRecord, HashVector parentOutRecord, FrameInterface parentFrame) {
		return execute(frameRunner, frameName, frameName, parentInRecord, parentOutRecord, parentFrame);
	}

	// Return codes: 1 = success, 2 = failed, 4 = canceled.
	public static int execute(
		FrameRunnerInterface frameRunner,
		String frameName,
		String repositoryName,
		HashVector parentInRecord,
		HashVector parentOutRecord,
		FrameInterface parentFrame) {
		boolean isPrint = false;
		Manager manager = null;
		FrameInterface frame = null;
		BufferedReader reader = null;
		int rtValue = 1;
		boolean isLoadingRepository = false;
		final long st = System.currentTimeMillis();

		boolean isReturnOnLoad = RunClientConf.getInstance().isFrameShowReturnOnLoad();
		isPrint = Managers.IS_DETAIL_DEBUG;


		// Opens a file only when no writer is set yet, e.g. ./PROFILE-Main.xml for frame "Main" in
		// the working directory. If opening fails, the stack trace is printed and profiling is
		// skipped for this call.
		if((RunClientConf.getInstance().isProfile()) && (writer == null)){
			try{
				final File f = new File("./PROFILE-" + frameName + ".xml");
				final OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
				writer = new PrintWriter(new BufferedWriter(osw));
				writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				writer.println("<?xml-stylesheet type=\"text/xsl\" href=\"http://www.wedge-vendor.example/developers/xml/runclient-profiler.xsl\"?>");
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

		if (writer != null) {
			writer.print("<showframe name=\"" + frameName + "\" ");
			writer.println(" start-timemills=\"" + System.currentTimeMillis() + "\" >");
		}

		try {
			manager = Managers.getInstance().getManager(frameName);
			Managers managers = Managers.getInstance();
			if (frameRunner != null)
				frameRunner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The name set by loadRepository is still present here only if a load of this same
			// frame is in progress, so a re-entrant open is refused with 2. The empty name is
			// exempt because loadRepository resets the mark to "".
			if (managers.getNowLoadFrameName().equals(frameName) && frameName.equals("") == false) {
				Managers.getLog().writeError("SHE0005", new Object[] { frameName }, 5, null);
				return (2);
			}
			if (manager == null) {
				manager = managers.addManager(frameName);
				manager.setRepositoryName(repositoryName);
			}
			frame = manager.getFrame();

			manager.setParentInRecord(parentInRecord);
			manager.setParentOutRecord(parentOutRecord);
			manager.setParentFrame(parentFrame);
			// Copies the detail-debug flag into the frame transaction so it follows the same debug
			// setting.
			manager.getFrameTransaction().isPrint = isPrint;

			final String[] arguments = { manager.getProgramName()};
			boolean isExists = false;
			if (frame != null)
				isExists = true;
			// A frame already built for this manager is not recreated. It is brought to front if
			// visible, or re-added if its close operation is 1; otherwise the attempt is only
			// logged. Each case returns 1, and the finally block still runs.
			if (isExists) {
				if (frame.isVisible()) {
					Managers.getLog().writeError("SHE0006", arguments, 5, null);
					frame.toFront();
					return (rtValue);
				} else if (manager.getFrameCloseOperation() == 1) {
					AbstractFrameRunner.addFrame(frame);
					return (rtValue);
				} else {
					Managers.getLog().writeError("SHE0005", new Object[] { frameName }, 5, null);
					return (rtValue);
				}
			}
			if (writer != null) {
				writer.println("<repository-read start-timemills=\"" + System.currentTimeMillis() + "\">");
			}
			// Marks the loading phase so the catch block knows whether to discard the manager.
			isLoadingRepository = true;
			reader = loadRepository(frameRunner, frameName, repositoryName, manager, managers);
			isLoadingRepository = false;

			if (reader == null)
				return (2);
			if (writer != null) {
				writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");
				writer.println("</repository-read>");
			}
			String message = WedgeMessage.getRunClientMessage("NOW_FRAME_CREATE", arguments);
			managers.setDesktopMessage(message);


			if (writer != null)
				writer.println("<object-create start-timemills=\"" + System.currentTimeMillis() + "\">");

			Creater.createFrame(frameName, manager, parentFrame, reader);
			
			if (writer != null) {
				writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");
				writer.print("<object-size ");
				writer.print(" item=\"" + manager.getItems().size() + "\"");
				writer.print(" logic-class=\"" + manager.getBusinessRules().size() + "\"");
				writer.print(" component=\"" + manager.getComponents().size() + "\"");
				writer.print(" transaction=\"" + manager.getTransactions().size() + "\"");
				writer.println(" />");
				writer.println("</object-create>");
			}

			frame = manager.getFrame();


			// If Creater produced no frame, onLoad is skipped, rtValue stays 1 and nothing is
			// registered.
			if (frame != null) {
				// When isCompiled() is true and trace is off, the frame is dropped after logging
				// REE0015, and the call still returns 1.
				if (manager.isCompiled()) {
					if (!managers.isTrace()) {
						Managers.getLog().writeError("REE0015", arguments, 5, null);
						manager.setFrame(null);
						message = WedgeMessage.getRunClientMessage("ERROR_NOT_CONPILED", arguments);
						managers.setDesktopMessage(message);
						return (rtValue);
					}
					frame.setFrameTitle(manager.getFrametitle());
				} else {
					frame.setFrameTitle(manager.getFrametitle());
				}
				message = WedgeMessage.getRunClientMessage("NOW_FRAME_INIT", arguments);
				managers.setDesktopMessage(message);

				if (writer != null)
					writer.println("<load start-timemills=\"" + System.currentTimeMillis() + "\">");

				rtValue = manager.onLoad();
				
				if (writer != null) {
					writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");
					writer.println("</load>");
				}

				// Re-read because onLoad may have replaced or cleared the manager's frame.
				frame = manager.getFrame();
			}
			// On 2 the manager is fully torn down and removed, so the next open starts from
			// scratch. On 4 its objects are kept when the close operation is 1, matching the reuse
			// path for hidden frames above.
			if (rtValue == 2) {
				message = WedgeMessage.getRunClientMessage("ERROR_SHOW_FRAME", arguments);
				managers.setDesktopMessage(message);
				Manager.clearObjectWhenFrameClosed(manager);
				manager.terminate();
				managers.removeManager(manager.getProgramName());
				manager = null;
			} else if (rtValue == 4) {
				message = WedgeMessage.getRunClientMessage("CANCEL_SHOW_FRAME", arguments);
				managers.setDesktopMessage(message);
				if (manager.getFrameCloseOperation() != 1) {
					Manager.clearObjectWhenFrameClosed(manager);
				}
			} else {
				if (frame != null) {
					AbstractFrameRunner.addFrame(frame);
				}
			}
			// Without this setting, callers always see 1 on this path. For example, if onLoad
			// returns 4, the caller still gets 1.
			if (isReturnOnLoad == true) {
				return (rtValue);
			}
			return 1;

		} catch (Throwable e) {
			Managers.getLog().writeThrowableError(e, new Object[] { frameName });
			if (isLoadingRepository && manager != null) {
				Managers.getInstance().removeManager(manager.getProgramName());
				manager = null;
			}
			return (2);
		} finally {

			// Runs after every return, including the early ones, and may receive a manager already
			// set to null above.
			Manager.clearRepositoryWhenFrameCreated(manager);
			if (manager != null) {
				manager.requestFocusToNext();
				manager.clearNextFocusItem();
			}

			// Logs total elapsed time since entry as a FINE "FrameShow" record.
			final TimeLogRecord profilelog = new TimeLogRecord(Level.FINE, "FrameShow", System.currentTimeMillis() - st);
			profilelog.setTargetName(frameName);
			Managers.getLog().write(profilelog);

			if (frameRunner != null)
				frameRunner.setCursor(null);

			if (writer != null && frame != null) {
				writer.println("<frame revision=\"" + frame.getRevision() + "\" />");
			}

			frame = null;
			manager = null;
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
			}
			if (isPrint) {
				System.out.println("UsedMemory:" + NumberFormat.getInstance().format(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
			}

			// Closing and nulling the shared writer makes one profiled open produce one file. The
			// next profiled call opens a new file, and a writer installed via setDebugWriter is
			// also closed here.
			if (writer != null) {
				writer.print("<memory ");
				writer.print(" total=\"" + Runtime.getRuntime().totalMemory() + "\"");
				writer.println(" free=\"" + Runtime.getRuntime().freeMemory() + "\" />");

				writer.println("</showframe>");
				writer.flush();
				writer.close();
				System.out.println("[Information]profile write.");
				writer = null;
			}
		}
	}

	/**
	 * Returns the frame transaction's existing reader if it has one. Otherwise it runs the
	 * transaction for repositoryName. A result other than "1", or a null reader, terminates the
	 * manager and throws REE0014. The arguments are repository name, repository mode, and the
	 * control record's detail message, or null if there is no record.
	 */
	public static BufferedReader loadRepository(
		FrameRunnerInterface frameRunner,
		String frameName,
		String repositoryName,
		Manager manager,
		Managers managers)
		throws Exception {
		try {
			// This is the mark that execute checks to refuse a second open of the same frame while
			// this load runs.
			managers.setNowLoadFrameName(frameName);

			BufferedReader reader = manager.getFrameTransaction().getReader();
			final String[] arguments = new String[3];
			arguments[0] = repositoryName;
			arguments[1] = RunClientConf.getInstance().getRepositoryMode();

			if (reader == null) {

				final String message = WedgeMessage.getRunClientMessage("NOW_LOAD_REPOSITORY", arguments);
				managers.setDesktopMessage(message);

				manager.getFrameTransaction().setFrameName(repositoryName);

				String trsName = manager.getFrameTransaction().executeTransaction();
				reader = manager.getFrameTransaction().getReader();
				// "1" is the success result of the transaction
				if (!trsName.equals("1") || reader == null) {
					final ControlRecord record = manager.getFrameTransaction().getControlRecord();
					if (record != null) {
						arguments[2] = record.getDetailMessage();
					}
					manager.terminate();
					trsName = null;
					System.gc();
					throw new ErrorCodeException("REE0014", arguments);
				}
			}
			// The desktop message is cleared only on success; a failure leaves the last message
			// set.
			managers.setDesktopMessage("");
			return reader;
		} finally {
			// Always reset, even when the transaction throws, so a failed load does not block
			// later opens of the frame.
			if (managers != null)
				managers.setNowLoadFrameName("");
		}
	}

}
