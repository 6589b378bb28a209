/*
 * Exports stored definition records from a database into a tree of HTML or XML files, plus an
 * index page that links to one list page per category. Arguments of the form name=value set the
 * connection and output options, and construction validates them, connects, and copies the image
 * and stylesheet assets. exportAll walks the categories in a fixed order. Each export call puts
 * its request into the shared param map, gets XML from CreateXmlData, and writes the file. The
 * record ids in that XML drive the nested detail exports. Registered listeners get one publish
 * call per written file and a tearDown call when the run ends.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Holds the connection settings, the output options and one shared request map. Every export call
 * overwrites the request keys in that map, so the calls must run one after another on a single
 * instance.
 */
public class ExportFile implements DyndocConstants{
	protected DataBaseUtillity db = new DataBaseUtillity();
	protected String dbType = "";
	protected String driverName = "";
	protected String dbUrl = "";
	protected String dbUser = "";
	protected String dbPass = "";
	/**
	 * Selects which categories exportAll writes: "0", "1", "2" and "3" each enable a different
	 * set, and the default is "1".
	 */
	protected String product = "1";
	/**
	 * The value "xml" writes raw XML, "xml2" writes raw XML and notifies an added
	 * MSXmlFileExporter, and any other value writes XSLT-transformed HTML.
	 */
	protected String contentType ="html";
	protected String javadocPath = "http://www.vendor.example/developer/docs/javadoc/";
	protected String javadocUserPath = "../../javadoc/";
	/**
	 * Filter of physical frame names for the Java client export, with each name stored as both key
	 * and value; while it is empty, every frame is exported.
	 */
	protected Hashtable camc = new Hashtable();
	/**
	 * Filter of physical names for the server sub export, used the same way as camc.
	 */
	protected Hashtable samc = new Hashtable();
	
	/**
	 * Set by dbConnect and passed to CreateXmlData.getXmlResult for every generated file.
	 */
	private Connection connection;
	String basePath="./";
	String exportPath="./";
	/**
	 * Request parameters read by each new CreateXmlData: initialize fills the fixed keys, export
	 * overwrites data_type, select_type, id and href, and the category methods add frame_* or
	 * ssub_* keys for child exports.
	 */
	HashMap param = new HashMap();
	protected Logger logger;
	/**
	 * Created on the first addExportFileListener call; tearDown sets it back to null.
	 */
	ArrayList fileListener;
	
	/**
	 * Stays null until startIndexHtmlWriter runs, so each category method checks it before
	 * appending its link.
	 */
	PrintWriter indexWriter ;
	/**
	 * Set when the instance is created and printed as the export start time in the index footer.
	 */
	java.util.Date date = new java.util.Date();
	
	/**
	 * Entry point: it echoes the arguments and builds the exporter, which already connects. It
	 * then sends log output to one console handler at FINER and turns parent handlers off so
	 * messages do not print twice. Finally it runs the export and prints the elapsed milliseconds
	 * with grouping separators.
	 */
	public static void main(String[] args) { 
		for (int i = 0; i < args.length; i++) {
			System.out.println(args[i]);
		}
		
		long start = System.currentTimeMillis();
		
		ExportFile export = new ExportFile(args);
		ConsoleHandler handler = new ConsoleHandler();
		handler.setLevel(Level.FINER);
		handler.setFormatter(new DefaultLogFormatter());
		
		export.getLogger().addHandler(handler);
		export.getLogger().setUseParentHandlers(false);
		export.exportAll();
		// exportAll has already disconnected in tearDown, and db is null by then, so this call
		// does nothing.
		export.dbDisConnect();
		
		long time = System.currentTimeMillis() - start;
		DecimalFormat df = new DecimalFormat();
		System.out.println("time:" + df.format(time));
	}
	
