/*
 * Base for engine creators that set up a server-side object around one shared
 * XM_ServerControlData, together with a ServerConf, a repository reader and a log. Almost every
 * public accessor forwards to that control data, so values set through a creator are stored there
 * and seen by anything else holding the same object. Subclasses build the engine in executeCreate
 * and editExcuter. The control data must be non-null when the object is built, and delegating
 * accessors fail with a NullPointerException once XM_Terminate has cleared it.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;

//==========================================================
public abstract class AbstractServerEngineCreater
{
	
	/**
	 * Shared state holder that most accessors below read and write; cleared by finalize.
	 */
	protected XM_ServerControlData	serverControlData	= null;
	protected AbstractRepositoryReader	repReader	= null;
	/**
	 * Copy of the control data's log taken at construction or by setXM_ServerControlData; it is
	 * not refreshed by setWedgeLog.
	 */
	protected WedgeLog2	wedgeLog			= null;
	protected ServerConf					conf			= null;
	/**
	 * Message text that subclasses may fill; getMsg returns null until one does, and finalize
	 * resets it.
	 */
	protected String				msg				= null;
	
//----------------------------------------------------------
	public AbstractServerEngineCreater( final XM_ServerControlData serverControlData
								, final ServerConf conf
								, final AbstractRepositoryReader repReader
								 ) 
	{ 
		this.serverControlData	= serverControlData;
		this.conf				= conf;
		this.repReader			= repReader;
		// Reads the log straight from the control data, so passing a null serverControlData throws
		// here.
		this.wedgeLog			= this.serverControlData.getWedgeLog();
	}
//----------------------------------------------------------

	public void XM_Terminate() { this.finalize(); }
	
//----------------------------------------------------------
	protected void finalize()
	{
		
		// Drops only this object's reference; the shared control data object itself is left
		// untouched for other holders.
		if ( this.serverControlData != null ) this.serverControlData = null;
		
		if ( this.msg			!= null ) this.msg = null;
	}
//-- XM Method for Object Act --------------------------------

	public abstract void executeCreate()	throws Exception, Throwable;
	/**
	 * Subclass hook that builds the executing object from the given ServerManager and returns it
	 * untyped for the caller to cast.
	 */
	protected abstract Object editExcuter( final ServerManager sm ) throws Exception, Throwable;
	
	
