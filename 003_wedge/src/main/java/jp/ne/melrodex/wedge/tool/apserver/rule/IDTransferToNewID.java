/*
 * Copies the ID of the first input row into a field of a row made by appending the parsed output
 * layout to the output record. It returns "1" when the value is set. It returns "2" when the input
 * or output record is null, when the input is empty, or when either the read or the write throws.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½ÌƒtID(ï¿½ï¿½ï¿½ï¿½)ï¿½ï¿½ï¿½oï¿½ï¿½ï¿½ï¿½ï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½g
 * ï¿½Ìï¿½Oï¿½È‚ÌVID(ï¿½ï¿½ï¿½ï¿½)ï¿½É“ï¿½ï¿½ï¿½ï¿½ï¿½Rï¿½sï¿½[ï¿½ï¿½ï¿½ï¿½B
 * ï¿½ï¿½Jï¿½Xï¿½^ï¿½}ï¿½Cï¿½Yï¿½ï¿½ï¿½Â‚Â‚È‚ï¿½ï¿½ÄEï¿½EEï¿½Eï¿½B
 */
public class IDTransferToNewID extends WedgeServerRule {
	
	protected String distFieldName="";
	
	public void Initialize(WedgeApServerLogFile logFile, String configFileName){
		super.Initialize(logFile,configFileName);
	}
	
	
	public void Terminate(){
		distFieldName=null;
		super.Terminate();
	}

	/* (ï¿½ï¿½ Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#executeRule()
	 */
	public String executeRule() {
		
		
		//ï¿½ï¿½ï¿½ï¿½ï¿½Ê‰ï¿½ï¿½ï¿½
		if(m_InputRecord==null)return "2";
		// Unlike IDTransferToOutputRecord, this rule reports an empty input as failure.
		if(m_InputRecord.getSize()==0)return "2";
		if(m_OutputRecord==null)return "2";
		if(m_OutputRecord.getSize()==0);


		// Reset on every run, so the target field is ID whatever was held before, including the
		// null left by Terminate.
		distFieldName = "ID";
		
		WedgeServerDataRecord dataRecord=null;
		WedgeServerData idData=null;
		String newIdVal=null;
		

		try{
			//ï¿½ï¿½ï¿½ï¿½ï¿½Çİï¿½
			dataRecord=m_InputRecord.firstObject();
			idData=dataRecord.getObject("ID");
			newIdVal=idData.getValue();

		} catch (Exception e) {
			return "2";
		}

		// The field is looked up on the row returned by append(m_OutputParsedRecord). A failure
		// here comes after the input was read and still yields "2".
		try{
			//ï¿½vï¿½ï¿½ï¿½ï¿½ï¿½Sï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½É‘Î‚ï¿½ï¿½Cï¿½ï¿½ï¿½ï¿½ï¿½[ï¿½eï¿½[ï¿½^ï¿½ï¿½ï¿½ğ”º“ï¿½
			// ï¿½ï¿½ï¿½Ê‚ï¿½ï¿½[ï¿½^ï¿½ï¿½ï¿½Æ‚ï¿½ï¿½Ä‚ï¿½ï¿½ï¿½
			m_OutputRecord.append(m_OutputParsedRecord).getObject(distFieldName).setValue(newIdVal);
		} catch (Exception e) {
			return "2";
		}finally{
			
			dataRecord=null;
			idData=null;
		}


		return "1";
	}
}