	/**
	 * Splits each argument at its first "=". An argument with no "=" or with "=" first is ignored,
	 * and so is an unknown name. Names match case-insensitively, and a repeated name overwrites
	 * the earlier value, except camc and samc, which add to their sets.
	 */
	public ExportFile(String[] args) {
		logger = Logger.getAnonymousLogger();
		logger.setLevel(Level.ALL);
		for (int i = 0; i < args.length; i++) {
			int index = args[i].indexOf("=");
			if (index > 0) {
				String name = args[i].substring(0,index);
				String value = args[i].substring(index + 1,args[i].length());
				if (name.equalsIgnoreCase("driver")) {
					driverName = value;
					// The driver class name is matched by case-sensitive substring, and the first
					// match wins: "org.postgresql.Driver" gives "pgsql". A driver that matches
					// none leaves dbType empty, and initialize then rejects it.
					if (value.indexOf("oracle") >= 0) {
						dbType = "ora";
					} else if (value.indexOf("postgresql") >= 0) {
						dbType = "pgsql";
					} else if (value.indexOf("db2") >= 0) {
						dbType = "db2";
					} else if (value.indexOf("hsqldb") >= 0) {
						dbType = "hsql";
					}
				} else if (name.equalsIgnoreCase("db_url")) {
					dbUrl = value;
				} else if (name.equalsIgnoreCase("db_user")) {
					dbUser = value;
				} else if (name.equalsIgnoreCase("db_pass")) {
					dbPass = value;
				} else if (name.equalsIgnoreCase("content")) {
					// An empty value such as "content=" keeps the default instead of clearing it.
					if (value != null && value.length() > 0) {
						contentType = value;
					}
				} else if (name.equalsIgnoreCase("product")) {
					if (value != null && value.length() > 0) {
						product = value;
					}
				} else if (name.equalsIgnoreCase("dir_base")) {
					basePath = value;
				} else if (name.equalsIgnoreCase("dir_export")) {
					exportPath = value;
				} else if (name.equalsIgnoreCase("dir_javadoc")) {
					javadocPath = value;
				} else if (name.equalsIgnoreCase("dir_javadoc_user")) {
					javadocUserPath = value;
				} else if (name.equalsIgnoreCase("camc")) {
					if (value != null && value.length() != 0) {
						camc.put(value,value);
					}
				} else if (name.equalsIgnoreCase("samc")) {
					if (value != null && value.length() != 0) {
						samc.put(value,value);
					}
				}
			}
		}
		// Runs last so that every argument is known. A missing driver or URL therefore fails
		// construction, and a successful construction leaves the database connected.
		initialize();
	}
	
	/**
	 * Checks the required settings, fills the fixed request keys and normalizes both directories
	 * to absolute, slash-separated paths that end in "/". It then connects and copies the assets.
	 * It throws RuntimeException on any missing setting, an unloadable driver or a failed
	 * connection.
	 */
	public void initialize() {
		if (driverName == null || driverName.length() == 0) {
			throw new RuntimeException("No DriverName. Please set the name of driver as a parameter.");
		}
		if (dbUrl == null || dbUrl.length() == 0) {
			throw new RuntimeException("No DataBaseURL. Please set the name of dbUrl as a parameter.");
		}
		if (dbType == null || dbType.length() == 0) {
			throw new RuntimeException("Unknown DataType. Please set up driver which can be used."
							+ " driver=[" + driverName + "]");
		}
		
		param.put("dbtype", dbType);
		param.put("driver",driverName);
		param.put("connectinfo", dbUrl);
		param.put("username",dbUser);
		param.put("password",dbPass);
		param.put("prodtype",product);
		param.put("servletalias","servlet");
		param.put("servlet","servlet/jp.ne.melrodex.wedge.dyndoc.CreateXml");
		param.put("sql_path","sql/");
		// Only "xml" gets the stylesheet path one directory up; "html" and "xml2" both get "xsl/".
		if (!contentType.equalsIgnoreCase("xml")) {
			param.put("xsl_path","xsl/");
		} else {
			param.put("xsl_path","../xsl/");
		}
		param.put("charsetoff","0");
		param.put("content_type",contentType);
		param.put("image_path","../image/");
		param.put("css","../css/std.css");
		param.put("javadoc_path", javadocPath);
		param.put("javadoc_user_path", javadocUserPath);
		
		param.put("show_type","file");
		param.put("webcontext","../");
		// Example: with the working directory "/work", the value "." becomes "/work/.", and
		// dropping the trailing dot gives "/work/". The value "out" becomes "/work/out" and then
		// "/work/out/"; backslashes become forward slashes first.
		basePath = new File(basePath).getAbsolutePath();
		basePath = basePath.replaceAll("\\\\","/");
		if (basePath.endsWith(".")) {
			basePath = basePath.substring(0,basePath.length()-1);
		}
		if (!basePath.endsWith("/") && !basePath.endsWith("\\")) {
			basePath = basePath + "/";
		}
		
		param.put("base_path",basePath);
		exportPath = new File(exportPath).getAbsolutePath();
		exportPath = exportPath.replaceAll("\\\\","/");
		if (exportPath.endsWith(".")) {
			exportPath = exportPath.substring(0,exportPath.length()-1);
		}
		if (!exportPath.endsWith("/") && !exportPath.endsWith("\\")) {
			exportPath = exportPath + "/";
		}
		
		// From here basePath is the URL-encoded form, for example "C:/my docs/" stays "C:/my
		// docs/" after the separators and spaces are restored, while other characters stay
		// percent-encoded. Only base_uri_path gets this form; the comparison with exportPath
		// and the copy sources below use the plain path.
		String plainBasePath = basePath;
		try {
			basePath = URLEncoder.encode(basePath, "UTF8");
			basePath = basePath.replaceAll("%2F","/");
			basePath = basePath.replaceAll("%3A",":");
			basePath = basePath.replaceAll("%5C","/");
			basePath = basePath.replaceAll("\\+"," ");
		}catch( Exception ignored){
		}
		
		param.put("base_uri_path",basePath);
		// Connects before the asset copy, so a connection failure stops the run before any file is
		// written.
		dbConnect(); 
		// The paths are compared case-insensitively. The copies supply the files behind the
		// "../image/" and "../css/std.css" values set above. A missing image directory throws, but
		// a missing std.css is only printed.
		if (!plainBasePath.equalsIgnoreCase(exportPath)) {
			copyDir(plainBasePath +"/image",exportPath +"/image");
			new File(exportPath + "/css").mkdirs();
			copyUsingTransferFrom(plainBasePath + "/xsl/std.css",exportPath + "/css/std.css");
		}
		// In "xml2" mode, a fresh xslt.bat in the export directory is opened and handed to an
		// MSXmlFileExporter listener. That listener is notified of each written file and is closed
		// through tearDown.
		if (contentType.equalsIgnoreCase("xml2")) {
			try {
				File f = new File(getExportPath() + "/xslt.bat");
				if (!f.exists()) {
					f.createNewFile();
				}
				PrintWriter printWriter = new PrintWriter(f);
				addExportFileListener(new MSXmlFileExporter(printWriter));
			} catch (Exception e) {
				throw new RuntimeException("xslt file notCreated.", e); 
			}
		}
	}

