package jp.ne.melrodex.wedge.tool.apserver.main;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;

/**
 * Checks a login password against the password stored in a repository record. Both values are
 * found by plain text search, not by an XML parser.
 */
public class PmcAttestation {
public PmcAttestation() {
	super();
}

/**
 * Method terminate
 */
public void terminate(){
}

/**
 * パスワードのチェック
 * @param login LoginInfo
 * @param repositorydata RepositoryInfo
 * @return boolean
 */
public boolean checkPassWordForZip(String login,byte [] repositorydata) throws Throwable {
	String repositorybyte = null;
	byte[] xml = null;
	try {
		// The unzipped bytes are read as text. If unzip throws, the exception goes straight to the
		// caller.
		repositorybyte = ZipLibrary.unzip(repositorydata);
		String xmlWork = getRepositoryForZipPassword(repositorybyte);
		String loginWork =getLoginPassword(login);
		// A malformed repository record yields "" and a malformed login yields null, so bad input
		// gives false here rather than an exception.
		return xmlWork.equals(loginWork);
	}finally{
		repositorybyte = null;
		xml = null;
		repositorydata = null;
	}
}

/**
 * パスワードのチェック
 * @param login LoginInfo
 * @param repositorydata RepositoryInfo
 * @return boolean
 */
public boolean checkPassWordForDb(String login,String repositorydata) throws Throwable {
	String repositorybyte = null;
	byte[] xml = null;
	try {
		// The stored value is passed through WedgeLibrary.getPassword before comparing. The zip
		// variant compares the raw stored text instead.
		String xmlWork = getRepositoryForDbPassword(repositorydata);
		String loginWork =getLoginPassword(login);
		return xmlWork.equals(loginWork);
	}finally{
		repositorybyte = null;
		xml = null;
		repositorydata = null;
		login = null;
	}
}


/**
 * ログインインフォからパスワードの取得
 * @param parameter String
 * @return String
 */
private String getLoginPassword(String parameter){
	String result = "";
	String xml = null; 
	String fieldstr = null;
	try {
		xml = parameter;
		String fieldName = "LOGIN_PASSWORD";
		if( xml == null ) throw new Exception("NO DATA FOUND");
		
		// Only text after the first "</record>" is searched, so a field inside the first record is
		// never matched.
		int start = xml.indexOf("</record>");
		if( start < 0 ) throw new Exception("INVALID XML");
		xml = xml.substring((start+("</record>").length()),xml.length());
		
		int i1 = -1; // start pos in xml
		
		int questPos = -1; // start pos in xml
		// indexOf takes the first occurrence, including one inside a longer name.
		i1 = xml.indexOf(fieldName); // search target 
		if( i1 < 0 ) throw new Exception("INVALID DATA RECORD");
		questPos = xml.indexOf("value=\"",i1); // search "value=" starting from i1
		if( questPos < 0 ) throw new Exception("INVALID DATA RECORD");
		i1 = questPos + ("value=\"").length(); // get the end of "value="
		
		questPos = -1; // start pos in xml
		questPos = xml.indexOf("\"",i1); // end of old pass
		
		if( questPos < 0 ) throw new Exception("INVALID DATA RECORD");
		// The value ends at the next double quote. For example, value="abc" gives "abc", and no
		// entity decoding is done.
		result = xml.substring(i1,questPos);
	}catch(Throwable e){
		// Any failure, including null input, returns null.
		result = null;
	}finally{
		xml = null; 
		fieldstr = null;
	}
	return result;
}

/**
 * リポジトリの干渉データからパスワード取得<br>
 * (DB接続時に使用する)
 * @param parameter String
 * @return String
 * @exception java.security.NoSuchAlgorithmException
 */
private String getRepositoryForDbPassword(String parameter) throws java.security.NoSuchAlgorithmException {
	return WedgeLibrary.getPassword(getRepositoryForZipPassword(parameter));
}


/**
 * リポジトリの干渉データからパスワード取得<br>
 * (ZIPファイルリード時に使用する)
 * @param parameterD String
 * @return String
 */
private String getRepositoryForZipPassword(String parameterD){
	// The catch below is empty, so every failure returns "".
	String result = "";
	String xml = null;
	String fieldstr = null;
	try {
		xml = parameterD;
		String fieldName = "PASSWORD";
		if( xml == null ) throw new Exception("NO DATA FOUND");
		
		int start = xml.indexOf("</record>");
		if( start < 0 ) throw new Exception("INVALID XML");
		xml = xml.substring((start+("</record>").length()),xml.length());
		
		int i1 = -1; // start pos
		
		int questPos = -1; // start pos
		i1 = xml.indexOf(fieldName);
		if( i1 < 0 ) throw new Exception("INVALID DATA RECORD");
		questPos = xml.indexOf("value=\"",i1);
		if( questPos < 0 ) throw new Exception("INVALID DATA RECORD");
		i1 = questPos + ("value=\"").length(); // get the end of "value="
		
		questPos = -1; // start pos
		questPos = xml.indexOf("\"",i1); // end of old pass
		
		if( questPos < 0 ) throw new Exception("INVALID DATA RECORD");
		
		result = xml.substring(i1,questPos);
		
	}catch(Throwable e){
		
	}finally{
		xml = null;
		fieldstr = null;
	}
	return result;
}

/**
 * リポジトリをこうせいした文字列からパスワードを抜き出しハッシコードとしこうせいし、置き換え
 * @param parameter String
 * @return StringBuffer
 */
public StringBuffer replaceRepositoryOfPassword(String parameter) throws java.security.NoSuchAlgorithmException{
	String xml = null;
	String beforPassString = "";
	String befor = "";
	String after = "";
	// Replacement matches only this exact spacing and quoting of the PASSWORD field.
	String fieldname = "field name=\"PASSWORD\" value=\"";
	String afterHashCode = "";
	beforPassString  = getRepositoryForZipPassword(parameter);
	befor = (fieldname+beforPassString+"\"");
	afterHashCode = WedgeLibrary.getPassword(beforPassString);
	after = (fieldname+afterHashCode+"\"");
	xml = WedgeLibrary.replace(parameter,befor,after);
	
	return new StringBuffer(xml);
}

}
