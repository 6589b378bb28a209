/*
 * Holds the string settings that decide how a dialog looks and what it loads, and creates its
 * component and event managers. initialize must run before the dialog is used: it sets the login
 * id on the transaction object and builds both managers with the given manager. Each cursor method
 * starts a short thread that finds the window registered as main and sets its cursor; without a
 * component manager or a main window it does nothing.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Cursor;
import java.awt.Window;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class DialogManager extends ProgramManager {

	public WedgeDataManager ReadWedgeData;

	/**
	 * DialogMainPanel compares DialogType against SELECT, LIST, FIND and FILE.
	 */
	public String DialogTitle,DialogType,XmlName;
	
	public String  RecordXml;
	public String RecordName;

     //追加ダイヤログでは、ＤＢ・＃この＃　を指示できるようにする

     public String SelectingType;
     
	//タイプシングル・マルチ
	public String  PaternType;
	
	
	public String ServerName,ServerTran;
	//初期表示は、DialogPanelに表示する Record と Table の名前を持つ
	public String TableName,FileType;
	public String TableXml,TreeXml,TreeDataXml;
	public String TreeName;
	
	       public String 	curXmlName;
	       public String     curRecordName;
	       public String 	curRecordXml;
       
	        public  String[] Filter_fields    =  null;
           public  String[] Filter_values    =  null;
           public  String[] Filter_DataTypes =  null;
           public  String[] Filter_TableNames=  null;

    	public void initialize(DialogManager pm) {
			tran.setLoginId(Desktop.getLoginId());

			component = new DialogComponentManager();
			((DialogComponentManager)component).initialize(pm);

			event= new DialogEventManager();
			((DialogEventManager)event).initialize(pm);

	}
    	public void terminate() {
		
	}
    	
    	   public void setTimerCursor(){
    	    	CursorChanger CCT = new CursorChanger(this,timerCursor);
    	    	
    	    	CCT.start();
    	    }

	       public void resetTimerCursor(){
    	    	CursorChanger CCT = new CursorChanger(this,defaultCursor);
    	    	
    	    	CCT.start();
    	    }
   
	       private static Cursor timerCursor = null;
	       private static Cursor defaultCursor = null;

		static class CursorChanger extends Thread{
			private final DialogManager manager;
			private Cursor cursor = null;
			
			public CursorChanger(DialogManager manager, Cursor cursor ){
				super();
				this.manager = manager;
				this.cursor = cursor;
				
			}
			
			public void run(){
				if(manager.component!=null){
					DialogMainPanel window = (DialogMainPanel) manager.component.get("main");
					if(window!=null){
						Window w = window;
						w.setCursor(cursor);
						w = null;
					}
				} 

			}
		}

}
