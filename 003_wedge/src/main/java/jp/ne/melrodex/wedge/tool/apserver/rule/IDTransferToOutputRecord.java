/*
 * For every input row, reads its ID and has setIDToOutput append a new row named by
 * outputRecordName, holding a single ID field with that value, to the output record. setIDToOutput
 * also inserts the output record into the server data's output transaction list when no element of
 * that name is found there. The result is "1" on success or empty input, and "2" when the input or
 * output record is null or any row fails.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½È‚Pï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½È‚Ìƒtï¿½Bï¿½[ï¿½ï¿½ï¿½hï¿½ï¿½ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½Ìï¿½ï¿½ï¿½ï¿½È‚Ì”ï¿½ï¿½ï¿½
 * ï¿½oï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½gï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½ÌƒtIDï¿½É’Ç‰ï¿½ï¿½ï¿½ï¿½ï¿½B
 * ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ù‚É‘ï¿½ï¿½İ‚ï¿½ï¿½ï¿½ID,ï¿½Ç‰ï¿½ï¿½ï¿½ï¿½ï¿½Kï¿½v
 */
public class IDTransferToOutputRecord extends WedgeServerRule {

	/**
	 * Name of each output row; it is kept across runs.
	 */
	protected String outputRecordName="TRAN_ID";
	
	public void Initialize(WedgeApServerLogFile logFile, String configFileName){
		super.Initialize(logFile,configFileName);
	}
	
	
	public void Terminate(){
		super.Terminate();
	}

	/* (ï¿½ï¿½ Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#executeRule()
	 */
	public String executeRule() {
		String retVal="2";
		
		//ï¿½ï¿½ï¿½ï¿½ï¿½Ê‰ï¿½ï¿½ï¿½
		if(m_InputRecord==null)return retVal;
		// An empty input succeeds with no rows added.
		if(m_InputRecord.getSize()==0)return "1";
		if(m_OutputRecord==null)return retVal;
		if(m_OutputRecord.getSize()==0);
		

		WedgeServerDataRecord dataRecord=null;
		WedgeServerData idData=null;
		String newIdVal=null;
		

		try{
			//ï¿½Pï¿½sï¿½Ú“Ç‚İï¿½ï¿½ï¿½
			dataRecord=m_InputRecord.firstObject();
			idData=dataRecord.getObject("ID");
			newIdVal=idData.getValue();
			// setIDToOutput turns any failure into an IllegalStateException, which the catch below
			// maps to "2". Rows already appended for earlier input rows stay in the output.
			setIDToOutput(newIdVal);
			retVal="1";
		
			
			//ï¿½Qï¿½sï¿½È~ï¿½Ç‚İï¿½ï¿½ï¿½
			while(m_InputRecord.atEnd()==false){
			
				//ï¿½oï¿½Íƒï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½ï¿½Aï¿½ï¿½ï¿½æ“¾
				dataRecord=m_InputRecord.nextObject();
				idData=dataRecord.getObject("ID");
				newIdVal=idData.getValue();
			
				//ï¿½oï¿½Íƒï¿½ï¿½Rï¿½[ï¿½hï¿½É’Ç‰ï¿½ï¿½ï¿½ï¿½ï¿½
				setIDToOutput(newIdVal);
				retVal="1";
			}
			
			
			
			
			
		} catch (Exception e) {
			retVal="2";
		}

		
		return retVal;
	}

	/**
	 * ï¿½oï¿½Íƒï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½IDï¿½Ì’Ç‰ï¿½
	 * @param newIdVal IDï¿½ÉƒZï¿½bï¿½gï¿½ï¿½ï¿½ï¿½ï¿½l
	 * @return always false
	 */
	private boolean setIDToOutput(String newIdVal){
		WedgeServerData idData=null;
		WedgeServerDataRecord dataRecord=null;
		try {
			
			//ï¿½ï¿½ï¿½ï¿½ï¿½İï¿½
			idData=new WedgeServerData("ID");
			// The row is named from outputRecordName.
			dataRecord=new WedgeServerDataRecord(outputRecordName);
			idData.setValue(newIdVal);
			dataRecord.addObject(idData);
			m_OutputRecord.addObject(dataRecord);	

			//ï¿½ï¿½ï¿½ï¿½É‘ï¿½ï¿½İ‚ï¿½ï¿½È‚ï¿½ï¿½ê‡ï¿½Í’Ç‰ï¿½
			WedgeObjectIterator tranrecImp = m_ServerData.getOutputTranRecord();
			// Insertion into the output transaction list happens only when no element named
			// outputRecordName is found. The check is repeated on each call, and the object
			// inserted is the whole output record.
			if (tranrecImp.find(outputRecordName)==null) {
				tranrecImp.insertAfter(m_OutputRecord);
			}
			
		}catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The result is a constant false, and executeRule ignores it.
		return false;
	}
}
