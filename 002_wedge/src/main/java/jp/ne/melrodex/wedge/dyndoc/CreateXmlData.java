/*
 * Turns a parameter map into an XML document built from database content, and optionally into an
 * HTML page through XSLT. The constructor copies seven frame and ssub keys into public fields and
 * decides between HTML and XML output. getXmlResult picks a Define object by data_type, lets it
 * write the <data> section for the select_type, then takes back the XSL name and any replaced
 * frame or ssub values and appends an <env> block of settings. execute wraps this for a servlet
 * response, so getXslFilePath gives a usable name only after getXmlResult has set xslFileName. The
 * map is held by reference, so putParameter writes into the caller's map.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import java.sql.Connection;

import javax.servlet.ServletResponse;

import jp.ne.melrodex.wedge.dyndoc.dmc.CreateTableDefine;
import jp.ne.melrodex.wedge.dyndoc.samc.CreateSTranDefine;
import jp.ne.melrodex.wedge.dyndoc.samc.CreateSoTranDefine;

/**
 * XMLデータの生成や変換を制御するクラス。
 * 取り込み元とするリクエストや環境変数、または初期化ファイル
 * などの値を元に、XML化の処理を行う。
 * 内部処理として、変換のためのＸＳＬファイル名を決定し、
 * それらをXML内の処理命令（xml-stylesheet）に記載する。
 * 
 */
public class CreateXmlData implements jp.ne.melrodex.wedge.dyndoc.DyndocConstants{
	
	// 環境定義文字列
	static final String DB_TYPE           = "dbtype";
	/**
	 * Keys looked up in the parameter map, either raw with a String cast or through getParameter;
	 * several are also echoed by name as elements of the <env> block.
	 */
	static final String DB_DRIVER         = "driver";
	static final String DB_CONNECT_INFO   = "connectinfo";
	static final String DB_USER_NAME      = "username";
	static final String DB_USER_PASSWORD  = "password";
	static final String PATH_SQL          = "sql_path";
	static final String PATH_XSL          = "xsl_path";
	static final String PATH_IMAGE        = "image_path";
	static final String PATH_JAVADOC      = "javadoc_path";
	static final String FILE_CSS          = "css";
	static final String PATH_BASE         = "base_path";
	static final String ORIGINAL_XSL      = "xsl";
	static final String ORIGINAL_SQL      = "sql";
	static final String WEBCONTEXT        = "webcontext";
	static final String SERVLET_ALIAS     = "servletalias";
	static final String SERVLET           = "servlet";
	static final String DATA_TYPE         = "data_type";
	static final String CHARSET_OFF       = "charsetoff";
	static final String PRODUCT_TYPE    = "prodtype";
	static final String CONTENT_TYPE      = "content_type";
	
	// オーダーパラメータ
	static final String SELECT_TYPE       = "select_type";
	/**
	 * Request keys: select_type picks which Define method fills the data section, and the frame
	 * and ssub keys are mirrored into the public dynamic fields by readDynamicParameters.
	 */
	static final String SELECT_ID         = "id";
	static final String SELECT_HREF       = "href";
	static final String SELECT_FRAME_ID   = "frame_id";
	static final String SELECT_FRAME_PNAME  = "frame_pname";
	static final String SELECT_FRAME_LNAME  = "frame_lname";
	static final String SELECT_FRAME_TYPE = "type";
	static final String SELECT_SSUB_ID    = "ssub_id";
	static final String SELECT_SSUB_PNAME   = "ssub_pname";
	static final String SELECT_SSUB_LNAME   = "ssub_lname";

	/**
	 * Shared configuration and request map; it must be non-null, because every getter dereferences
	 * it.
	 */
	HashMap parameters = null;
	
	/**
	 * Set to false by the constructor only when content_type is exactly "xml"; then execute writes
	 * raw XML and getXmlResult leaves out the stylesheet instruction.
	 */
	public boolean isHtml = true;
	/**
	 * Filled from define.getXsl during getXmlResult and null until then, while getXslFilePath
	 * builds its default path from it.
	 */
	public String xslFileName = null;
	