//-- Server Application Interface ----------------------------
	public void setXM_SubObject( final Object obj )	{ this.serverControlData.setXM_SubObject( obj ); }
	/**
	 * Sub object, data manager, decision manager and transaction slots are stored untyped in the
	 * control data, so callers must cast on get.
	 */
	public Object getXM_SubObject( ) { return this.serverControlData.getXM_SubObject( ); }
	public void setXM_DataManager( final Object obj )	{ this.serverControlData.setXM_DataManager( obj ); }
	public Object getXM_DataManager( ) { return this.serverControlData.getXM_DataManager( ); }
	
	public void setXM_DecisionManager( final Object obj )	{ this.serverControlData.setXM_DecisionManager( obj ); }
	public Object getXM_DecisionManager( ) { return this.serverControlData.getXM_DecisionManager( ); }
	public void setXM_Transaction( final Object obj )	{ this.serverControlData.setXM_Transaction( obj ); }
	public Object getXM_Transaction( ) { return this.serverControlData.getXM_Transaction( ); }

	/**
	 * Dlcp, rule and call manager slots follow the same untyped pass-through pattern as the ones
	 * above.
	 */
	public void setXM_DlcpManager( final Object obj ) { this.serverControlData.setXM_DlcpManager( obj ); }
	public Object getXM_DlcpManager() { return this.serverControlData.getXM_DlcpManager(); }
	public void setXM_RuleManager( final Object obj ) { this.serverControlData.setXM_RuleManager( obj ); }
	public Object getXM_RuleManager() { return this.serverControlData.getXM_RuleManager(); }
	public void setXM_CallStranManager( final Object obj ) { this.serverControlData.setXM_CallStranManager( obj ); }
	public Object getXM_CallStranManager() { return this.serverControlData.getXM_CallStranManager(); }
	public void setXM_ServerControlData( final XM_ServerControlData scd )
	{ 
		// Replaces the shared holder and, unlike setM_ServerControlData, also refreshes the cached
		// wedgeLog from it.
		this.serverControlData = scd; 
		this.wedgeLog = this.serverControlData.getWedgeLog();
	}
	public XM_ServerControlData getXM_ServerControlData() { return this.serverControlData; }
	public void setControlRecord( final ControlRecord con ){ this.serverControlData.setControlRecord( con ); }
	public ControlRecord getControlRecord() { return this.serverControlData.getControlRecord(); }
	/**
	 * Updates the log on the control data only; the cached wedgeLog field keeps its earlier value
	 * until setXM_ServerControlData is called.
	 */
	public void setWedgeLog( final WedgeLog2 wl ){ this.serverControlData.setWedgeLog( wl );}
	public WedgeLog2 getWedgeLog() { return this.serverControlData.getWedgeLog(); }
	
	public void setClassLoadManager(ClassLoadManager clm){ this.serverControlData.setClassLoadManager(clm);}
	public ClassLoadManager getClassLoadManager() { return this.serverControlData.getClassLoadManager(); }

	/**
	 * Lookup by connection name is done entirely by the control data; this class adds no check on
	 * the name.
	 */
	public XI_DBServerMain getXM_DBServerMain( String conName ) { return this.serverControlData.getXM_DBServerMain( conName ); }

	/**
	 * Job and program numbers live in the control data, so every holder of that object sees the
	 * same values.
	 */
	public void setXM_BatchControlJobNo( int val ){ this.serverControlData.setXM_BatchControlJobNo( val );}
	public int getXM_BatchControlJobNo(){ return this.serverControlData.getXM_BatchControlJobNo(); }
	public void setXM_BatchControlProgNo( int val ){ this.serverControlData.setXM_BatchControlProgNo( val );}
	public int getXM_BatchControlProgNo(){ return this.serverControlData.getXM_BatchControlProgNo(); }

	public String[] getXM_JobArgData(){ return this.serverControlData.getXM_JobArgData(); }
	
	/**
	 * The step parameter table is handed over as is, not copied here.
	 */
	public void setXM_StepParameter( Hashtable ht ){ this.serverControlData.setXM_StepParameter( ht ); }
	public Hashtable getXM_StepParameter( ){ return this.serverControlData.getXM_StepParameter(); }

	public void setXM_BreakLebel( int lebel ){ this.serverControlData.setXM_BreakLebel( lebel ); }
	public int getXM_BreakLebel(){ return this.serverControlData.getXM_BreakLebel(); }
	
	public void setXM_MaxDetailLine( String readInfo ){ this.serverControlData.setXM_MaxDetailLine( readInfo ); }
	public String getXM_MaxDetailLine(){ return this.serverControlData.getXM_MaxDetailLine(); }

	/**
	 * Indexed control data slot; the valid range of no is decided by the control data, not here.
	 */
	public void setXM_ControlData( final int no, final String ItemData ){ this.serverControlData.setControlData( no, ItemData ); }
	public String getXM_ControlData( final int no ){ return this.serverControlData.getControlData( no ); }
	
	
//-- Function -----------------------------------------------
	 public boolean checkRevision( final String apRevision
								 , final String svRevision
								 ) { return true; }
	 
//-- Getter & Setter -----------------------------------------

	public ServerConf getConf() { return conf; }
	/**
	 * Returns the same reference as getXM_ServerControlData.
	 */
	public XM_ServerControlData getM_ServerControlData() { return this.serverControlData; }
	
	public void setConf( ServerConf conf ) { this.conf = conf; }
	/**
	 * Swaps the holder without refreshing wedgeLog, so the cached log can still belong to the
	 * previous control data.
	 */
	public void setM_ServerControlData( XM_ServerControlData scd ) { this.serverControlData = scd; }

	public String getMsg() { return this.msg; }

}
