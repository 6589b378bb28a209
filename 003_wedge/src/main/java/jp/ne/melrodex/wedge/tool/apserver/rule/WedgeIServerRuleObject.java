/*
 * Declares the methods a server rule offers: initializing it with a log object and user name,
 * handing it records, parsed data and a control record, running it, and terminating it.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public interface WedgeIServerRuleObject extends WedgeIObject
{
	/**
	 *	ファイル：WedgeIServerRuleObject.java
	 *
	 *	規則	：サーバールールのインターフェースクラス
	 */
	////////////////////////////////////////////////////////////////
	//
	//	メソッド定義
	//
	public	void		Initialize		(WedgeApServerLogFile aLogObject,String aUserName);
	public	void		Terminate		();
	public	void		setInputRecord				(WedgeServerRecord	aInputRecord);
	public	void		setOutputRecord				(WedgeServerRecord	aOutputRecord);
	public	void		setServerData				(WedgeParserOfServerData	aServerData);
	public	void		setDlcp				(WedgeParsedDlcp	aDlcp);
	public	void		setInputParsedRecord		(WedgeParsedRecord	aInputParsedRecord);
	public	void		setOutputParsedRecord		(WedgeParsedRecord	aOutputParsedRecord);
	public	void		setControlRecord			(WedgeServerDataRecord	aControlRecord);

	/**
	 * The rules shown return 1 when finished, including when there is nothing to do, and 2 when a
	 * required record or value is missing.
	 */
	public	String		executeRule			();
}
