/*
 * Table model base that keeps its table and the current formatter and refreshes all rows when the
 * formatter changes. It also provides helpers that rotate a range of a Vector in place and
 * describe an object's class.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.IObjectFormatter;

public abstract class AbstractTableModel extends DefaultTableModel{
	private JTable table;
	private IObjectFormatter formatter;

	public AbstractTableModel(JTable table) {
		this.table = table;
	}
	
	public JTable getTable(){
		return table;
	}

	public void setFormatter(IObjectFormatter formatter) {
		this.formatter = formatter;
		fireTableRowsUpdated(0, getRowCount()-1);
	}

	public IObjectFormatter getFormatter(){
		return formatter;
	}

	/**
	 * Rotates the elements in [a, b) right by shift using gcd(size, size - shift) cycles. Example:
	 * [A,B,C,D] with a 0, b 4, shift 1 gives r 3, one cycle, and the result [D,A,B,C].
	 */
	protected static void rotate(Vector v, int a, int b, int shift) {
		int size = b - a;
		int r = size - shift;
		int g = gcd(size, r);
		for (int i = 0; i < g; i++) {
			int to = i;
			Object tmp = v.elementAt(a + to);
			for (int from = (to + r) % size; from != i; from = (to + r) % size) {
				v.setElementAt(v.elementAt(a + from), a + to);
				to = from;
			}
			v.setElementAt(tmp, a + to);
		}
	}

	/**
	 * Euclid's algorithm: gcd(12, 8) becomes gcd(8, 4), then gcd(4, 0), which returns 4.
	 */
	protected static int gcd(int i, int j) {
		return (j == 0) ? i : gcd(j, i % j);
	}

	/**
	 * データを再設定する<br>
	 */
	public abstract void initialize();

	/**
	 * obj must not be null. Object arrays and Lists also get their length, so a String[3] gives
	 * "[Ljava.lang.String; (3)"; primitive arrays are not Object[] and get no count.
	 */
	protected String getObjectClassName(Object obj) {
		String value = obj.getClass().getName();
		if (obj instanceof Object[]) {
			value += " (" + ((Object[]) obj).length + ")";
		} else if (obj instanceof List) {
			value += " (" + ((List) obj).size() + ")";
		}
		return value;
	}
}