	/**
	 * Loads the driver class and then opens the connection. Each checked failure is rethrown as a
	 * RuntimeException whose message names the driver, URL and user and masks the password.
	 */
	public void dbConnect() { 
		try {
			db.loadDriver(driverName);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("DriverClass not found."
							+ "Please set a driver as a class path."
							+ " driver=[" + driverName + "]", e);
		}
		try {
			db.connect(dbUrl,dbUser,dbPass);
		} catch (SQLException e) {
			throw new RuntimeException("Database was not connectable."
							+ " dbUrl=[" + dbUrl + "]"
							+ " dbUser=[" + dbUser + "]"
							+ " dbPass=[****]", e);
		}
		connection = db.getConnection();
	}

	/**
	 * Setting db to null makes any later call a no-op, so tearDown and main can both call it.
	 */
	public void dbDisConnect() { 
		if (db != null) {
			db.disconnect();
			db = null;
		}
	}
	
	public Logger getLogger() {
		return logger;
	}
	
	/**
	 * A listener added twice is kept twice and receives every event twice.
	 */
	public void addExportFileListener(ExportFileListener l) {
		if (fileListener == null) {
			fileListener = new ArrayList();
		}
		fileListener.add(l);
	}
	
	/**
	 * Returns false when no listener was ever added or when this one is not in the list.
	 */
	public boolean removeExportFileListener(ExportFileListener l) {
		if (fileListener != null) {
			return fileListener.remove(l);
		}
		return false;
	}
	
	/**
	 * Only "xml" links to .xml files; "xml2" links to the html/ tree, which export creates in that
	 * mode but does not write to.
	 */
	public String getLinkExtension() {
		String ext = "html";
		if (contentType.equals("xml")) {
			ext = "xml";
		}
		return ext;
	}
	
