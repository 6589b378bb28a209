/*
 * Holds the export settings the RTE tasks read (output directory, two JAR names and a character
 * set) on a lazily created singleton, and offers static helpers for messages and tasks. createTask
 * maps a type name to a task object; each addAll...Task method lists the resources of one kind and
 * appends one task per resource, named by its physical name, to the caller's Vector. CAMC, SAMC,
 * HAMC and SMC lists come from ImpExpLibrary, while HREG and the two PMC kinds are read through a
 * header list transaction in headers.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.GetHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.html.Htmls;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Desktops;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Users;
import jp.ne.melrodex.wedge.tool12.util.rte.task.CamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.HamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.HregExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;
import jp.ne.melrodex.wedge.tool12.util.rte.task.PmcDesktopExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.PmcUserExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.SamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.SmcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.VersionExportRte;

/**
 * RTE コンパイラの設定 (出力先、JAR 名、文字コード) と、タスクの作成、メッセージ (RteCompiler)。
 */
public class RTEPolicy {

	/**
	 * Created on the first getInstance call; the method is synchronized so concurrent first calls
	 * still produce a single instance.
	 */
	private static RTEPolicy instance = null;

	/**
	 * Defaults are an empty directory path, camc.jar, pmc_desktop.jar and UTF-8; the setters
	 * replace them without any check.
	 */
	private String exportDirPath = "";
	private String camcJarFileName = "camc.jar";
	private String pmcDesktopJarFileName = "pmc_desktop.jar";
	private String charSet = "UTF-8";

	private RTEPolicy() {
	}

	public static synchronized RTEPolicy getInstance() {
		if (instance == null) {
			instance = new RTEPolicy();
		}
		return instance;
	}

	/**
	 * Both getText overloads look keys up in WedgeMessage's RTE compiler messages; the second also
	 * passes args.
	 */
	public static String getText(String key) {
		return WedgeMessage.getRteCompilerMessage(key);
	}

	public static String getText(String key, Object[] args) {
		return WedgeMessage.getRteCompilerMessage(key, args);
	}

	/**
	 * 種類と名前からタスクを作ります。
	 * @param type CAMC, SAMC, HAMC, SMC, HREG, PMC_DESKTOP, PMC_USER, VERSION
	 * @param name リソース名
	 * @return タスク (知らない種類は null)
	 */
	public static IRteTask createTask(String type, String name) {
		// Type names are matched exactly and case-sensitively, so "camc" falls through to null,
		// and a null type throws NullPointerException at this first equals.
		if (type.equals("CAMC")) {
			return new CamcExportRte(name);
		} else if (type.equals("SAMC")) {
			return new SamcExportRte(name);
		} else if (type.equals("HAMC")) {
			return new HamcExportRte(name);
		} else if (type.equals("SMC")) {
			return new SmcExportRte(name);
		} else if (type.equals("HREG")) {
			return new HregExportRte(name);
		} else if (type.equals("PMC_DESKTOP")) {
			return new PmcDesktopExportRte(name);
		} else if (type.equals("PMC_USER")) {
			return new PmcUserExportRte(name);
		} else if (type.equals("VERSION")) {
			return new VersionExportRte(name);
		}
		return null;
	}

	public static void addAllCamcTask(Vector tasks) throws Exception {
		// Tasks are added in the order the library returns the CAMC list; failures from the
		// listing reach the caller through throws Exception.
		addAll(tasks, "CAMC", ImpExpLibrary.Camc.getCamcs().listIterator());
	}

	public static void addAllSamcTask(Vector tasks) throws Exception {
		// The SAMC, HAMC and SMC listings each get "%" as their argument, unlike the CAMC one.
		addAll(tasks, "SAMC", ImpExpLibrary.Samc.getSamcs("%").listIterator());
	}

	public static void addAllHamcTask(Vector tasks) throws Exception {
		addAll(tasks, "HAMC", ImpExpLibrary.Hamc.getHamcs("%").listIterator());
	}

	public static void addAllSmcTask(Vector tasks) throws Exception {
		addAll(tasks, "SMC", ImpExpLibrary.SmcLib.getSmcs("%").listIterator());
	}

	public static void addAllHregTask(Vector tasks) throws Exception {
		// HTML headers come from the SELECT_TREE transaction on HTML, read as CS_HTML_H rows into
		// an Htmls list.
		addAll(tasks, "HREG", headers("HTML", "SELECT_TREE", "CS_HTML_H", Htmls.class).listIterator());
	}

	public static void addAllPmcDesktopTask(Vector tasks) throws Exception {
		// Both PMC kinds use the SELECT_PMC transaction on PMC and differ only in the record read
		// and the list class.
		addAll(tasks, "PMC_DESKTOP", headers("PMC", "SELECT_PMC", "PMC_DESKTOP_MENUBAR_TREE", Desktops.class).listIterator());
	}

	public static void addAllPmcUserTask(Vector tasks) throws Exception {
		addAll(tasks, "PMC_USER", headers("PMC", "SELECT_PMC", "PMC_USER", Users.class).listIterator());
	}

	private static void addAll(Vector tasks, String type, ListIterator i) {
		// Each task is named by the element's physical name value; every type passed here is one
		// createTask knows, so no null task is added.
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			tasks.add(createTask(type, e.getPhysicalName().getValue()));
		}
	}

	/** The rows of RECORD that the console's list transaction SERVER#TRAN reads, in a LIST. */
	private static ListElement headers(String server, String tran, String record, Class list) {
		// The list is built from its class, so the class passed in must produce a ListElement or
		// this cast fails.
		ListElement headers = (ListElement) ElementBuilder.getInstance().createElement(list);
		GetHeaderLists get = new GetHeaderLists(server, tran);
		get.setList(record, headers);
		// action fills headers in place, so the returned list holds whatever rows the transaction
		// read.
		get.action(null);
		return headers;
	}

	/**
	 * These settings are instance fields, unlike the static task helpers, so they are read and
	 * changed through getInstance.
	 */
	public String getExportDirPath() {
		return exportDirPath;
	}

	public void setExportDirPath(String exportDirPath) {
		this.exportDirPath = exportDirPath;
	}

	public String getCamcJarFileName() {
		return camcJarFileName;
	}

	public void setCamcJarFileName(String camcJarFileName) {
		this.camcJarFileName = camcJarFileName;
	}

	public String getPmcDesktopJarFileName() {
		return pmcDesktopJarFileName;
	}

	public void setPmcDesktopJarFileName(String pmcDesktopJarFileName) {
		this.pmcDesktopJarFileName = pmcDesktopJarFileName;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}
}
