/*
 * Supplies configuration and the field copy for an AbstractRecordSetted rule. executeBefore reads
 * the definition into this class's fields and the inherited ones. dataRecordCopy then uses them to
 * fill a target record from a source record plus the inherited tranId, tranPNAME and tranLNAME
 * values.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * 説明はAbstractRecordSettedを御覧下さい。
 */

public class RecordSetted extends AbstractRecordSetted{

	private String toFieldId = null;
	private String toFieldPname = null;
	private String toFieldLname = null;
	private String[] toFieldNames = null;
	private String[] fromFieldNames = null;
	
	public void executeBefore()
	{
		Element inputDefinitions = null;
		try {
			inputDefinitions = definition.getElement("inputs");

			// The to property of the ID, PNAME and LNAME elements names the target field for the
			// matching tran value written by dataRecordCopy.
			toFieldId = definition.getElement("ID").getProperty("to");
			toFieldPname = definition.getElement("PNAME").getProperty("to");
			toFieldLname = definition.getElement("LNAME").getProperty("to");
			
			transactionName = definition.getElement("transaction").getProperty("name");

			Element[] v = inputDefinitions.getChilds("input");
			
			for (int i=0; i<v.length; i++)
			{
					// Each input is a name and value pair; a name not listed below is ignored, and
					// a repeated name keeps its last value.
					String name = v[i].getProperty("name");
					if (name.equals("recordDRecordName")) { recordDRecordName = v[i].getProperty("value"); }
					else if (name.equals("recordHRecordName")) { recordHRecordName = v[i].getProperty("value"); }
					else if (name.equals("recordHIdName")) { recordHIdName = v[i].getProperty("value"); }
					else if (name.equals("recordHRecordIDName")) { recordHRecordIDName = v[i].getProperty("value"); }
					else if (name.equals("xmlName")) { xmlName = v[i].getProperty("value"); }
					// ワークデータ用のXML
					else if (name.equals("workXmlName")) { workXmlName = v[i].getProperty("value"); }
					else if (name.equals("recordHPName")) { recordHPName = v[i].getProperty("value"); }
					else if (name.equals("recordHLName")) { recordHLName = v[i].getProperty("value"); }
					v[i] = null;
			}
			v = null;

			Element autoSetElements = inputDefinitions.getElement("autoset-fields");

			// autoset-fields gives the from and to field pairs that dataRecordCopy copies by
			// index.
			v = autoSetElements.getChilds("field");
			toFieldNames = new String[v.length];
			fromFieldNames = new String[v.length];
			for (int i=0; i<v.length; i++)
			{
				toFieldNames[i] = v[i].getProperty("to");
				fromFieldNames[i] = v[i].getProperty("from");
				v[i] = null;
			}
			v = null;
			
			// refresh-card は複数定義できる
			Element[] el = null;
			el = inputDefinitions.getChilds("refresh-card");
			// Without refresh-card elements the inherited refresh arrays are not assigned here.
			if (el != null && el.length > 0)
			{
				refreshCardNames = new String[el.length];
				refreshTableIndexes = new int[el.length];
				for (int i=0; i<el.length; i++)
				{
					refreshCardNames[i] = el[i].getProperty("name");
					String index = el[i].getProperty("table-index");
					// An empty table-index maps to 0, and any other value is parsed, so 3 gives 3.
					refreshTableIndexes[i] = index.equals("") ? 0 : Integer.parseInt(index);
					index = null;
					el[i] = null;
				}
			}
			
			el = null;
			autoSetElements = null;
			inputDefinitions = null;
			
		}catch (NullPointerException e)
		{
			// Only NullPointerException is caught, for example from a missing element; parsing
			// stops there and fields already read keep their values.
			e.printStackTrace();
		}
	}

	protected void dataRecordCopy(WedgeDataRecord rec, WedgeDataRecord dlcp)
	{
		// The target gets its ID from getDummyId, then the three tran values, then each autoset
		// pair; a to name listed twice keeps the later source value.
		dlcp.getObject("ID").setValue(pm.data.getDummyId());
		dlcp.getObject(toFieldId).setValue(tranId);
		dlcp.getObject(toFieldPname).setValue(tranPNAME);
		dlcp.getObject(toFieldLname).setValue(tranLNAME);

		for (int i=0; i<toFieldNames.length; i++)
		{
			dlcp.getObject(toFieldNames[i]).setValue(rec.getObject(fromFieldNames[i]).getValue());
		}	
	}
}
