/*
 * Loads another frame's repository definition and builds its objects into an existing client
 * manager rather than into a new frame. It gets or creates the Manager for frameName, reads the
 * repository through FrameExecuter.loadRepository, and passes the reader to Creater.importFrame.
 * It then clears the objects held by that helper manager. Timings go to FrameExecuter's shared
 * profile writer as an importframe element, and that writer is never closed here.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.io.BufferedReader;
import java.io.PrintWriter;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.engine.Creater;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public final class FrameImporter implements ExecutionConstant {

	// Returns 1 on success, 2 on failure.
	public static int execute(FrameRunnerInterface frameRunner, ClientManagerInterface clientManager, String frameName) {
		BufferedReader reader = null;
		final PrintWriter writer = FrameExecuter.getDebugWriter();

		try {

			if(writer != null){
				writer.println("<importframe name=\"" + frameName + "\" ");
				writer.println(" start-timemills=\"" + System.currentTimeMillis() + "\" >");
			}

			if (clientManager.getFrame() == null) {
				new RuntimeException("\u5143\u753b\u9762\u304c\u4f5c\u6210\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3067\u3057\u305f");
			}
			// The helper manager is only a carrier for loading; it stays registered even if the
			// load fails.
			Manager manager = Managers.getInstance().getManager(frameName);
			if (manager == null) {
				manager = Managers.getInstance().addManager(frameName);
			}

			if (writer != null)
				writer.println("<repository-read start-timemills=\"" + System.currentTimeMillis() + "\">");

			// The frame name doubles as the repository name, and loadRepository throws on failure,
			// which the catch turns into 2.
			reader = FrameExecuter.loadRepository(frameRunner, frameName, frameName, manager, Managers.getInstance());

			if (reader == null)
				return (2);

			if (writer != null) {
				writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");
				writer.println("</repository-read>");
			}

			if (writer != null)
				writer.println("<object-create start-timemills=\"" + System.currentTimeMillis() + "\">");

			// clientManager must actually be a Manager; otherwise the cast throws and the call
			// returns 2.
			Creater.importFrame((Manager) clientManager, null, reader);
			Manager.clearObjectWhenFrameImported(manager);

			if (writer != null) {
				writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");

				writer.print("<object-size ");
				// Sizes come from clientManager, the import target, not from the helper manager.
				writer.print(" item=\"" + clientManager.getItems().size() + "\"");
				writer.print(" logic-class=\"" + clientManager.getBusinessRules().size() + "\"");
				writer.print(" component=\"" + clientManager.getComponents().size() + "\"");
				writer.print(" transaction=\"" + clientManager.getTransactions().size() + "\"");
				writer.println(" />");
				writer.println("</object-create>");
			}
			return (1);
		} catch (Throwable e) {
			Managers.getLog().writeThrowableError(e, new Object[] { frameName });
			return (2);
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception ex) {
			}

			// The closing element is written even on failure, so the profile still records when
			// the import ended.
			if(writer != null){
				writer.println("<end timemills=\"" + System.currentTimeMillis() + "\" />");
				writer.println("</importframe>");
			}

		}
	}
}
