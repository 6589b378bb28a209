/*
 * Holds one configured business rule and runs it according to its rule type. A normal rule hands
 * the shared input and output records to a BusinessRuleInterface implementation, and a frame-show
 * rule hands them to FrameExecuter. The close and quit types close a frame, and the two system
 * types shut down through the Manager's managers. The name, parameter and manager setters pass
 * their value on to the wrapped rule only if one is already set, so setRule must be called before
 * them. executeMainRule wraps each run in the manager's trace start and end calls and turns any
 * throwable into result 2.
 */
package jp.ne.melrodex.wedge.run.client.data;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ClientEngineRuleInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

public class BusinessRule implements ExecutionConstant, ClientEngineRuleInterface
{
	/**
	 * Rule type codes compared against ruleType in executeMainRule; a type outside this set does
	 * nothing and returns 1.
	 */
	public  static final int TYPE_NORMAL = 1;

	public static final int TYPE_FRAME_SHOW = 2;
	public static final int TYPE_FRAME_CLOSE = 3;
	public static final int TYPE_FRAME_QUIT = 6;
	public static final int TYPE_SYSTEM_EXIT = 4;
	public static final int TYPE_SYSTEM_QUIT = 5;

	protected String id;
	protected String physicalName;
	protected String logicalName;
	/**
	 * Starts as TYPE_NORMAL, so a rule whose type is never set runs the wrapped rule.
	 */
	protected int ruleType = 1;
	protected String ruleParameter;
	protected String adapterId;
	/**
	 * Only used by TYPE_NORMAL; the other types never touch it.
	 */
	protected BusinessRuleInterface rule;
	protected Manager manager;
	/**
	 * Filled through addInputRecord and addOutputRecord and passed, not copied, to the rule or to
	 * FrameExecuter, which read and fill them.
	 */
	protected HashVector inputRecord = new HashVector();
	protected HashVector outputRecord = new HashVector();
	protected Throwable th = null;
	protected String errorMessage = "";
	protected boolean defaultCheck = false;

	private void initialize()
	{
	}

	/**
	 * After this the records are null, so the instance must not be filled or executed again.
	 */
	public void terminate()
	{
		id = null;
		physicalName = null;
		logicalName = null;
		ruleParameter = null;
		adapterId = null;
		rule = null;
		if ( inputRecord != null )
		{
			inputRecord.clear();
			inputRecord = null;
		}
		if ( outputRecord != null )
		{
			outputRecord.clear();
			outputRecord = null;
		}
		th = null;
		errorMessage = null;
	}

	// returns 1 on success, 2 on error, otherwise the rule's own result
	public int executeMainRule()
	{
		int ret = 1;

		try
		{
			manager.writeRuleTraceStart( this );

			if ( ruleType == TYPE_FRAME_SHOW )
			{
				// The return value of FrameExecuter becomes the rule's result as it stands.
				ret = FrameExecuter.execute( manager.managers.mainDesktop, adapterId, inputRecord, outputRecord, manager.getFrame() );
			}
			else
			if ( ruleType == TYPE_NORMAL )
			{
				// Error state is reset before each normal run.
				th = null;
				errorMessage = "";
				try
				{
					rule.setInRecord( inputRecord );
					rule.setOutRecord( outputRecord );
					ret = rule.executeRule();
					// This early return and the one in the catch still pass through the finally
					// block, so the trace end is always written.
					if ( ret == 2 ) return 2;
				}
				catch ( Throwable ex )
				{
					return 2;
				}
			}
			else
			if ( ruleType == TYPE_FRAME_CLOSE )
			{
				// An empty adapterId targets this manager's own frame; otherwise it targets the
				// frame of the manager registered under that id, skipped when that manager has no
				// frame.
				if ( ! adapterId.equals( "" ) )
				{
					if ( manager.managers.getManager( adapterId ).getFrame() != null )
					{
						manager.managers.getManager( adapterId ).getFrame().processWindowEvent_Closing( true );
					}
				}
				else
				{
					if ( manager.getFrame() != null ) manager.getFrame().processWindowEvent_Closing( true );
				}
			}
			else
			if ( ruleType == TYPE_FRAME_QUIT )
			{
				FrameInterface frame = null;
				if ( ! adapterId.equals( "" ) )
				{
					frame = manager.managers.getManager( adapterId ).getFrame();
				}
				else
				{
					frame = manager.getFrame();
				}
				// Quit differs from close only in passing false instead of true to
				// processWindowEvent_Closing.
				if ( frame != null ) frame.processWindowEvent_Closing( false );
			}
			else
			if ( ruleType == TYPE_SYSTEM_EXIT )
			{
				manager.managers.terminate( true );
			}
			else
			if ( ruleType == TYPE_SYSTEM_QUIT )
			{
				manager.managers.terminate( false );
			}
		}
		catch ( Throwable ex )
		{
			// The physical name is put in the error text so the failing rule can be identified.
			manager.setError( "BusinessRule=" + physicalName, ex );
			return 2;
		}
		finally
		{
			// Guarded because the finally block also runs when the try body fails early.
			if ( manager != null ) manager.writeRuleTraceEnd( this, ret );
		}

		return ret;
	}

	/**
	 * Always returns 1 without running anything.
	 */
	public int executeNormalRule()
	{
		return 1;
	}

	public void setPhysicalName( String physicalName )
	{
		this.physicalName = physicalName;
		if ( rule != null ) rule.setPhysicalName( physicalName );
	}

	public void setLogicalName( String logicalName )
	{
		this.logicalName = logicalName;
		if ( rule != null ) rule.setLogicalName( logicalName );
	}

	public void setParamater( String ruleParameter )
	{
		this.ruleParameter = ruleParameter;
		if ( rule != null ) rule.setRuleParameter( this.ruleParameter );
	}

	public void setRuleType( int ruleType )
	{
		this.ruleType = ruleType;
	}

	public void setAdapter( String adapterId )
	{
		this.adapterId = adapterId;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public String getPhysicalName()
	{
		return physicalName;
	}

	public String getLogicalName()
	{
		return logicalName;
	}

	public int getRuleType()
	{
		return ruleType;
	}

	public String getParameter()
	{
		return ruleParameter;
	}

	public String getClientParam()
	{
		return getParameter();
	}

	public BusinessRuleInterface getRule()
	{
		return rule;
	}

	public void setRule( BusinessRuleInterface rule )
	{
		this.rule = rule;
	}

	public void setManager( Manager manager )
	{
		this.manager = manager;
		if ( rule != null ) rule.setManager( manager );
	}

	public Manager getManager()
	{
		return manager;
	}

	public final void addInputRecord( String recName, Item item )
	{
		inputRecord.addElement( recName, item );
	}
	
	public final void addOutputRecord( String recName, Item item )
	{
		outputRecord.addElement( recName, item );
	}

	public HashVector getInputRecord()
	{
		return inputRecord;
	}
	
	public HashVector getOutputRecord()
	{
		return outputRecord;
	}
}
