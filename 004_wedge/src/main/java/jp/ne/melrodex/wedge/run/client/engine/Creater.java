/*
 * Builds a whole screen for one Manager by running a fixed sequence of creators, each execute
 * followed straight away by terminate, and returns the manager's frame. The order matters because
 * later creators look up what earlier ones registered: ExecuteCreater reads manager.items and
 * manager.tables, and the frame record creators read manager.items. Creators that attach to the
 * frame run only when FrameCreater produced one.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;

/**
 * WEDGEの動的なコンポーネント生成を実行するクラスです。
 */
public final class Creater
{
	
	/**
	* 画面を構成するあらゆるインスタンスを生成します。
	* @param	programName
	* @param	manager
	* @param	owner
	*/
	public static final FrameInterface createFrame(String programName,Manager manager,FrameInterface owner,BufferedReader reader) throws IOException
	{
		// 新しい系の呼び名: 渡されたリポジトリ(テキスト形式)をマネージャーのフレームトランザクションに取り込んでから生成する
		if (reader != null)
		{
			// The whole reader is copied with each line ending in "\n", then encoded as UTF-8 and
			// parsed into the frame transaction that the creators below read from.
			StringBuffer buf = new StringBuffer();
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				buf.append(line).append("\n");
			}
			manager.frameTransaction.parseTxtData(new ByteArrayInputStream(buf.toString().getBytes("UTF8")), 0);
		}
		return createFrame(programName, manager, owner);
	}

	/**
	* 画面を構成するあらゆるインスタンスを生成します。
	* @param	programName
	* @param	manager
	* @param	owner
	*/
	public static final FrameInterface createFrame(String programName,Manager manager,FrameInterface owner)
	{
		CreaterInterface component = null;
		CreaterInterface item = null;
		CreaterInterface frame = null;
		CreaterInterface inRecord = null;
		CreaterInterface outRecord = null;
		FrameRunnerInterface desktop = manager.managers.mainDesktop;
		// The frame held before this call; it is returned when building fails.
		FrameInterface f = manager.getFrame();
		try
		{
		try
		{
			
			/** 先ず最初はコンポーネントを生成します **/
			component = new ComponentCreater();
			component.execute(manager);
			// terminate must follow execute, since the record creators hand their collected
			// records to the manager only there.
			component.terminate();
      
			item = new ItemCreater();
			item.execute(manager);
			item.terminate();
			
			frame = new FrameCreater();
			// FrameCreater needs program name and owner before execute; an owner that is not a
			// Window throws ClassCastException, caught below.
			frame.setProgramName(programName);
			frame.setOwner((Window)owner);
			frame.execute(manager);
			frame.terminate();
			
			inRecord = new FrameInRecordCreater();
			inRecord.execute(manager);
			inRecord.terminate();
      
			outRecord = new FrameOutRecordCreater();
			outRecord.execute(manager);
			outRecord.terminate();
			
			// フレームがない場合はフレームに付与するコンポーネントは生成されません
			if ( manager.getFrame() != null )
			{
				CreaterInterface menu = new MenuCreater();
				menu.execute(manager);
				menu.terminate();
        
				CreaterInterface toolbar = new ToolbarCreater();
				toolbar.execute(manager);
				toolbar.terminate();
        
				CreaterInterface property = new PropertyCreater();
				property.execute(manager);
				property.terminate();

				CreaterInterface columnh = new TableHCreater();
				columnh.execute(manager);
				columnh.terminate();

				CreaterInterface columnd = new TableDCreater();
				columnd.execute(manager);
				columnd.terminate();
				
				// Each table in manager.tables gets setColumnItems once the two table creators
				// above have run.
				Iterator it = (manager.tables.iterator());
				while ( it.hasNext() )
				{
					((DefaultTable)it.next()).setColumnItems();
				}
				
				CreaterInterface tran = new TransactionCreater();
				tran.execute(manager);
				tran.terminate();
				
				CreaterInterface tinRecord = new TranInRecordCreater();
				tinRecord.execute(manager);
				tinRecord.terminate();
        
				CreaterInterface toutRecord = new TranOutRecordCreater();
				toutRecord.execute(manager);
				toutRecord.terminate();
        
				CreaterInterface crule = new BusinessRuleCreater();
				crule.execute(manager);
				crule.terminate();
        
				CreaterInterface cruleInRecord = new RuleInRecordCreater();
				cruleInRecord.execute(manager);
				cruleInRecord.terminate();
        
				CreaterInterface cruleOutRecord = new RuleOutRecordCreater();
				cruleOutRecord.execute(manager);
				cruleOutRecord.terminate();
        
				CreaterInterface execute = new ExecuteCreater();
				execute.execute(manager);
				execute.terminate();
        
        CreaterInterface gh = new GroupHCreater();
        gh.execute(manager);
        gh.terminate();
        
        CreaterInterface gb = new GroupDCreater();
        gb.execute(manager);
        gb.terminate();

			}
			
			// Frame type "4" is the one FrameCreater builds from the program's own class; layout
			// and focus order are skipped for it.
			if ( !manager.frameType.equals(String.valueOf(4)) )
			{
				CreaterInterface layout = new LayoutSetting();
				layout.execute(manager);
				layout.terminate();
        
				CreaterInterface order = new OrderCreater();
				order.execute(manager);
				order.terminate();
        
				// When the order creator set no first component, the focus manager's component
				// after the container's first one is used; any failure leaves it null.
				if ( manager.firstOrderComponent == null )
				{
					try
					{
					manager.firstOrderComponent = (JComponent)
						manager.managers.focusManager.getFocusableComponentAfter(
					    manager.managers.focusManager.getFirstComponent(manager.getContainer())
					    ,manager.getContainer(),true);
					}
					catch (Throwable ee){}
				}
			}
			return ( manager.getFrame() );
		}
		catch ( Throwable e )
		{
			// Reported with component type 5, the same as FrameCreater. If the report itself
			// fails, the outer catch silently returns the previous frame.
			manager.setFatalError("WEE0001",5,e);
			return ( f );
		}
		}
		catch ( Throwable e )
		{
			return ( f );
		}
	}
  
}
