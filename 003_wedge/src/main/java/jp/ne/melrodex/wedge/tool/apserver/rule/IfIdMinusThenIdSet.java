/*
 * Gives new IDs to output rows whose ID is empty, zero or negative, taking numbers from a counter
 * in the first input row, where an empty counter counts as 1. Rows with a positive ID are left
 * alone. Each replaced non-empty ID is remembered with its new value, and HID fields in the other
 * input transaction records that hold such an old value are rewritten to match. Example: counter
 * "10" and output IDs "", "5", "-1" give 11, 5 and 12, an HID "-1" elsewhere becomes "12", and the
 * counter is set to "13". Exceptions are not caught and reach the caller, possibly after partial
 * changes.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * ï¿½ï¿½ï¿½ï¿½IDï¿½ï¿½ï¿½É–ï¿½ï¿½É‚ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½Ü‚Å•Kï¿½vï¿½È‚ï¿½ï¿½Ì‚Åsacï¿½ÌŒ`ï¿½Ü‚Å‚Á‚Ä‚ï¿½Aï¿½ï¿½!
 * ï¿½ï¿½ï¿½]ï¿½ï¿½ï¿½ï¿½(Rrm/ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½ÌƒCï¿½ï¿½ï¿½|ï¿½[ï¿½gï¿½ï¿½ï¿½Âƒvï¿½ï¿½ï¿½oï¿½Cï¿½_)ï¿½Ìê‡ï¿½Å‚ï¿½,max,min,ï¿½Ìİ’ï¿½Í‚Å‚ï¿½ï¿½Ä‚ï¿½ï¿½ï¿½ï¿½á‚¢ï¿½ï¿½
 */
public class IfIdMinusThenIdSet extends WedgeServerRule {


	// ï¿½Üï¿½IDï¿½ÉƒRï¿½sï¿½[

	public void Initialize(WedgeApServerLogFile logFile, String configFileName){
		super.Initialize(logFile,configFileName);
	}

	public void Terminate(){
		super.Terminate();
	}




	public String executeRule() {



		//æ³”ï¿½ï¿½ï¿½ï¿½
		if(m_InputRecord==null)return "2";
		// An empty input throws rather than returning a status.
		if(m_InputRecord.getSize()==0)throw new RuntimeException("WedgeNumberTable is not initialized ?");
		if(m_OutputRecord==null)return "2";
		// An empty output counts as success with nothing renumbered.
		if(m_OutputRecord.getSize()==0)return "1";

		//ï¿½Ïï¿½ï¿½éŒ¾
		WedgeServerDataRecord dataRecord=null;
		WedgeServerData idData=null;
		String preIdVal=null;
		long lPreIdVal=0;
		String targetVal=null;
		// a new row's negative ID -> its new ID
		Hashtable newIds=new Hashtable();



		try{
			//ï¿½ï¿½ï¿½ï¿½æ“¾
			dataRecord=m_InputRecord.firstObject();

			//ï¿½ï¿½ï¿½İ‚ÌID(ï¿½Ìˆ)ï¿½Í’ï¿½ï¿½ï¿½ï¿½Æ‚ï¿½ï¿½Äƒï¿½ï¿½Aï¿½ï¿½
			idData=dataRecord.getObject("ID");	
			preIdVal=idData.getValue();
			// An empty counter is taken as 1, so the first assigned ID is 2.
			if(preIdVal.equals("")){
				lPreIdVal=1;
			}else{
				lPreIdVal=Long.parseLong(preIdVal);
			}

			//ï¿½oï¿½Íƒï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½ï¿½Aï¿½ï¿½
			dataRecord=m_OutputRecord.firstObject();
			// A null row is skipped without consuming a number.
			if(dataRecord==null){
			}else{
				//IDï¿½ï¿½ï¿½æ“¾
				idData=dataRecord.getObject("ID");
				targetVal=idData.getValue();
				if(targetVal.equals("")){
					lPreIdVal=lPreIdVal + 1;
					idData.setValue(String.valueOf(lPreIdVal));
				}
				else if  (Long.parseLong(targetVal)>0){
				}
				else {
					// Only non-empty, non-positive IDs are recorded in newIds; empty ones have no
					// old value to map. A non-numeric ID makes parseLong above throw.
					lPreIdVal=lPreIdVal + 1;
					newIds.put(targetVal, String.valueOf(lPreIdVal));
					idData.setValue(String.valueOf(lPreIdVal));
				}

			}


			//2ï¿½sï¿½ÚˆÈ~ï¿½Ì“Çï¿½
			while ((m_OutputRecord.atEnd())==false){

				//ï¿½oï¿½Íƒï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½ï¿½Aï¿½ï¿½
				dataRecord=m_OutputRecord.nextObject();
				if(dataRecord==null){

				}else{
					//IDï¿½ï¿½ï¿½æ“¾

					idData=dataRecord.getObject("ID");
					targetVal=idData.getValue();
					if(targetVal.equals("")){
						lPreIdVal=lPreIdVal + 1;
						idData.setValue(String.valueOf(lPreIdVal));
					}
					else if  (Long.parseLong(targetVal)>0){
					}
					else{
						lPreIdVal=lPreIdVal + 1;
						newIds.put(targetVal, String.valueOf(lPreIdVal));
						idData.setValue(String.valueOf(lPreIdVal));
					}

				}


			}
			
			// rows of the other input records naming a new row by its negative ID as HID get its new ID
			WedgeObjectIterator records=m_ServerData.getInputTranRecord();
			// Steps through every input transaction record; r becomes null once atEnd is reached,
			// which ends the loop.
			for(Object r=records.firstObject(); r!=null; r=records.atEnd() ? null : records.nextObject()){
				// The output record itself is skipped by reference, since its IDs were just
				// replaced.
				for(int i=0; r!=m_OutputRecord && i<((WedgeServerRecord)r).getSize(); i++){
					idData=((WedgeServerRecord)r).getObject(i).getObject("HID");
					// An HID not found in newIds, including any positive one, is left as it is.
					if(idData!=null && newIds.get(idData.getValue())!=null)idData.setValue((String)newIds.get(idData.getValue()));
				}
			}

			//ï¿½ï¿½ï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½ï¿½ï¿½æ“¾
			dataRecord=m_InputRecord.firstObject();
			// The stored counter is one above the last number assigned, so the next run starts
			// after it.
			dataRecord.getObject("ID").setValue(String.valueOf(lPreIdVal+1));

		}finally{
			//ï¿½ï¿½ï¿½ï¿½ï¿½Ìì‚è§ï¿½oï¿½ï¿½
			preIdVal=null;
			targetVal=null;
			dataRecord=null;
			idData=null;
		}
		return "1";
	}
}
