/*
 * Opens a small window for checking DataManager exports by hand. execute creates and shows a new
 * MyDialog each time. Its OK button calls export with the typed XML and record names, which looks
 * the record up in pm.data and writes its Export text and row count into the window. export reads
 * the frame field, so it only works after execute has created a window.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * DataManagerのエキスポート機能をテストするためのクラス。<br>
 */
public class TestDataManager
	extends AbstractClientRule
{
	private MyDialog frame = null;
	
	public void execute() throws Exception 
	{
        // export writes to whichever window frame refers to, which after several runs is the
        // newest one.
        frame = new MyDialog(this);
        frame.show();
	}

	public void setObject(Object[] object) {

	}

	public Object[] getObject() {
		return null;
	}

	public void export(String _xmlName, String _recordName)
	{
		WedgeRecord target = null;
		
        // The message area is cleared first so each press shows only the current result.
        frame.messageArea.setText("");
        try {
            // A lookup exception is printed and shown, and target stays null, so the not-found
            // message follows it.
            target = pm.data.getObject(_xmlName, _recordName);
        } catch (Exception e0) {
            e0.printStackTrace();
            frame.messageArea.append(e0.getMessage());
        }
        if(target != null){
            try {
                frame.messageArea.append(target.Export());
                // The label shows the row count followed by 件, for example "5件" for five rows.
                frame.countLabel.setText(target.getSize() + "件");
            } catch (Exception e) {
                frame.messageArea.append(e.getMessage());
            }
        } else {
            frame.messageArea.append(_xmlName + ":" + _recordName + " は存在しません。");
        }
	}


	/**
	 * The top area holds an XML row (label, text field, count label) above a record row (label,
	 * text field, OK button). The scrollable message area fills the rest of a 400×200 window.
	 */
	static class MyDialog
	    extends JFrame
	{
		 private JLabel xmlLabel;
		 private JTextField xmlText;
		 private JPanel xmlPanel;
		 public JLabel countLabel;
		 private JLabel recordLabel;
		 private JTextField recordText;
		 private JButton button;
		 private JPanel recordPanel;
		 private JPanel inputPanel;
		 public JTextArea messageArea;
		 private JPanel messagePanel;
		 private JScrollPane messageScroll;
	
		 // 呼び出し元のルール
		 private final TestDataManager owner;
		 
	    public MyDialog(TestDataManager _owner){
	    	owner = _owner;
	    	
	        xmlLabel = new JLabel();
	        xmlText = new JTextField();
	        xmlPanel = new JPanel();
	        countLabel = new JLabel();
	        recordLabel = new JLabel();
	        recordText = new JTextField();
	        button = new JButton("OK");
	        recordPanel = new JPanel();
	        inputPanel = new JPanel();
	        messageArea = new JTextArea();
	        messagePanel = new JPanel();
	        messageScroll = new JScrollPane();
	        
	        Container pane = getContentPane();
	        pane.setLayout(new BorderLayout());
	        
	        xmlLabel.setText("XML 名: ");
	        xmlPanel.setLayout(new BorderLayout());
	        xmlPanel.add(xmlLabel, BorderLayout.WEST);
	        xmlPanel.add(xmlText, BorderLayout.CENTER);
	        xmlPanel.add(countLabel, BorderLayout.EAST);
	        
	        recordLabel.setText("Record: ");
	        recordPanel.setLayout(new BorderLayout());
	        recordPanel.add(recordLabel, BorderLayout.WEST);
	        recordPanel.add(recordText, BorderLayout.CENTER);
	        button.addActionListener(new ButtonController());
	        recordPanel.add(button, BorderLayout.EAST);
	        
	        inputPanel.setLayout(new BorderLayout());
	        inputPanel.add(xmlPanel, BorderLayout.NORTH);
	        inputPanel.add(recordPanel, BorderLayout.CENTER);
	        
	        pane.add(inputPanel, BorderLayout.NORTH);
	        
	        // Adding to the viewport makes the text area the scroll pane's view.
	        messageScroll.getViewport().add(messageArea, null);
	        messagePanel.setLayout(new BorderLayout());
	        messagePanel.add(messageScroll, BorderLayout.CENTER);
	        pane.add(messagePanel, BorderLayout.CENTER);
	        
	        setSize(400,200);
	    }
	
	    class ButtonController
	    	implements ActionListener
	    {

			public void actionPerformed(ActionEvent _evt) 
			{
                // Both fields are read at press time, so any edits made before each press are
                // used.
                owner.export(xmlText.getText(), recordText.getText());
			}
	        
	    }
	}
}
