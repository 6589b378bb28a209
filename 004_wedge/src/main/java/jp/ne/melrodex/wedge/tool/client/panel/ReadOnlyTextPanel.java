/*
 * Shows one value in a read-only text field instead of a table: the first field of the first
 * record. The listener and activation methods do nothing.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.ReadOnlyTextField;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public class ReadOnlyTextPanel extends BaseTablePanel {

	protected ReadOnlyTextField text;
	
	public void initialize(ProgramManager pm){
		super.initialize(pm);
		text = new ReadOnlyTextField();
		this.add(text, BorderLayout.CENTER);
		text.setText("test");
	}
	public void setData(WedgeObjectIterator oi) {
		// Any exception while reading the value is ignored, which leaves the text as it was.
		try {
			String val =
				((WedgeDataRecord) oi.getObject(0)).getObject(0).getValue();
			text.setText(val);
		} catch (Exception e) {
		}
	}
	public void addListener(TablePanelListener tpl) {
	}
	public void activate() {
	}

	public void deactivate() {
	}

	public void refreshData(WedgeDataRecord dr) {
	}
}
