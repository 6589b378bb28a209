/*
 * Loads screen definitions from line-oriented UTF-8 repository files into arrays of rule,
 * transaction and execution definitions, and picks one HTML definition for a client identifier.
 * getFrame reads one file section by section: a header, the items (handed to the ItemManager),
 * then rules, transactions and executions. Rules and transactions refer to items by line position,
 * and executions refer to rules and transactions by array index, so the sections must be read in
 * this order. getHtml reads a separate file of HTML variants and returns the first whose target
 * and condition match the identifier. terminate releases every loaded definition, and finalize
 * also calls it.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The three arrays are replaced on each successful getFrame and cleared by terminate; until then
 * the getters return null.
 */
public class RepositoryFileReader {
	private HTMLGatewayManager		manager		= null;
	private	DefinitionRule[]		rule_map	= null;
	private	DefinitionTran[]		tran_map	= null;
	private	DefinitionExecution[]	em			= null;
	//--------------------------------------------------------------------------
	public	DefinitionRule[]		getRules()	{ return(rule_map); }
	public	DefinitionTran[]		getTrans()	{ return(tran_map); }
	public	DefinitionExecution[]	getExecutions()	{ return(em); }
	//--------------------------------------------------------------------------
	public	RepositoryFileReader(HTMLGatewayManager manager){
		this.manager = manager;
	}
	//--------------------------------------------------------------------------
	public void terminate(){
		if (rule_map != null){
			for(int i = 0; i < rule_map.length; i++){
				rule_map[i].terminate();
			}
			rule_map = null;
		}
		if (tran_map != null){
			for(int i = 0; i < tran_map.length; i++){
				tran_map[i].terminate();
			}
			tran_map = null;
		}
		if (em != null){
			for(int i = 0; i < em.length; i++){
				em[i].terminate();
			}
			em = null;
		}
	}
	//--------------------------------------------------------------------------
	public void finalize() throws Throwable {
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}
	//--------------------------------------------------------------------------
	public boolean getFrame(String tran_name, String execution_name, ItemManager itemManager) throws Exception{
		String  buffer			= manager.getConf().getXmlZipHamcPath() +
		                          tran_name + "@" + execution_name;
		BufferedReader br = null;
		try{
			try{
				br = new BufferedReader(new InputStreamReader(new FileInputStream(buffer), "UTF-8"));
			}catch(FileNotFoundException e){
				br = null;
				return false;
			}
			// The first two lines are header lines and are skipped; item parsing starts on the
			// third line.
			br.readLine(); /// Ready
			br.readLine();
			/// Item ////////////////////////////////////////////////////////////////
			itemManager.repositoryFileRead(br);
			/// Rule ////////////////////////////////////////////////////////////////
			br.readLine();
			ruleRead(br, itemManager);
			/// Tran ////////////////////////////////////////////////////////////////
			br.readLine();
			tranRead(br, itemManager);
			/// Execution ////////////////////////////////////////////////////////////////
			br.readLine();
			// Executions must come after rules and transactions because their index lines point
			// into rule_map and tran_map.
			executionRead(br);
			br.close();
			br = null;
		}catch(Exception e){
			// On any failure the reader is closed and the original exception is rethrown; the
			// exception is logged only if closing also fails.
			try{
				if(br != null){
					br.close();
				}
			}catch(Exception e2){
				manager.getWedgeLog().errorLog("", e);
			}
			throw e;
		}
		return true;
	}
	//--------------------------------------------------------------------------
	private void	ruleRead(BufferedReader br, ItemManager itemManager) throws IOException{
		int		i;
		int		n;
		int		cnt;
		//--------------------------------------------------------------------------
		n = 0;
		cnt = Integer.parseInt( br.readLine());
		rule_map = new DefinitionRule[cnt];
		for(i = 0; i < cnt; i++) {
			rule_map[i]				= new DefinitionRule();
			rule_map[i].id				= br.readLine();
			rule_map[i].physicalName	= br.readLine();
			rule_map[i].logicalName		= br.readLine();
			rule_map[i].baseClass		= br.readLine();
			rule_map[i].param			= br.readLine();
			//------------------------------------------------------------------------
			n = Integer.parseInt(br.readLine());
			for(int i2 = 0; i2 < n; i2++) {
				int pos = Integer.parseInt(br.readLine());
				rule_map[i].addInItem(itemManager.getByLine(pos));
			}
			//------------------------------------------------------------------------
			n = Integer.parseInt(br.readLine());
			for(int i2 = 0; i2 < n; i2++) {
				int pos = Integer.parseInt(br.readLine());
				rule_map[i].addOutItem(itemManager.getByLine(pos));
			}
		}
	}
	//--------------------------------------------------------------------------
	private void	tranRead(BufferedReader br, ItemManager itemManager) throws IOException{
		int		i;
		int		n;
		int		cnt;
		//--------------------------------------------------------------------------
		n = 0;
		cnt = Integer.parseInt( br.readLine());
		tran_map = new DefinitionTran[cnt];
		for(i = 0; i < cnt; i++) {
			tran_map[i]					= new DefinitionTran();
			tran_map[i].id				= br.readLine();
			tran_map[i].physicalName	= br.readLine();
			tran_map[i].logicalName		= br.readLine();
			tran_map[i].serversubName			= br.readLine();
			tran_map[i].stranName		= br.readLine();
			tran_map[i].serversubRevision	= br.readLine();
			tran_map[i].defaultCheck	= br.readLine();
			//------------------------------------------------------------------------
			n = Integer.parseInt(br.readLine());
			for(int i2 = 0; i2 < n; i2++) {
				int pos = Integer.parseInt(br.readLine());
				tran_map[i].addInItem(itemManager.getByLine(pos));
			}
			//------------------------------------------------------------------------
			n = Integer.parseInt(br.readLine());
			for(int i2 = 0; i2 < n; i2++) {
				int pos = Integer.parseInt(br.readLine());
				tran_map[i].addOutItem(itemManager.getByLine(pos));
			}
		}
	}
	//--------------------------------------------------------------------------
	private void	executionRead(BufferedReader br) throws IOException{
		int		i;
		int		cnt;
		//--------------------------------------------------------------------------
		cnt = Integer.parseInt(br.readLine());
		em	= new DefinitionExecution[cnt];
		for(i = 0; i < cnt; i++) {
			String tmp;
			em[i] = new DefinitionExecution();
			tmp = br.readLine();
			if(tmp.length() != 0){
				em[i].setRule(rule_map[Integer.parseInt(tmp)]);
			}
			tmp = br.readLine();
			if(tmp.length() != 0){
				em[i].setTran(tran_map[Integer.parseInt(tmp)]);
			}
			em[i].setHtmlName(br.readLine());
			em[i].setUserError(br.readLine());
			em[i].setErrorHtmlName(br.readLine());
			em[i].setEnable(br.readLine());			
		}
	}
	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	public DefinitionHtml  getHtml(String fileName, String identifier) throws Exception{
		DefinitionHtml	html = null;
		String  buffer = manager.getConf().getXmlZipHregPath() + fileName;
		BufferedReader br = null;
		try{
			try{
				br = new BufferedReader(new InputStreamReader(new FileInputStream(buffer), "UTF-8"));
			}catch(FileNotFoundException e){
				br = null;
				return null;
			}
			//WRITER
			if(br.readLine().equals("")){
			}
			br.readLine(); //Ready
			html = htmlRead(br, identifier);
			br.close();
			br = null;
		}catch(Exception e){
			try{
				if(br != null){
					br.close();
				}
			}catch(Exception e2){
				manager.getWedgeLog().errorLog("", e);
			}
			throw e;
		}
		return html;
	}
	//--------------------------------------------------------------------------
	public DefinitionHtml htmlRead(BufferedReader br, String identifier) throws Exception{
		int		i;
		int		cnt;
		//--------------------------------------------------------------------------
		DefinitionHtml	html;
		//--------------------------------------------------------------------------
		cnt =Integer.parseInt( br.readLine());
		html		 	= new DefinitionHtml();
		for(i = 0; i < cnt; i++){
			html.setPhysicalName 	(br.readLine());
			html.setSource 		(br.readLine());
			String target 		= br.readLine();
			String condition 	= br.readLine();
			html.setMimeType 	(br.readLine());
			html.setCharset 	(br.readLine());
			if(userAgentCheck(identifier, target, condition))
				return html;
		 }
		 return html;
	}
	//--------------------------------------------------------------------------
	private boolean userAgentCheck(String param_agent, String target, String condition){
		boolean ret = false;
		if(target.equals("")){ // AllAccept
			return true;
		}
		if(condition.equals("equal")){
			if(param_agent.equals(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("contain")){
			if(param_agent.indexOf(target) == -1)
				ret = false;
			else
				ret = true;
		}
		else if(condition.equals("startsWith")){
			if(param_agent.startsWith(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("endsWith")){
			if(param_agent.endsWith(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("")){	// contain
			if(param_agent.indexOf(target) == -1)
				ret = false;
			else
				ret = true;
		}
		return ret;
	}
}
