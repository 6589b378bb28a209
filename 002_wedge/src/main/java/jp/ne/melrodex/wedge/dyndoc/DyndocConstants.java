/*
 * Shared string codes; CreateXmlData implements this interface to use them unqualified, and each
 * value is compared with equals against entries of the parameter map.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * MODELixReader内部で使用する各種定義の定数。
 */
public interface DyndocConstants {
	
	// 変換ＳＱＬファイル名
	public static final String xslOfOracle = "runsql.xsl";
	/**
	 * XSL names for SQL generation, chosen in CreateXmlData.getSqlXsl by dbtype: "ora" gets
	 * runsql.xsl, "db2" and "hsql" get rundb2sql.xsl, and anything else gets runpgsql.xsl.
	 */
	public static final String xslOfPgsql  = "runpgsql.xsl";
	public static final String xslOfDB2    = "rundb2sql.xsl";
	public static final String xslOfHsql   = "runhsql.xsl";
	
	// On Dynamic
	public static final String TIMING_BEFORE				= "1";
	/**
	 * select_type values: in CreateXmlData "1" and unknown values lead to getInfo, "2" leads to
	 * getDetailInfo and to swapping in the selected frame or ssub, and "3" leads to getDetailDInfo
	 * for data_type "data" or "logic".
	 */
	public static final String TIMING_AFTER				= "2";
	public static final String TIMING_TABLE_CLICK   		= "3";
	public static final String TIMING_TABLE_WCLICK  		= "4";
	public static final String TIMING_ON_LOAD       		= "5";
	public static final String TIMING_ON_UNLOAD     		= "6";
	
	
	// On View
	public static final String RULE_NORMAL					= "1";
	public static final String RULE_FRAME_OPEN				= "2";
	public static final String RULE_FRAME_CLOSE 			= "3";
	public static final String RULE_SYSTEM_CLOSE			= "4";
	
	
	// 種別用パラメータ変数地。
	public static final String TARGET_DAT_TABLE     = "table";
	/**
	 * data_type values matched in CreateXmlData.getXmlResult and keyed in its DEFINES map to a
	 * Define class.
	 */
	public static final String TARGET_DAT_DC        = "dc";
	public static final String TARGET_DAT_DATA      = "data";
	public static final String TARGET_DAT_RECORD    = "record";
	
	/**
	 * server has no branch in getXmlResult and no entry in DEFINES, so getXmlResult handles it
	 * with CreateBaseDefine and createDefine rejects it.
	 */
	public static final String TARGET_CS_SERVER		= "server";
	/**
	 * htmlclient and execution map to Defines in the html package, while the other client codes in
	 * this group map to camc or samc ones.
	 */
	public static final String TARGET_CS_HTMLCLIENT = "htmlclient";
	public static final String TARGET_CS_EXECUTION	= "execution";
	public static final String TARGET_CS_JAVACLIENT = "javaclient";
	public static final String TARGET_CS_COMPONENT  = "component";
	public static final String TARGET_CS_CRULE  	= "crule";
	public static final String TARGET_CS_CTABLE		= "ctable";
	public static final String TARGET_CS_CTRAN		= "ctran";
	public static final String TARGET_CS_GROUP      = "group";
	public static final String TARGET_CS_ITEM       = "item";
	public static final String TARGET_CS_LAYOUT     = "layout";
	public static final String TARGET_CS_SSUB     	= "ssub";
	public static final String TARGET_CS_SDC     	= "sdc";
	public static final String TARGET_CS_STRAN     	= "stran";
	public static final String TARGET_CS_SOTRAN     = "sotran";
	public static final String TARGET_CS_SRULE  	= "srule";
	public static final String TARGET_CS_SDATA  	= "sdata";
	
	public static final String TARGET_HTML     		= "html";
	public static final String TARGET_HTML_SOURCE  	= "html_source";
	
	/**
	 * Codes whose Define classes sit in the smc package, per the DEFINES map.
	 */
	public static final String TARGET_SMC_BSUB      = "bsub";
	public static final String TARGET_SMC_DATA      = "bdata";
	public static final String TARGET_SMC_TRAN      = "btran";
	public static final String TARGET_SMC_DC      	= "bdc";
	public static final String TARGET_SMC_RULE  	= "brule";
	public static final String TARGET_SMC_BOTRAN	= "botran";
	
	
	// リファレンス
	public static final String REF_FRAME    = "frames";
	public static final String REF_SSUB 	= "ssubs";
	public static final String REF_RULE		= "rules";
	public static final String REF_TRAN     = "trans";
	public static final String REF_DC       = "dcs";
	public static final String REF_SDC      = "sdcs";
	public static final String REF_ITEM     = "items";
	public static final String REF_TIMING   = "executions";
	public static final String REF_INREC    = "in_record";
	public static final String REF_OUTREC   = "out_record";
	public static final String REF_RECORD   = "records";
	
	// When the type to define in a transaction table is made two.
	public static final String TYPE_CAMC    	= "camc";
	/**
	 * TYPE_HTML has the same value as TARGET_HTML, so a bare string comparison cannot tell the two
	 * apart.
	 */
	public static final String TYPE_SAMC    	= "samc";
	public static final String TYPE_DMC     	= "dmc";
	public static final String TYPE_SMC     	= "smc";
	public static final String TYPE_HAMC    	= "hamc";
	public static final String TYPE_HTML    	= "html";

}
