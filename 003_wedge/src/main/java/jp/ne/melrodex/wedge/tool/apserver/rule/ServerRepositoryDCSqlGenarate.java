/*
 * Binds the inherited DC-to-SQL rule to the WEDGE_XM_SQLGENERATE definition and the CS_DLCP output
 * record, so executeRule loads WEDGE_XM_SQLGENERATE.WDG.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

//------------------------------------------------------------------------------
// ServerRepositoryDCSqlGenarate
// リポジトリ用DCをSqlに変換する。
//------------------------------------------------------------------------------
public class ServerRepositoryDCSqlGenarate extends RepositoryDCSqlGenarate
{
	public ServerRepositoryDCSqlGenarate(){
		super();
		this.xmlName = "WEDGE_XM_SQLGENERATE";
		this.xml_DLCP_Record = "CS_DLCP";
	}
}