	// ダイナミックパラメータ
	public String frameId    = "";
	/**
	 * Loaded from the map by readDynamicParameters and possibly replaced after a detail selection
	 * in getXmlResult; createEnv writes whatever these fields hold at that moment.
	 */
	public String framePname   = "";
	public String frameLname   = "";
	public String type       = "";
	public String ssubId     = "";
	public String ssubPname    = "";
	public String ssubLname    = "";
	public String ssub       = "";
	public String stran      = "";
	
	
	// 基本パラメータ
	/**
	 * コンストラクタ。パラメータマップを受け取る。
	 * @param parameters 変数情報を示すハッシュマップ
	 */
	public CreateXmlData(HashMap parameters){
		// The map is stored before readDynamicParameters runs, because that method reads through
		// getParameter.
		this.parameters = parameters;
		
		// ダイナミックファイル取得
		this.readDynamicParameters();
		
		// html/xml判定
		String content_type = this.getParameter(this.CONTENT_TYPE);
		// A missing content_type comes back from getParameter as "", so HTML output stays the
		// default.
		if (null != content_type && content_type.equals("xml")){
			this.isHtml = false;
		}
		
	}
	
	
	/**
	 * ハッシュマップから文字列を取得するユーティリティ。
	 * コンストラクタなどを通じてputされた値を取り出す。
	 * なければ、空文字列を返す。nullではない。
	 * @param para パラメータ文字列
	 * @return パラメータに対応する値
	 */
	public String getParameter(String para){
		// Any stored object becomes text through toString, unlike the typed getters below, which
		// cast to String and throw ClassCastException on other types.
		Object obj = this.parameters.get(para);
		if (null == obj){
			return "";
		}
		else {
			return obj.toString();
		}
	}
	
	
	/**
	 * パラメータを設定する。ダイナミックパラメータは環境（env）にも反映する。
	 */
	public void putParameter(String para, String value){
		this.parameters.put(para, value);
		// Re-reading all seven dynamic fields after every put also throws away any values that
		// getXmlResult switched them to after a detail selection.
		this.readDynamicParameters();
	}
	
	
	/**
	 * Each field gets "" rather than null when its key is absent, since every read goes through
	 * getParameter.
	 */
	private void readDynamicParameters(){
		this.frameId    = this.getParameter(this.SELECT_FRAME_ID);
		this.framePname   = this.getParameter(this.SELECT_FRAME_PNAME);
		this.frameLname   = this.getParameter(this.SELECT_FRAME_LNAME);
		this.type       = this.getParameter(this.SELECT_FRAME_TYPE);
		this.ssubId     = this.getParameter(this.SELECT_SSUB_ID);
		this.ssubPname    = this.getParameter(this.SELECT_SSUB_PNAME);
		this.ssubLname    = this.getParameter(this.SELECT_SSUB_LNAME);
	}
	
	
	/**
	 * 構造（ルールの呼び出し階層）を辿る深さの上限。既定は5。
	 */
	public int getStructureMaxDeep(){
		String deep = this.getParameter("structure_max_deep");
		// An absent or empty value gives 5 and "3" gives 3; text that is not an integer makes
		// parseInt throw NumberFormatException.
		return deep.length() == 0 ? 5 : Integer.parseInt(deep);
	}
	
	
	/**
	 * データ種別に対応するDefineクラス（種別ごとのパッケージ）を生成する。
	 * @param dataType データ種別（ExportFileの出力単位）
	 * @param caller クラスローダーを借りる呼び出し元クラス
	 */
	public static DefineInterface createDefine(String dataType, Class caller) throws Exception{
		// Example: "table" maps to "dmc.CreateTableDefine", so the class loaded is
		// jp.ne.melrodex.wedge.dyndoc.dmc.CreateTableDefine; a code missing from the map throws
		// IllegalArgumentException.
		String name = (String)DEFINES.get(dataType);
		if (name == null){
			throw new IllegalArgumentException("Unknown data_type. [" + dataType + "]");
		}
		// The class is initialized through the caller's class loader and must have a no-argument
		// constructor reachable from here and implement DefineInterface, or a reflective exception
		// or ClassCastException follows.
		return (DefineInterface)Class.forName("jp.ne.melrodex.wedge.dyndoc." + name, true,
				caller.getClassLoader()).getDeclaredConstructor().newInstance();
	}
	
