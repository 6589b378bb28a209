/*
 * Keeps a designer component's on-screen bounds in step with edits to its layout record. When
 * X_POS, Y_POS, WIDTH or HEIGHT changes, it takes the current bounds, replaces the one changed
 * value with the parsed new value, applies the bounds and rewrites the bracketed coordinate suffix
 * of the tooltip. For example, with bounds (10,20,100,25) and WIDTH set to "150", the component
 * gets (10,20,150,25) and its tooltip ends in "(10,20,150,25)". Changes to any other column are
 * ignored.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecordListener;

public class WedgeDataRecordController implements WedgeDataRecordListener
{

	private JComponent c = null;
	public WedgeDataRecordController(JComponent c)
	{
		super();
		this.c=c;
	}
	@Override
	public void wedgeDataIsChanged(String column,String preVal,String outPut) {
		if (column.equals("X_POS") || column.equals("Y_POS") || column.equals("WIDTH") || column.equals("HEIGHT")){
			Rectangle bounds= c.getBounds();
			int x = (int) bounds.getX();
			int y = (int) bounds.getY();
			int width = (int) bounds.getWidth();
			int height = (int) bounds.getHeight();
			try{
				if (column.equals("X_POS")){
					x = Integer.parseInt(outPut);
				}else if (column.equals("Y_POS")){
					y = Integer.parseInt(outPut);
				}else if (column.equals("WIDTH")){
					width = Integer.parseInt(outPut);
				}else if (column.equals("HEIGHT")){
					height = Integer.parseInt(outPut);
				}
				c.setBounds(x, y, width, height);
				setTooltip(c, x, y, width, height);
			}catch(NumberFormatException nfe){
				// Parsing happens before setBounds, so a non-numeric value leaves both the bounds
				// and the tooltip as they were.
				return;
			}
		}
	}

	public static void setTooltip(
		  JComponent parent,
		  int x,
		  int y,
		  int width,
		  int height
	  ) {
		  StringBuffer sb = new StringBuffer();
		  sb.append("(").append(x).append(",").append(y).append(",").append(width).append(",").append(height).append(")");
		  // The existing tooltip must already contain "(": everything from its last "(" onward is
		  // replaced, and without one lastIndexOf gives -1 and substring throws.
		  parent.setToolTipText(parent.getToolTipText().substring(0,parent.getToolTipText().lastIndexOf("("))+sb.toString());
		  //複数のコンポーネントが内包されているとき
		  //Viewportの中身
		  //JScrollPaneとメニューtoolTipTextを合わせる
		  if (parent instanceof JScrollPane) {
			// A scroll pane's inner view gets the same suffix, so the pane and the component it
			// wraps show matching coordinates.
			JComponent vCom = (JComponent)((JViewport)parent.getComponents()[0]).getComponents()[0];
			vCom.setToolTipText(vCom.getToolTipText().substring(0,vCom.getToolTipText().lastIndexOf("("))+sb.toString());
		  }
	  }
	@Override
	public void queryDelete() {
	}
	public void finalize() throws Throwable
	{
		try
		{
			c = null;
		}
		finally
		{
			super.finalize();
		}
	}
}
