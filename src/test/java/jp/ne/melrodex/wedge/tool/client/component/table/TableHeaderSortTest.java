package jp.ne.melrodex.wedge.tool.client.component.table;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;

/**
 * A tool table built from its &lt;fields&gt; definition sorts its rows, and the WedgeRecord
 * behind them, when its column header is clicked: numbers as numbers, and each click on the same
 * header reverses the order.
 */
public class TableHeaderSortTest {

	private static WedgeDataRecord row(String name, String physicalName, String seq) {
		WedgeDataRecord record = new WedgeDataRecord();
		record.setName(name);
		String[][] fields = { { "PHYSICAL_NAME", physicalName }, { "SEQ", seq } };
		for (int i = 0; i < fields.length; i++) {
			WedgeData data = new WedgeData();
			data.setName(fields[i][0]);
			data.setValue(fields[i][1]);
			record.addObject(data);
		}
		return record;
	}

	private static void clickHeader(BaseTable table, int column) {
		JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(column);
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0,
			MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static String column(BaseTable table, int column) {
		StringBuffer values = new StringBuffer();
		for (int i = 0; i < table.getRowCount(); i++) {
			values.append(table.getValueAt(i, column)).append(' ');
		}
		return values.toString().trim();
	}

	@Test
	public void headerClickSortsRowsAndRecord() throws Exception {
		Desktop.config = new ToolClientConf();
		WedgeRecord record = new WedgeRecord("CS_ITEM");
		record.addObject(row("r1", "B", "10"));
		record.addObject(row("r2", "A", "9"));
		record.addObject(row("r3", "C", "100"));

		BaseTable table = new BaseTable();
		table.setDefinition(new Parser().parse("<table><data name=\"CS\"/><fields>"
			+ "<field name=\"PHYSICAL_NAME\" label=\"NAME\"/>"
			+ "<field name=\"SEQ\" label=\"SEQ\" width=\"60\"/>"
			+ "</fields></table>"), record);
		table.initialize(null);
		table.setData(record.getObject());
		assertEquals(1, table.getColumnIndex("SEQ"));

		clickHeader(table, 1);
		assertEquals("9 10 100", column(table, 1));
		assertEquals("A B C", column(table, 0));
		assertEquals("9", record.getObject(0).getObject("SEQ").getValue());
		assertEquals("100", record.getObject(2).getObject("SEQ").getValue());

		clickHeader(table, 1);
		assertEquals("100 10 9", column(table, 1));
	}
}