	/**
	 * Maps each data_type code to a class name relative to this package; the static block fills it
	 * once and only createDefine reads it.
	 */
	private static final HashMap DEFINES = new HashMap();
	static {
		// Flat key and value pairs: each even position holds a data_type code and the next
		// position its class, and the loop steps by two, so the array length must stay even.
		String[] defines = {
			"logic", "omc.CreateOLogicDefine",
			TARGET_DAT_TABLE, "dmc.CreateTableDefine", TARGET_DAT_RECORD, "dmc.CreateRecordDefine",
			TARGET_DAT_DATA, "dmc.CreateDataDefine", TARGET_DAT_DC, "dmc.CreateDcDefine",
			TARGET_CS_JAVACLIENT, "camc.CreateFrameDefine", TARGET_CS_COMPONENT, "camc.CreateComponentDefine",
			TARGET_CS_CRULE, "camc.CreateCRuleDefine", TARGET_CS_CTABLE, "camc.CreateCTableDefine",
			TARGET_CS_CTRAN, "camc.CreateCTranDefine", TARGET_CS_GROUP, "camc.CreateGroupDefine",
			TARGET_CS_ITEM, "camc.CreateItemDefine", TARGET_CS_LAYOUT, "camc.CreateLayoutDefine",
			TARGET_CS_SSUB, "samc.CreateSSubDefine", TARGET_CS_SDC, "samc.CreateSDcDefine",
			TARGET_CS_STRAN, "samc.CreateSTranDefine", TARGET_CS_SOTRAN, "samc.CreateSoTranDefine",
			TARGET_CS_SRULE, "samc.CreateSRuleDefine", TARGET_CS_SDATA, "samc.CreateSDataDefine",
			TARGET_CS_HTMLCLIENT, "html.CreateHtmlGwDefine", TARGET_CS_EXECUTION, "html.CreateExecutionDefine",
			"hitem", "html.CreateHtmlItemDefine", "hrule", "html.CreateHtmlRuleDefine",
			"htran", "html.CreateHtmlTranDefine", TARGET_HTML, "html.CreateHtmlDefine",
			TARGET_HTML_SOURCE, "html.CreateHtmlSource",
			TARGET_SMC_BSUB, "smc.CreateBSubDefine", TARGET_SMC_DATA, "smc.CreateBDataDefine",
			TARGET_SMC_TRAN, "smc.CreateBTranDefine", TARGET_SMC_DC, "smc.CreateBDcDefine",
			TARGET_SMC_RULE, "smc.CreateBRuleDefine", TARGET_SMC_BOTRAN, "smc.CreateBoTranDefine"};
		for (int i = 0; i < defines.length; i += 2){
			DEFINES.put(defines[i], defines[i + 1]);
		}
	}
	
	
	/**
	 * XML化の処理を行い、結果をブラウザに返す。
	 * 内部処理では、XML生成な処理もこのパート
	 * に含まれる。
	 * @param response ブラウザへ結果を転送するためのレスポンス変数
	 */
	public void execute(ServletResponse response) throws Throwable{

		// レスポンスタイプの設定
		response.setContentType("text/html; charset=UTF-8");
		
		// The content type is settled before getOutputStream is called: XML output gets text/xml
		// with UTF-8, and HTML gets text/html, without a charset only when charsetoff is exactly
		// "1".
		if (this.isHtml == false){
			response.setContentType("text/xml; charset=UTF-8");
		}
		else {
			String charoff = (String)this.parameters.get(this.CHARSET_OFF);
			if (null != charoff && charoff.equals("1")){
				response.setContentType("text/html");
			}
			else {
				response.setContentType("text/html; charset=UTF-8");
			}
		}
		
		// データベースからＸＭＬ取得
		StringBuffer xmlBuffer = this.getXmlResult();
		
		//--- 出力関係
		DataOutputStream writer2 = new DataOutputStream(response.getOutputStream());
		
		// getXmlResult has run by now, so xslFileName is set and getXslFilePath() resolves the
		// base_path form, which Xslt opens as a file; Xslt then closes the response stream.
		if (this.isHtml){
			// ＸＳＬ処理を行う
			this.xslt(xmlBuffer, writer2, this.getXslFilePath());
		}
		else {
			
			// Raw XML branch: the text is encoded as UTF-8 so the bytes match both the declaration
			// written by getXmlResult and the content type set above.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(bout,"UTF-8");
			outputStreamWriter.write(xmlBuffer.toString());
			outputStreamWriter.flush();
			outputStreamWriter.close();
		
			writer2.write(bout.toByteArray());
		}
	}
	
	
	/**
	 * ＸＳＬ変換処理。内部でＪＡＸＰ用のＸＳＬ変換処理に丸投げ。
	 * @param str データ格納済みのＸＭＬ文字列
	 * @param out 転送先出力ストリーム
	 * @param xslName XSLファイルの所在絶対パス
	 * @throws Throwable 入出力系例外が発生時
	 */
	public void xslt(StringBuffer str, OutputStream out, String xslName) throws Throwable{
		
		str.toString().getBytes();
		
		// Encoding as UTF-8 keeps the bytes in line with the encoding named in the document's own
		// declaration, which the parser inside Xslt reads.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		OutputStreamWriter    outputStreamWriter = new OutputStreamWriter(bout,"UTF-8");
		outputStreamWriter.write(str.toString());
		outputStreamWriter.flush();
		outputStreamWriter.close();
		
		// Xslt.xslt flushes and closes out after the transform, so nothing more can be written to
		// it.
		Xslt.xslt(bout.toByteArray(), xslName, out);
	}

	
	/**
	 * XMLデータ取得メソッド。
	 * リクエスト変数などで定義された種別に応じて、
	 * 条件にあうデータ内容をデータベースから取得し、
	 * XML化を行う。主要な処理
	 */
	public StringBuffer getXmlResult() throws Throwable{
		// データを種別ごとに値を取得し、生成を制御するクラスを生成する。
		DefineInterface define = null;
		// A data_type without a branch here, including an empty or missing one, falls through to
		// CreateBaseDefine; this chain builds the classes directly rather than going through the
		// DEFINES map that the Connection overload uses.
		String    dataType = this.getDataType();
		
		if (dataType.equals(this.TARGET_DAT_TABLE)){
			define = new CreateTableDefine();
		}
		else if (dataType.equals(this.TARGET_DAT_RECORD)){
			define = new CreateRecordDefine();
		}
		else if (dataType.equals(this.TARGET_DAT_DATA)){
			define = new CreateDataDefine();
		}
		else if (dataType.equals(this.TARGET_DAT_DC)){
			define = new CreateDcDefine();
		}
		else if (dataType.equals(this.TARGET_CS_JAVACLIENT)){
			define = new CreateFrameDefine();
		}
		else if (dataType.equals(this.TARGET_CS_HTMLCLIENT)){
			define = new CreateHtmlGwDefine();
		}
		else if (dataType.equals(this.TARGET_CS_COMPONENT)){
			define = new CreateComponentDefine();
		}
		else if (dataType.equals(this.TARGET_CS_CRULE)){
			define = new CreateCRuleDefine();
		}
		else if (dataType.equals(this.TARGET_CS_CTABLE)){
			define = new CreateCTableDefine();
		}
		else if (dataType.equals(this.TARGET_CS_CTRAN)){
			define = new CreateCTranDefine();
		}
		else if (dataType.equals(this.TARGET_CS_GROUP)){
			define = new CreateGroupDefine();
		}
		else if (dataType.equals(this.TARGET_CS_ITEM)){
			define = new CreateItemDefine();
		}
		else if (dataType.equals(this.TARGET_CS_LAYOUT)){
			define = new CreateLayoutDefine();
		}
		else if (dataType.equals(this.TARGET_CS_EXECUTION)){
			define = new CreateExecutionDefine();
		}
		else if (dataType.equals(this.TARGET_CS_SSUB)){
			define = new CreateSSubDefine();
		}
		else if (dataType.equals(this.TARGET_CS_SDC)){
			define = new CreateSDcDefine();
		}
		else if (dataType.equals(this.TARGET_CS_STRAN)){
			define = new CreateSTranDefine();
		}
		else if (dataType.equals(this.TARGET_CS_SRULE)){
			define = new CreateSRuleDefine();
		}
		else if (dataType.equals(this.TARGET_CS_SDATA)){
			define = new CreateSDataDefine();
		}
		else if (dataType.equals(this.TARGET_CS_SOTRAN)){
			define = new CreateSoTranDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_BSUB)){
			define = new CreateBSubDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_DATA)){
			define = new CreateBDataDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_TRAN)){
			define = new CreateBTranDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_DC)){
			define = new CreateBDcDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_RULE)){
			define = new CreateBRuleDefine();
		}
		else if (dataType.equals(this.TARGET_SMC_BOTRAN)){
			define = new CreateBoTranDefine();
		}
		else if (dataType.equals(this.TARGET_HTML)){
			define = new CreateHtmlDefine();
		}
		else if (dataType.equals(this.TARGET_HTML_SOURCE)){
			define = new CreateHtmlSource();
		}
		else {
			define = new CreateBaseDefine();
		}
		

		// 各クラスへの委譲
		try {
			if (define != null){
				try {
					// Driver, URL, user and password come straight from the map and are null when
					// absent; the connection opened here is closed in the finally block below,
					// even when XML generation throws.
					define.loadDriver(this.getDBDriver());
					define.connect(this.getDBConnectInfo(), this.getDBUserName(), this.getDBUserPassword());
				}
				catch (Exception e){
					throw e;
				}
			}
			return this.getXmlResult(define);
		}
		finally {
			if (define != null){
				define.disconnect();
			}
		}
	}
	
	
	/**
	 * 接続済みのデータベースから、データ種別ごとのパッケージのDefineクラスでXMLを生成する。
	 * @param connection 接続（閉じない）
	 */
	public StringBuffer getXmlResult(Connection connection) throws Throwable{
		// Here the Define comes from the DEFINES map, so an unknown data_type throws instead of
		// falling back, and the cast below requires the Define to extend DataBaseUtillity;
		// injecting the caller's connection means connect is never called, so no driver or
		// credentials are needed.
		DefineInterface define = createDefine(this.getDataType(), this.getClass());
		((DataBaseUtillity)define).connection = connection;
		try {
			return this.getXmlResult(define);
		}
		finally {
			// 借りた接続は閉じない（finalizeのdisconnectから外す）
			((DataBaseUtillity)define).connection = null;
		}
	}
	
	
	private StringBuffer getXmlResult(DefineInterface define) throws Throwable{
		// result collects the root start tag and the <data> section while ret starts with the XML
		// declaration; result is appended to ret only after the stylesheet instruction, so that
		// instruction sits in the prolog before the root element.
		StringBuffer result = new StringBuffer();
		
		StringBuffer ret = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		
		String prod_type = (String)(this.parameters.get(this.PRODUCT_TYPE));
		String    dataType = this.getDataType();
		
		if (define != null){
			// Only the exact value "1" adds the prodtype='vf' attribute; an absent key or any
			// other value gives a bare root tag.
			if (prod_type != null && prod_type.equals("1")){
				result.append("<dynamic_document prodtype='vf'>\n");
			}
			else {
				result.append("<dynamic_document>\n");
			}
			result.append("<data>\n");
			
			// 種別ごとに区分。
			String selectType = this.getSelectType();
			// select_type "1" calls getInfo and "2" calls getDetailInfo; "3" calls getDetailDInfo
			// only for data_type "data" or "logic", and the Define must then be an
			// AbstractGetData. Every other value, including "" and "3" for other types, falls back
			// to getInfo.
			if (selectType.equals(TIMING_BEFORE)){
				define.getInfo(result, this);
			}
			else if (selectType.equals(TIMING_AFTER)){
				define.getDetailInfo(result, this);
			}
			else if (selectType.equals(TIMING_TABLE_CLICK) && (dataType.equals(this.TARGET_DAT_DATA) || dataType.equals("logic"))){
				((AbstractGetData)define).getDetailDInfo(result, this);
			}
			else {
				define.getInfo(result, this);
			}
			result.append("</data>\n");
			
			// 参照IDの切り替え
			if (define instanceof CreateFrameDefine && selectType.equals(TIMING_AFTER)){
				// 選択処理を実行する場合は、そのIDへ切り替える。
				this.frameId    = ((CreateFrameDefine)define).getFrameId();
				this.framePname   = ((CreateFrameDefine)define).getFramePname();
				this.frameLname   = ((CreateFrameDefine)define).getFrameLname();
			}
			
			// After a detail selection ("2") the Define knows which frame was chosen, so its id
			// and names replace the request values, and createEnv later writes these replaced
			// values.
			if (define instanceof CreateHtmlGwDefine && selectType.equals(TIMING_AFTER)){
				// 選択処理を実行する場合は、そのIDへ切り替える。
				this.frameId    = ((CreateHtmlGwDefine)define).getFrameId();
				this.framePname   = ((CreateHtmlGwDefine)define).getFramePname();
				this.frameLname   = ((CreateHtmlGwDefine)define).getFrameLname();
			}
			
			// CreateSSubDefine, CreateBSubDefine and CreateCTranDefine all report into the ssub
			// fields after a detail selection.
			if (define instanceof CreateSSubDefine && selectType.equals(TIMING_AFTER)){
				this.ssubId     = ((CreateSSubDefine)define).getId();
				this.ssubPname    = ((CreateSSubDefine)define).getPname();
				this.ssubLname    = ((CreateSSubDefine)define).getLname();
			}
			
			if (define instanceof CreateBSubDefine && selectType.equals(TIMING_AFTER)){
				this.ssubId     = ((CreateBSubDefine)define).getId();
				this.ssubPname    = ((CreateBSubDefine)define).getPname();
				this.ssubLname    = ((CreateBSubDefine)define).getLname();
			}
			
			if (define instanceof CreateCTranDefine && selectType.equals(TIMING_AFTER)){
				this.ssubId     = ((CreateCTranDefine)define).getSsubId();
				this.ssubPname    = ((CreateCTranDefine)define).getSsubPname();
				this.ssubLname    = ((CreateCTranDefine)define).getSsubLname();
			}
			
			
			// リクエストによる種別変更。
			if (define.getType().length() > 0){
				// A non-empty type from the Define overrides the request's type; getType must not
				// return null, because length() is called on its result.
				this.type = define.getType();
			}
			
			
			// リクエストを元に、ＸＳＬの取得種別を取得。
			this.xslFileName = define.getXsl(selectType);
			
			// The instruction uses getXslFilePath(true), which is either the explicit xsl
			// parameter or base_uri_path (falling back to base_path) plus xsl_path plus the XSL
			// name just obtained, so it has to come after the getXsl call.
			if (this.isHtml){
				// XSLの処理命令化
				ret.append("<?xml-stylesheet type=\"text/xsl\" href=\"").append(this.getXslFilePath(true)).append("\"?>");
			}
			
			// The env block goes after the data section, inside the root element that is closed
			// below.
			ret.append(result.toString());
			ret.append(this.createEnv(define));
			
		}
		else 
		{
			if (prod_type != null && prod_type.equals("1")){
				result.append("<dynamic_document prodtype='vf'>\n");
			}
			else {
				result.append("<dynamic_document>\n");
			}
			ret.append("<warning>まだ実装されていません</warning>\n");
		}
		ret.append("</dynamic_document>\n");
		return ret;
	}
	
	
	/**
	 * 環境変数を示す内部状態をＸＭＬ形式の
	 * 文字列ならんで返却する。<envで始まる。
	 * @param define Define系のクラスを意味するオブジェクト
	 * @return 環境変数の内容を含むＸＭＬ文字
	 */
	private String createEnv(DefineInterface define){
		// Configuration keys go through setEnvSub, so an absent key still yields an empty element;
		// the seven dynamic values come from the fields, which may differ from the map after a
		// detail selection.
		StringBuffer ret = new StringBuffer();

		ret.append("<env>\n");
		this.setEnvSub(SERVLET, ret);
		this.setEnvSub(FILE_CSS, ret);
		this.setEnvSub(PATH_IMAGE, ret);
		this.setEnvSub(PATH_JAVADOC, ret);
		this.setEnvSub(DATA_TYPE, ret);
		this.setEnvSub(SELECT_TYPE, ret);
		this.setEnvSub(SELECT_HREF, ret);
		this.setEnvSub(SELECT_ID, ret);
		this.setEnvSub(CONTENT_TYPE, ret);
		// ダイナミック部
		ret.append("\t<frame_id>").append(escapeXml(this.frameId)).append("</frame_id>\n");
		ret.append("\t<frame_lname>").append(escapeXml(this.frameLname)).append("</frame_lname>\n");
		ret.append("\t<frame_pname>").append(escapeXml(this.framePname)).append("</frame_pname>\n");
		ret.append("\t<type>").append(escapeXml(this.type)).append("</type>\n");
		ret.append("\t<ssub_id>").append(escapeXml(this.ssubId)).append("</ssub_id>\n");
		ret.append("\t<ssub_lname>").append(escapeXml(this.ssubLname)).append("</ssub_lname>\n");
		ret.append("\t<ssub_pname>").append(escapeXml(this.ssubPname)).append("</ssub_pname>\n");
		this.setEnvSub(PRODUCT_TYPE, ret);
		this.setEnvSub(WEBCONTEXT, ret);
		// The Define's class name is written without escaping; Java class names cannot contain the
		// characters < or &.
		ret.append("\t<class>").append(define.getClass().getName()).append("</class>\n");
		ret.append("</env>\n");
		return ret.toString();
	}

	
	/**
	 * createEnvの動作ロジック本体。個々の属性値をハッシュから取り出し、ＸＭＬのフラグとして
	 * 設定する。
	 * @param str 環境変数パラメータ文字列
	 * @param buffer 接続先のバッファ
	 */
	private void setEnvSub(String str, StringBuffer buffer){
		// The key doubles as the element name and is not escaped, so only keys that are valid XML
		// names may be passed; for example, key "css" yields a <css> element that wraps its
		// escaped value.
		buffer.append("\t<").append(str).append(">")
			.append(escapeXml(getParameter(str)))
			.append("</").append(str).append(">\n");
	}
	
	
	/**
	 * XMLの要素内容として出力するため、特殊文字を実体参照に置き換える。
	 */
	private static String escapeXml(String value){
		// null passes through as null, and StringBuffer.append writes that as the text "null"; the
		// values from getParameter are never null.
		return (value == null) ? null : AbstractGetData.replaceXml(value, false);
	}
	
	
	/**
	 * UTF-8文字列をSJISに変換するユーティリティ。
	 * 必要に応じて使用する。
	 * @param value UFT-8文字列
	 * @return SJIS文字列
	 */
	private String getUtf8_to_Sjis(String value){
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bout);
			dataout.writeUTF(value);
			
			return bout.toString();
		}
		catch (Exception e){}
		
		return "";
	}
	
	
	/**
	 * 変換ＳＱＬから生成ＳＱＬを生成するＸＳＬ名を取得する。
	 * データベース種別の設定から決定する。
	 * @return データベース設定に基づいたＸＳＬ名
	 */
	public String getSqlXsl(){
		// DBごとにXSLを変える。
		String db = (String)this.parameters.get(DB_TYPE);
		// A missing dbtype is treated as "", which, like any unrecognised value, selects
		// runpgsql.xsl; "ora" selects runsql.xsl, and "db2" and "hsql" both select rundb2sql.xsl.
		if (db == null){
			db = "";
		}
		
		if (db.equals("ora")){
			return xslOfOracle;
		}
		else if (db.equals("db2")){
			return xslOfDB2;
		}
		else if (db.equals("hsql")){
			return xslOfDB2;
		}
		else {
			return xslOfPgsql;
		}
	}
	
	/**
	 * 現在参照しているデータベースのタイプをを返す。
	 * @return データベースの種別文字列
	 */
	public String getDBType(){
		// Unlike getDataType, the database getters return null for an absent key, and getXmlResult
		// passes them unchanged to loadDriver and connect.
		return (String)this.parameters.get(DB_TYPE);
	}
	
	
	/**
	 * データベースドライバ文字列を返す。
	 * @return バインドされたドライバの種別文字
	 */
	public String getDBDriver(){
		return (String)this.parameters.get(DB_DRIVER);
	}
	
	
	/**
	 * 現在参照しているデータベースに認証された
	 * パスワードを返す。
	 * @return 認証済みユーザのパスワード
	 */
	public String getDBUserPassword(){
		return (String)this.parameters.get(DB_USER_PASSWORD);
	}
	
	
	/**
	 * 現在参照しているデータベースを認証済みのユーザ名を返す。
	 * @return 認証済みユーザのユーザ名
	 */
	public String getDBUserName(){
		return (String)this.parameters.get(DB_USER_NAME);
	}
	
	
	/**
	 * 現在参照しているデータベースのＵＲＬ文字列を返す。
	 * @return 現在定義されているＵＲＬ文字列
	 */
	public String getDBConnectInfo(){
		return (String)this.parameters.get(DB_CONNECT_INFO);
	}
	
	
	/**
	 * データ取得元の種別文字列を返す。
	 * @return データ取得元の種別文字列
	 */
	public String getDataType(){
		// A missing key reads as "" so callers can call equals on the result directly.
		String type = (String)this.parameters.get(DATA_TYPE);
		if (type == null){ return ""; }
		else { return type; }
	}
	
	
	public String getSelectType(){
		String type = (String)this.parameters.get(SELECT_TYPE);
		if (type == null){ return "";  }
		else { return type; }
	}
	
	
	public String getSelectId(){
		String id = (String)this.parameters.get(SELECT_ID);
		if (id == null){ return "";  }
		else { return id;  }
	}
	
	
	/**
	 * Writes straight into the shared map; id is not one of the dynamic fields, so no re-read
	 * follows.
	 */
	public void setSelectId(String id){
		this.parameters.put(SELECT_ID, id);
	}
	
	
	public String getSelectHref(){
		String href = (String)this.parameters.get(SELECT_HREF);
		if (href == null){ return ""; }
		else { return href; }
	}
	
	
	public String getSqlPath(){
		String basePath = this.getBasePath();
		String result   = (String)this.parameters.get(PATH_SQL);
		// The pieces are joined as given, with "/" added only around the database type: base_path
		// "/app/", sql_path "sql" and dbtype "ora" give "/app/sql/ora/".
		return basePath + result + "/" + this.getDBType() + "/";
	}
	
	
	public String getBasePath(){
		String result = (String)this.parameters.get(PATH_BASE);
		if (result == null){ return ""; }
		else { return result; }
	}
	
	
	public String getBlockPath(){
		String result = (String)this.parameters.get(PATH_SQL);
		// Same prefix as getSqlPath, but with the fixed folder "block" in place of the database
		// type, e.g. "/app/sql/block/".
		return this.getBasePath() + result + "/block/";
	}
	
	
	public String getXslPath(){
		String result = (String)this.parameters.get(PATH_XSL);
		if (result == null){ return ""; }
		else { return result; }
	}
	
	
	public String getXslFilePath(){
		return this.getXslFilePath(false);
	}
	
	
	/**
	 * @param isUri trueならURLエンコード済みの基準パス（base_uri_path、XML内の処理命令用）、
	 *              falseならファイルの基準パス（base_path）を使う
	 */
	public String getXslFilePath(boolean isUri){
		String result = (String)this.parameters.get(ORIGINAL_XSL);
		// An explicit xsl parameter wins in both modes; only when it is absent or empty is the
		// path joined from a base, xsl_path and xslFileName with no separator added, so "/app/" +
		// "xsl/" + "list.xsl" gives "/app/xsl/list.xsl".
		if (result == null || result.length() == 0){ 
			// base_uri_path is read only for the URI form, and base_path stands in for it when it
			// is missing.
			String base = isUri ? (String)this.parameters.get("base_uri_path") : null;
			result = (base == null ? this.getBasePath() : base) + this.getXslPath() + this.xslFileName; 
		}
        
        return result;
	}
	
	
	public String getOriginalSql(){
		String result = (String)this.parameters.get(ORIGINAL_SQL);
		if (result == null){ return ""; }
		else { return result; }
	}
}
