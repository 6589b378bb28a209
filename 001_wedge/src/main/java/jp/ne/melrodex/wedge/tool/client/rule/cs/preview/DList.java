/*
 * A list for the layout preview, built as a scroll pane whose viewport holds a JList subclass.
 * That inner list overrides processEvent, so every event it receives is re-sourced to the DList
 * and handled by the scroll pane's own event processing. Default sizes come from designerMain,
 * with 100 used when it gives 0 or less.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;

import javax.swing.JList;

public class DList extends DScrollPane{

     public DList()
    {
        super();
        MyList comp = new MyList(this);
        getViewport().add(comp);
    }
    
    public int getDefaultHeight()
    {
        int DEFAULT_HEIGHT_LIST = 100;
        int def = designerMain.getDefaultHeight("list");
        if (def > 0 )
            return def;
        else
        return DEFAULT_HEIGHT_LIST;
    }  
    
    public int getDefaultWidth()
    {
        int DEFAULT_WIDTH_LIST = 100;
        int def = designerMain.getDefaultWidth("list");
        if (def > 0 )
            return def;
        else
        return DEFAULT_WIDTH_LIST;
    }
    
    public String getDefaultText() 
    {
        String DEFAULT_TEXT_LIST =  "";
        return DEFAULT_TEXT_LIST;
    }
    
    protected void processEventList(AWTEvent e) 
	{
		// Re-sourcing makes the outer DList appear as the event origin to whatever the scroll
		// pane's processing reaches.
		e.setSource( this );
		super.processEvent( e );
	}
	
	static class MyList extends JList
	{
		private final DList outer;
		
		MyList(DList outer)
		{
			this.outer = outer;
		}

		protected void processEvent(AWTEvent e) 
		{
			outer.processEventList( e );
	    }    
	}

}