	/**
	 * Example: in html mode, ("logic", title) gives <a href="html/logic/list.html">title</a><br>.
	 * That target is the file that export writes for a level-1 call with an empty id.
	 */
	public String getListLinkPath(String fileDir,String title) {
		String ext = getLinkExtension();
		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\"");
		sb.append(ext).append("/").append(fileDir).append("/list.").append(ext);
		sb.append("\">");
		sb.append(title);		
		sb.append("</a><br>");		
		return sb.toString();
	}
	
	/**
	 * Truncates index.html in the export directory and writes the UTF-8 header. The writer stays
	 * open so that each category can append its link, and tearDown writes the footer and closes
	 * it.
	 */
	public void startIndexHtmlWriter() throws FileNotFoundException, UnsupportedEncodingException{
		FileOutputStream fos = new FileOutputStream(getExportPath() + "/index.html");
		indexWriter = new PrintWriter(new OutputStreamWriter(fos,"UTF-8"));
		indexWriter.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		indexWriter.println("<html>");
		indexWriter.println("<head>");
		indexWriter.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		indexWriter.println("<title>DynamicDocument</title>");
		indexWriter.println("<body>");
		indexWriter.println("<h1>DynamicDocument</h1>");
		indexWriter.flush();
	}
	
	/**
	 * The logic and data categories run for every product. Table and mapper run unless the product
	 * is "1", the Java client runs for "0" and "1", and server, HTML client and HTML run for "0"
	 * and "2". Batch runs for "0", "2" and "3". Example: product "3" runs logic, data, table,
	 * mapper and batch.
	 */
	public void exportAll() {
		try {
			startIndexHtmlWriter();
			exportOmcLogic();
			exportDmcData();
			if (!product.equalsIgnoreCase("1")) {
				exportDmcTable();
				exportDmcDc();
			}
			
			if (product.equalsIgnoreCase("0") || product.equalsIgnoreCase("1")) {
				exportJavaClient();
			}
			if (product.equalsIgnoreCase("0") || product.equalsIgnoreCase("2")) {
				exportSamc();
				exportHamc();
				exportHtml();
			}
			if (product.equalsIgnoreCase("0") || product.equalsIgnoreCase("2") || product.equalsIgnoreCase("3")) {
				exportSmc();
			}
		} catch (Throwable e) {
			exportError(e);
			print(Level.WARNING, "異常終了");
		}finally {
			tearDown();
		}
	}
	
	/**
	 * Disconnects, finishes and closes the index page, and tears down every listener. The list is
	 * then discarded, so a later run needs its listeners added again.
	 */
	public void tearDown() {
		dbDisConnect();
		
		if (indexWriter != null) {
				indexWriter.println("<hr>");
				indexWriter.print("<div style=\"text-align:right\">");
				indexWriter.print("\n[Export StartTime]: ");
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				indexWriter.print(df.format(date));
				indexWriter.print("<br> \n[Export EndTime]: ");
				indexWriter.print(df.format(new java.util.Date()));
				indexWriter.println("<br>");
				indexWriter.print("[ExportDB]: ");
				indexWriter.print(dbUrl);
				indexWriter.println("</div>");

				indexWriter.println("</body>");
				indexWriter.println("</html>");
				indexWriter.flush();
				indexWriter.close();
		}
		
		if (fileListener != null) {
			int size = fileListener.size();
			for (int i = 0; i < size; i++) {
				ExportFileListener listener = (ExportFileListener)fileListener.get(i);
				listener.tearDown();	
			}
			fileListener.clear();
			fileListener = null;
		}
		
		print(Level.INFO, "出力終了");
	}
	
	
	/**
	 * Overwrites error.log in the working directory with the stack trace in the platform default
	 * encoding. Failures while writing the file are swallowed, and the trace is printed to
	 * standard error in every case.
	 */
	private void exportError(Throwable e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.close();
			FileOutputStream fos = new FileOutputStream("error.log");
			FileChannel outChannel = fos.getChannel();
			outChannel.write(ByteBuffer.wrap(sw.toString().getBytes()));
			outChannel.close();
		} catch (Exception ignored) {
		} catch (Throwable ignored) {
		} finally {
			e.printStackTrace();
		}
	}
	
	public void print(Level level,String s) {
		logger.log(level,s);
	}
	
	/**
	 * The level argument is not used: a newline is logged at FINE.
	 */
	public void println(Level level) {
		logger.log(Level.FINE,"\n");
	}
	
	/**
	 * The level-1 "frame" export lists the frame ids. For each id, the names come from
	 * WEDGE_CS_FRAME, and the last row wins when there are several. While camc is non-empty, a
	 * frame whose physical name is not in it is skipped; this includes a frame with no row, whose
	 * name stays empty.
	 */
	public void exportJavaClient() throws Throwable {
		print(Level.INFO, "[CAMC]");
		          
		// フレーム情報出力
		param.put("type","javaclient");
		Vector vec = export("javaclient",1,"","frame");
		
		int camcSize = camc.size();
		//具体的なコンポーネント定義、処理定義の取得
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			String id = (String)vec.get(i);
			String pname = "";
			String lname = "";
			String SQL = "SELECT PHYSICAL_NAME,LOGICAL_NAME FROM WEDGE_CS_FRAME WHERE ID=" + id;
			ResultSet rs = db.executeQuery(SQL);
			while (rs.next()) {
				pname = rs.getString(1);
				lname = rs.getString(2);
			}
			rs.close();
			db.closePrepareStatement();
			
			if (camcSize > 0 && camc.get(pname) == null) {
				continue;
			}
			print(Level.FINE, pname);
			exportCamc(id,pname,lname);
		}
		if (indexWriter != null) {
			indexWriter.println(getListLinkPath("javaclient","クライアント(JAVA)"));
			indexWriter.flush();
		}
	}
	
	/**
	 * Exports the frame's own detail first and then stores the frame keys in param so that the
	 * child list queries can read them. Each child category then runs as a level-1 list for this
	 * frame followed by level-2 details of the returned ids. The "ctran" category is left out for
	 * product "1".
	 */
	public void exportCamc(String id,String pname,String lname) throws Throwable {
		param.put("type","javaclient");
		exportDetail("javaclient",2,id);
		param.put("frame_id",id);
		param.put("frame_pname",pname);
		param.put("frame_lname",lname);
		
		exportDetail("item",2,export("item",1,id,""));
	
		exportDetail("crule",2,export("crule",1,id,""));
	
		exportDetail("component",2,export("component",1,id,""));
	
		exportDetail("layout",2,export("layout",1,id,""));
	
		exportDetail("ctable",2,export("ctable",1,id,""));
	
		exportDetail("group",2,export("group",1,id,""));
	
		if (!product.equalsIgnoreCase("1")) {
			exportDetail("ctran",2,export("ctran",1,id,""));
		}
	}
	
	/**
	 * The level-1 "record" export yields the logic ids, and each id then gets its level-2 detail
	 * files.
	 */
	public void exportOmcLogic() throws Throwable {
	    print(Level.INFO, "[OMC]");
	    param.put("type","logic");
	    Vector vec = export("logic",1,"","record");
	    
	    vec = exportDetail("logic",2,vec);
	    exportDetail("logic",3,vec);
	    if (indexWriter != null) {
			indexWriter.println(getListLinkPath("logic","ロジッククラス"));
			indexWriter.flush();
		}
	}
	
	public void exportDmcData() throws Throwable {
	    print(Level.INFO, "[DMC]");
	    param.put("type","data");
	    Vector vec = export("data",1,"","");
	 	vec = exportDetail("data",2,vec);
	    exportDetail("data",3,vec);
	    if (indexWriter != null) {
			indexWriter.println(getListLinkPath("data","データ"));
			indexWriter.flush();
		}
	}
	
	/**
	 * Writes the table list and one level-2 detail per listed id.
	 */
	public void exportDmcTable() throws Throwable {
	    print(Level.INFO, "[TABLE]");
	    param.put("type","table");
	    Vector vec = export("table",1,"","");
	    exportDetail("table",2,vec);
	    if (indexWriter != null) {
			indexWriter.println(getListLinkPath("table","テーブル"));
			indexWriter.flush();
		}
	}
	
	public void exportDmcDc() throws Throwable {
	    param.put("type","dc");
		print(Level.INFO, "[Mapper]");
		exportDetail("dc",2,export("dc",1,"",""));
		if (indexWriter != null) {
			indexWriter.println(getListLinkPath("dc","マッパー"));
			indexWriter.flush();
		}
	}
	
	/**
	 * Follows the same pattern as exportJavaClient, but looks up names in WEDGE_CS_SERVERSUB and
	 * filters with samc.
	 */
	public void exportSamc() throws Throwable {
	    param.put("type","ssub");
	    print(Level.INFO, "[SAMC]");
	    Vector vec = export("ssub",1,"","");
	    
	    int samcSize = samc.size();
	    int size = vec.size();
	    for (int i = 0; i < size; i++) {
	    	String id = (String)vec.get(i);
	    	String pname = "";
			String lname = "";
	    	String SQL = "SELECT PHYSICAL_NAME,LOGICAL_NAME FROM WEDGE_CS_SERVERSUB WHERE ID=" + id;
			ResultSet rs = db.executeQuery(SQL);
			while (rs.next()) {
				pname = rs.getString(1);
				lname = rs.getString(2);
			}
			rs.close();
			db.closePrepareStatement();
	    	
			if (samcSize > 0 && samc.get(pname) == null) {
				continue;
			}
			exportSamc(id,pname,lname);
	    }
	    if (indexWriter != null) {
			indexWriter.println(getListLinkPath("ssub","サーバ"));
			indexWriter.flush();
		}
	}
	
	/**
	 * Stores the ssub_* keys after the sub's own detail export and before its child categories.
	 * The "sotran" category is left out for product "3".
	 */
	public void exportSamc(String id,String pname,String lname) throws Throwable {
		exportDetail("ssub",2,id);
		
		param.put("ssub_id",id);
		param.put("ssub_pname",pname);
		param.put("ssub_lname",lname);
		print(Level.FINE, pname);

		exportDetail("sdc",2,export("sdc",1,id,""));
		//サーバ側トランザクション基本情報出力
		exportDetail("stran",2,export("stran",1,id,""));
		//サーバ側トランザクションオプション情報出力
		if (!product.equalsIgnoreCase("3")) {
			exportDetail("sotran",2,export("sotran",1,id,""));
		}
		//サーバ側ルール情報出力
		exportDetail("srule",2,export("srule",1,id,""));
		//サーバ側データセット情報出力
		exportDetail("sdata",2,export("sdata",1,id,""));
	}
	
	/**
	 * Every listed frame is exported, because no name filter applies to the HTML client.
	 */
	public void exportHamc() throws Throwable {
	    param.put("type","htmlclient");
	    print(Level.INFO, "[HAMC]");
	    
	    //フレーム情報出力
	    Vector vec = export("htmlclient",1,"","");
	    
	    int size = vec.size();
	    for (int i = 0; i < size; i++) {
	    	String id = (String)vec.get(i);
	    	String pname = "";
			String lname = "";
	    	String SQL = "SELECT PHYSICAL_NAME,LOGICAL_NAME FROM WEDGE_CS_FRAME WHERE ID=" + id;
			ResultSet rs = db.executeQuery(SQL);
			while (rs.next()) {
				pname = rs.getString(1);
				lname = rs.getString(2);
			}
			rs.close();
			db.closePrepareStatement();
			
			exportHamc(id,pname,lname);
	   	}
	    
	    if (indexWriter != null) {
			indexWriter.println(getListLinkPath("htmlclient","クライアント(HTML)"));
			indexWriter.flush();
		}
	}
	
	public void exportHamc(String id,String pname,String lname) throws Throwable {
		exportDetail("htmlclient",2,id);
		
		param.put("frame_id",id);
		param.put("frame_pname",pname);
		param.put("frame_lname",lname);
		print(Level.FINE, pname);
	
		//実行条件情報
		exportDetail("execution",2,export("execution",1,id,""));
		
		//コンポーネント定義情報
		exportDetail("hitem",2,export("hitem",1,id,""));
		
		//ルールセット定義情報
		exportDetail("hrule",2,export("hrule",1,id,""));
		
		//トランザクション定義情報
		exportDetail("htran",2,export("htran",1,id,""));
	}
	
	/**
	 * After the page lists and details, each row of WEDGE_CS_HTML_D gets its own level-1
	 * "html_source" file named from the row ID, for example "5_list.html". The SOURCE column is
	 * read by the query but not used here.
	 */
	public void exportHtml() throws Throwable {
		print(Level.INFO, "[HTML]");
		param.put("type","html");
		Vector vec = export("html",1,"","");
		vec = exportDetail("html",2,vec);
		// HTMLソース出力
		ResultSet rs = db.executeQuery("SELECT ID, SOURCE FROM WEDGE_CS_HTML_D");
		while (rs.next()){
			export("html_source",1,rs.getString(1),"list");
		}
		rs.close();
		db.closePrepareStatement();
		if (indexWriter != null) {
			indexWriter.println(getListLinkPath("html","HTML"));
			indexWriter.flush();
		}
	}
	
	/**
	 * Batch subs reuse the ssub_* request keys, with names taken from WEDGE_BAT_SUB.
	 */
	public void exportSmc() throws Throwable {
		param.put("type","bsub");
		print(Level.INFO, "[SMC]");
		
		//バッチ共通情報出力
		Vector vec = export("bsub",1,"","");
		
		// バッチ共通処理IDから、バッチ情報を取得する
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			String id = (String)vec.get(i);
			String pname = "";
			String lname = "";
			String SQL = "SELECT PHYSICAL_NAME,LOGICAL_NAME FROM WEDGE_BAT_SUB WHERE ID=" + id;
			ResultSet rs = db.executeQuery(SQL);
			while (rs.next()) {
				pname = rs.getString(1);
				lname = rs.getString(2);
			}
			rs.close();
			db.closePrepareStatement();

			exportSmc(id,pname,lname);
		}
		
		if (indexWriter != null) {
			indexWriter.println(getListLinkPath("bsub","バッチ"));
			indexWriter.flush();
		}
	}
	
	public void exportSmc(String id,String pname,String lname) throws Throwable {
		param.put("type","bsub");
		param.put("ssub_id",id);
		param.put("ssub_pname",pname);
		param.put("ssub_lname",lname);
		print(Level.FINE, pname);
		//バッチ共通情報出力
		exportDetail("bsub",2,id);
		// バッチ側マッパー情報出力
		exportDetail("bdc",2,export("bdc",1,id,""));
		// バッチ側トランザクション基本情報出力
		exportDetail("btran",2,export("btran",1,id,""));
		//バッチ側トランザクションオプション情報出力
		exportDetail("botran",2,export("botran",1,id,""));
		//バッチ側ルール情報出力
		exportDetail("brule",2,export("brule",1,id,""));
		//バッチ側データセット情報出力
		exportDetail("bdata",2,export("bdata",1,id,""));
	}
	
	/**
	 * Examples in html mode: (1, "", x) gives "list.html" and (1, "12", x) gives "12_list.html".
	 * Level 2 gives "12_detail.html" for href "detail" and "12_.html" for an empty href. Level 3
	 * gives "12_3_x.html", and any other level appends href only. Both "xml" and "xml2" use
	 * ".xml".
	 */
	private String getFileName(int selectType ,String id,String href) {
    	StringBuffer sb = new StringBuffer();
    	if (id.length() != 0) {
    	    sb.append(id);
    	    sb.append("_");
    	}
    	if ( selectType == 1) {
    	    sb.append("list");
    	}else if (selectType == 2) {
    	    if (href.length() != 0) {
    	        sb.append(href);
    	    }
    	}else if (selectType == 3) {
    	    sb.append("3_").append(href);
    	} else {
    	    sb.append(href);
    	}
    	
    	//拡張子
    	if (param.get("content_type").toString()
    	        .equalsIgnoreCase("xml")) {
    	    sb.append(".xml");
    	} else if (param.get("content_type").toString()
    	        .equalsIgnoreCase("xml2")) {
    	    sb.append(".xml");
    	} else {
    		sb.append(".html");
    	}
    	return sb.toString();
    }
	
	public Vector export(String data_type,
					int select_type,
					String id,
					String href) throws Throwable{
		// Names the output file from the href itself.
		return export(data_type,select_type,id,href,getFileName(select_type,id,href));
	}
		
	/**
	 * Writes one file for the request and returns the text of every
	 * //dynamic_document/data/detail/record/id element in the generated XML. An id element with no
	 * text child is skipped, so an empty result gives an empty Vector. CreateXmlData reads the
	 * request keys set just above, so these puts must come first.
	 */
	public Vector export(String data_type,
											int select_type,
											String id,
											String href,
											String out_file) throws Throwable{
		param.put("data_type",data_type);
		param.put("select_type",String.valueOf(select_type));
		param.put("id",id);
		param.put("href",href);
		
		print(Level.FINEST,out_file);
		CreateXmlData cx = null;
		try{
			cx = new CreateXmlData(param);
		}catch(NoClassDefFoundError e){
			throw new RuntimeException("ServletClass not found."
							+ "Please set a servletClass as a class path.");
		}
		
		FileOutputStream fos = null;
		try {
			// HTML goes to html/<data_type>/, and both XML modes go to xml/<data_type>/. The HTML
			// directory is still computed because listeners receive the matching .html path.
			String htmlDir = exportPath + "html" +"/" + data_type  + "/";
			String dir = htmlDir;
			if (!param.get("content_type").toString()
					.equalsIgnoreCase("html")){
				dir = exportPath + "xml" +"/" + data_type  + "/";
			}
	        File f = new File(dir);
	        if (!f.exists()) {
	        	f.mkdirs();
	        }
	        String filePath = dir + out_file;
	        fos = new FileOutputStream(filePath);
	        
	        StringBuffer xml = cx.getXmlResult(connection);
	        Vector vec = new Vector();
	        String xpath = "//dynamic_document/data/detail/record/id";
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        factory.setValidating(false);
			DocumentBuilder loader = factory.newDocumentBuilder();
			Document doc = loader.parse(new ByteArrayInputStream(xml.toString().getBytes("UTF8")));
			
			// At most the first three characters of java.version are parsed as a number, so "1.4" gives
			// 1.4 and uses the Xalan XPathAPI. A version string such as "11.0.2" gives 11.0 and
			// takes the javax.xml.xpath branch. A version string whose first three characters are
			// not numeric makes parseDouble throw.
			String javaVersion = System.getProperty("java.version");
			if (Double.parseDouble(javaVersion.substring(0,Math.min(3,javaVersion.length()))) <= 1.4) {
		        NodeIterator ni = XPathAPI.selectNodeIterator(doc,xpath);
				Node node = ni.nextNode();
		        while (node != null) {
		        	node = node.getFirstChild();
		        	if (node != null && node.getNodeValue() != null) {
		        		vec.add(node.getNodeValue());
		        	}
		        	node = ni.nextNode();
		        }
		    } else {
		    	XPath xpath2 = XPathFactory.newInstance().newXPath();
		    	NodeList nl = (NodeList)xpath2.evaluate(xpath,doc,XPathConstants.NODESET);
				int nodeCount = nl.getLength();
				Node node = null;
				for (int i = 0; i < nodeCount; i++) {
					node = nl.item(i).getFirstChild();
					if (node != null && node.getNodeValue() != null) {
						vec.add(node.getNodeValue());
			        }
				}
		    }
	        
	        String xslFile = cx.getXslFilePath(false);
	        String fileName = out_file.toString().replaceAll(".xml",".html");
	        // Example: "12_list.xml" in the xml tree maps to html/<data_type>/12_list.html; this
	        // is the path passed to listeners as the transform target.
	        String xslPath = htmlDir + fileName;
	        if (param.get("content_type").toString()
	        		.equalsIgnoreCase("xml")) {
	        	fos.write(xml.toString().getBytes("UTF8"));
	        } else if (param.get("content_type").toString()
	        		.equalsIgnoreCase("xml2")) {
	        	fos.write(xml.toString().getBytes("UTF8"));
	        	// ディレクトリ作成
	        	f = new File(htmlDir);
	        	// "xml2" writes only XML, but creates the matching HTML directory so that the
	        	// transform target passed to listeners can be written later.
	        	f.mkdirs();
	        } else {
	        	String file = cx.getXslFilePath(false);
	        	f = new File(file);
	        	String quotedPath = "\"" + f.getAbsolutePath() + "\"";
	        	try{
	        		// A stylesheet configuration failure is rethrown with the quoted absolute
	        		// stylesheet path. The message advises running from a directory whose path
	        		// contains only ASCII letters and digits, because Japanese characters in it
	        		// may cause this.
	        		cx.xslt(xml,fos, file);
				}catch(TransformerConfigurationException e){
					throw new RuntimeException("XSLT ERROR.\n"
		        			+"ディレクトリに日本語が含まれている可能性があります。\n"
		        			+"英数字のみのディレクトリにて実行してください。\n"
				        	+"xslPath=" + quotedPath +"\n"
				        	,e);
				}
			}
	        fos.flush();
	        fos.close();
	        
	        // Each listener hears about a file only after the file is closed, and receives the
	        // written file, the stylesheet and the HTML target path.
	        if (fileListener != null) {
				int size = fileListener.size();
				for (int i = 0; i < size; i++) {
					ExportFileListener listener = (ExportFileListener)fileListener.get(i);
					listener.publish(filePath, xslFile, xslPath);	
				}
			}
	        return vec;
		} finally {
			fos = null;
		}
	}
	
	/**
	 * Exports every id at the given level. The result is null for null input, a new empty Vector
	 * for empty input, and null after a non-empty pass.
	 */
	protected Vector exportDetail(String data_type,int select_type,Vector vec) throws Throwable {
		try {
			if (vec == null) {
				return null;
			}
			int size = vec.size();
			if (size == 0) {
				return new Vector();
			}
			Vector returnVec = null;
			for (int i = 0; i < size; i++) {
				String id = (String)vec.get(i);
				exportDetail(data_type,select_type,id);
			}
			return returnVec;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * CreateXmlData.createDefine supplies the define for this data type, which gives the hrefs for
	 * the product and level; with no hrefs, nothing is written and null is returned. Each href
	 * produces one file, and its returned ids are exported one level deeper while the define has
	 * that level. The ids from the last href are returned.
	 */
	protected Vector exportDetail(String data_type,int select_type,String id) throws Throwable {
		Vector vec2 = null;
		try {
			print(Level.FINER, data_type + "(" + select_type + ")-" + id);
			
			DefineInterface define = CreateXmlData.createDefine(data_type,getClass());
			String[] hrefs = define.getHrefInfo(product,String.valueOf(select_type));
			
			if (hrefs == null) {
				return vec2;
			}
			int size = hrefs.length;
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					// The first href's file omits the href from its name. Example: id "7" at level
					// 2 with hrefs {"a","b"} writes "7_.html" and "7_b.html".
					vec2 = export(data_type,select_type,id,hrefs[i],getFileName(select_type,id,""));
				} else {
					vec2 = export(data_type,select_type,id,hrefs[i]);
				}
				if (vec2 != null ) {
					if (define.isSelectTypeExists(select_type + 1)) {
						exportDetail(data_type,select_type + 1,vec2);
					}
				}
			}
			return vec2;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String getExportPath() {
		return exportPath;
	}
	
	public String getBasePath() {
		return basePath;
	}
	
	public String getDbUrl() {
		return dbUrl;
	}
	
	public String getProduct() {
		return product;
	}
	
	/**
	 * ファイルを指定のディレクトリへコピーする
	 * 目的ディレクトリがない場合は作成する
	 * @param from コピー元ディレクトリ
	 * @param to   コピー先ディレクトリ
	 */
	public static void copyDir(String from, String to) {
		File dir = new File(to);
		dir.mkdirs();
		File image = new File(from);
		String[] files = image.list();
		if (files == null) {
			throw new RuntimeException("[COPY ERROR] No directory dir=" + from);
		}
		
		for (int i = 0; i < files.length; i++) {
		  copyUsingTransferFrom(from + "/" + files[i], to + "/" + files[i]);
		}
	}
	
	/**
	 * ファイルをコピーする.
	 * @param source コピー元
	 * @param target コピー先
	 */
	private static void copyUsingTransferFrom(String source, String target) {
		try {

		  FileInputStream fis = new FileInputStream(source);
		  FileChannel sourceChannel = fis.getChannel();

		  FileOutputStream fos = new FileOutputStream(target);
		  FileChannel targetChannel = fos.getChannel();

		  targetChannel.transferFrom(sourceChannel, 0, (int)sourceChannel.size());

		  targetChannel.close();
		  sourceChannel.close();

		} catch (FileNotFoundException e) {
		  e.printStackTrace();
		} catch (IOException e) {
		  e.printStackTrace();
		}
	  }
}
