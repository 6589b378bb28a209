/*
 * Builds a CREATE TABLE statement from table-definition data and shows it in a modal dialog.
 * execute opens MyDialog, whose OK button calls export with the tablespace text and the record
 * text. export reads the table name from the header record set and one column from each record of
 * the data record set. getOracleDataType turns each column's type code, length, scale and omit
 * flag into a SQL type followed by NULL or NOT NULL. The frame field links the dialog to export,
 * so export depends on execute having created it.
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
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * テーブル定義から Oracle 用の CREATE TABLE 文を生成して表示する
 */
public class CreateTableSql
extends AbstractClientRule
{
    /**
     * Codes as stored in DATA_H_TYPE and DATA_H_OMIT; getOracleDataType compares against them with
     * String.equals.
     */
    public static final String Data_Number  = "1004";
    public static final String Data_Quantity= "1005";
	public static final String Data_Currency= "1006";
    public static final String Data_Percent = "1008";
	public static final String Data_FixText = "1002";
	public static final String Omit_True    = "1060";
	public static final String Omit_False   = "1061";
	
    /**
     * Set by execute and used by export to write into messageArea.
     */
    private MyDialog frame = null;

    public void execute()
        throws Exception
    {

        // 入力ダイアログの表示
        frame = new MyDialog(this);
        // A modal show blocks execute until the dialog closes, and export runs from the button
        // while the dialog is open.
        frame.setModal(true);
        frame.show();
    }

    public void setObject(Object[] argv){
    }
    
    public Object[] getObject()
    {
        return null;
    }

    /**
     * OK ボタンがクリックされた
     * テーブル定義を読み込み、CREATE TABLE 文を生成して
     * メッセージ欄に表示します。
     */
	public void export(String tablespace,String record) {
		// Cleared first, so each OK press shows only the latest output.
		frame.messageArea.setText("");
        WedgeRecord tableDefHeader =null;
        WedgeRecord tableDefData = null;
		// 定義の読み込み
		try{
			tableDefHeader = pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_H");
			tableDefData = pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_DATA_D");
		} catch(Exception e){
			e.printStackTrace();
			// A load error is printed and its message is appended to the message area.
			frame.messageArea.append(e.getMessage());
		}

		// The table name comes from TABLE_H_PNAME of the first header record.
		String tableName = tableDefHeader.getObject(0).getObject("TABLE_H_PNAME").getValue();

		WedgeObjectIterator descs = tableDefData.getObject();
		StringBuffer sql = new StringBuffer();

		int descsSize = descs.size();

		WedgeDataRecord desc;
		String physicalName;
		String dataType;
		String length;
		String scale;
		String omit;
		
		String leastDayCount = "";

		sql.append("CREATE TABLE ");
		sql.append(tableName);
		sql.append("(");
		sql.append("\n");

		for (int i = 0; i < descsSize; i++) {
			if (i == 0)
				desc = (WedgeDataRecord)descs.firstObject();
			else
				desc = (WedgeDataRecord)descs.nextObject();

			physicalName = desc.getObject("PHYSICAL_NAME").getValue();
			dataType     = desc.getObject("DATA_H_TYPE").getValue();
			length       = desc.getObject("DATA_H_LENGTH").getValue();
			scale        = desc.getObject("DATA_H_SCALE").getValue();
			omit         = desc.getObject("DATA_H_OMIT").getValue();

			sql.append("\t");
			sql.append(physicalName);
			sql.append("\t");
			sql.append(getOracleDataType(dataType,length,scale,omit));

			// Every column line but the last ends with a comma; two columns give "CREATE TABLE
			// T(\n\tA\tNUMBER(5,0)\tNULL,\n\tB\tCHAR(2)\tNOT NULL\n)\nTABLESPACE S\n;".
			if (i != descsSize -1){
				sql.append(",");
				sql.append("\n");
			}
			else {
				sql.append("\n");
			}
		}
		sql.append(")");
		sql.append("\n");
		sql.append("TABLESPACE ");
		sql.append(tablespace);
		sql.append("\n");
		sql.append(";");
		frame.messageArea.append(sql.toString());	
	}
 	/**
   * TABLESPACE 名を入力し、生成した SQL を表示するダイアログ
   */
	static class MyDialog
	extends JDialog
	{
		private JLabel xmlLabel;
		private JTextField xmlText;
		private JPanel xmlPanel;
		private JLabel recordLabel;
		private JTextField recordText;
		private JButton button;
		private JPanel recordPanel;
		private JPanel inputPanel;
	
		public JTextArea messageArea;
		private JPanel messagePanel;
		private JScrollPane messageScroll;
	
		private final CreateTableSql owner;
	
		public MyDialog(CreateTableSql argOwner) {
			this.owner = argOwner;
			this.xmlLabel = new JLabel();
			this.xmlText = new JTextField();
			this.xmlPanel = new JPanel();
			this.recordLabel = new JLabel();
			this.recordText = new JTextField();
			this.button = new JButton("OK");
			this.recordPanel = new JPanel();
			this.inputPanel = new JPanel();
			this.messageArea = new JTextArea();
			this.messagePanel = new JPanel();
			this.messageScroll = new JScrollPane();
	

	
			this.getContentPane().setLayout(new BorderLayout());
			this.xmlLabel.setText("TABLESPACE \u540d: ");
			this.xmlPanel.setLayout(new BorderLayout());
			this.xmlPanel.add(this.xmlLabel,BorderLayout.WEST);
			this.xmlPanel.add(this.xmlText,BorderLayout.CENTER);
	
			// The tablespace field starts filled with a preset name that the user can overwrite.
			xmlText.setText("HUDOUSAN_DATASP");
	
			this.recordLabel.setText("Record: ");
			this.recordPanel.setLayout(new BorderLayout());
			this.recordPanel.add(this.recordLabel,BorderLayout.WEST);
			this.recordPanel.add(this.recordText,BorderLayout.CENTER);
			// ButtonController passes the current tablespace and record texts to the owning rule's
			// export.
			this.button.addActionListener(new ButtonController());
			this.recordPanel.add(this.button,BorderLayout.EAST);

			this.inputPanel.setLayout(new BorderLayout());
			this.inputPanel.add(this.xmlPanel,BorderLayout.NORTH);
			this.inputPanel.add(this.recordPanel,BorderLayout.CENTER);
			this.getContentPane().add(this.inputPanel, BorderLayout.NORTH);
	
	
			this.messageScroll.getViewport().add(this.messageArea);

			this.messagePanel.setLayout(new BorderLayout());
			this.messagePanel.add(this.messageScroll,BorderLayout.CENTER);
			this.getContentPane().add(this.messagePanel,BorderLayout.CENTER);

			this.setSize(400,200);
	
		} // コンストラクタ
	
	
		class ButtonController implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				owner.export(xmlText.getText(),recordText.getText());
			}
		} // ButtonController
	
	
	}//Dialog end


	/**
	 * Example: Data_Number with length "10", an empty scale and Omit_False gives
	 * "NUMBER(10,0)\tNOT NULL", and Data_FixText with length "3" gives "CHAR(3)" plus the null
	 * clause. Any type code not listed becomes VARCHAR2(length), and scale is ignored for CHAR and
	 * VARCHAR2.
	 */
	public String getOracleDataType(String wedgeType,String wedgeLength,String wedgeScale,String omit) {
		StringBuffer sql = new StringBuffer();
		
		String oracleScale = wedgeScale;

		// A blank scale becomes "0", so NUMBER always gets two arguments.
		if(wedgeScale.length() == 0){
				oracleScale = "0";
		}

		String oracleOmit = "";
		// Only Omit_False yields NOT NULL; Omit_True and any other code yield NULL.
		if(omit.equals(Omit_False)){
			oracleOmit = "\tNOT NULL";
		}
		else {
			oracleOmit = "\tNULL";
		}		



		// Number, Percent, Quantity and Currency all map to NUMBER(length,scale).
		if (wedgeType.equals(Data_Number)){
			sql.append("NUMBER");
			sql.append("(");
			sql.append(wedgeLength);
			sql.append(",");
			sql.append(oracleScale);
			sql.append(")");
		}else if (wedgeType.equals(Data_Percent)){
			sql.append("NUMBER");
			sql.append("(");
			sql.append(wedgeLength);
			sql.append(",");
			sql.append(oracleScale);
			sql.append(")");
		}else if (wedgeType.equals(Data_Quantity) || wedgeType.equals(Data_Currency)){
			sql.append("NUMBER");
			sql.append("(");
			sql.append(wedgeLength);
			sql.append(",");
			sql.append(oracleScale);
			sql.append(")");
		}else if (wedgeType.equals(Data_FixText)){
			sql.append("CHAR");
			sql.append("(");
			sql.append(wedgeLength);
			sql.append(")");
		}else {
			sql.append("VARCHAR2");
			sql.append("(");
			sql.append(wedgeLength);
			sql.append(")");
		}

		sql.append(oracleOmit);
		return sql.toString();
	}

}
