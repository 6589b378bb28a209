/*
 * Opens a modal dialog for running client transactions by name. Pressing Execute passes the typed
 * name to executeTransaction, which runs it through pm and appends the export of the
 * WEDGE_XM_CLIENT data to the In tab. The Out tab is laid out, but nothing here writes to it.
 * execute sets status 0 only after the dialog closes.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * トランザクションのテスト用クラス。<br>
 */
public class TestTransaction
	extends AbstractClientRule
{

	TransactionTestFrame frame = null;

	public void setObject(Object[] object) {

	}

	public void execute() throws Exception {

		frame = new TransactionTestFrame(this);
		// Because the dialog is modal, setVisible blocks until it is closed, which delays the
		// status update below.
		frame.setModal(true);
		frame.setSize(400,600);
		frame.setVisible(true);

		action.setStatus(0);
	}

	public Object[] getObject() {
		return null;
	}

	public void executeTransaction(String _tranName)
	{
		if(pm != null){
			pm.executeTransaction(_tranName);
			// The export is appended rather than replacing the text, so several runs accumulate in
			// the In tab.
			frame.areaInRecord.append(pm.data.Export("WEDGE_XM_CLIENT"));
		} else {
			// Without a ProgramManager nothing runs, and the case is only logged.
			log("executeTransaction", "pm == null");
		}
		
	}

	/**
	 * The name field and Execute button sit across the top, with In and Out tabs filling the rest,
	 * each holding a scrollable text area.
	 */
	static class TransactionTestFrame
	    extends JDialog
	{
		 public JLabel labelTranName;
		 public JTextField textTranName;
		 public JButton buttonExecute;
		 public JPanel panelTranName;
		 public JTextArea areaInRecord;
		 public JScrollPane scrollInRecord;
		 public JTextArea areaOutRecord;
		 public JScrollPane scrollOutRecord;
		 public JTabbedPane tab;
		 // 呼び出し元のルール
		 private final TestTransaction owner;
		 
		 class ButtonControler
		 	implements ActionListener
		 {

			public void actionPerformed(ActionEvent _evt) 
			{
				// Reads the name field at press time.
				owner.executeTransaction(textTranName.getText());
			}
			 
		 }

	    public TransactionTestFrame(TestTransaction _owner){
	        
	    	owner = _owner;

	    	labelTranName = new JLabel("Transaction: ");
	        textTranName = new JTextField();
	        buttonExecute = new JButton("Execute");
	        panelTranName = new JPanel();
	        areaInRecord = new JTextArea();
	        scrollInRecord = new JScrollPane();
	        areaOutRecord = new JTextArea();
	        scrollOutRecord = new JScrollPane();
	        tab = new JTabbedPane();
	        
	        panelTranName.setLayout(new BorderLayout());
	        buttonExecute.addActionListener(new ButtonControler());
	        
	        panelTranName.add(labelTranName, BorderLayout.WEST);
	        panelTranName.add(textTranName, BorderLayout.CENTER);
	        panelTranName.add(buttonExecute, BorderLayout.EAST);
	        
	        scrollInRecord.getViewport().add(areaInRecord, null);
	        scrollOutRecord.getViewport().add(areaOutRecord, null);
	        
	        tab.add("In", scrollInRecord);
	        tab.add("Out", scrollOutRecord);
	        
	        getContentPane().setLayout(new BorderLayout());
	        getContentPane().add(panelTranName, BorderLayout.NORTH);
	        getContentPane().add(tab, BorderLayout.CENTER);
	        
	        
	    }

	}

}
