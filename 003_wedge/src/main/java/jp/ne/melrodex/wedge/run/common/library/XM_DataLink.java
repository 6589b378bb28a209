/*
 * A node of the linked list: it holds one string plus public next and previous pointers that
 * XM_DataList and XM_DataIterator rewire directly.
 */
package jp.ne.melrodex.wedge.run.common.library;

public class XM_DataLink {
	// next and previous pointers
	public XM_DataLink next;
	public XM_DataLink previous;

	//==========================================
	// constructor
	//==========================================
	public XM_DataLink(String s) {
		data = s;
	}

	//==========================================
	// Method matrix
	//==========================================
	public void XM_Terminate() {
		// Only this link's data and its two pointers are cleared; neighbouring links are not
		// touched.
		finalize();
	}

	protected void finalize() {
		if (data != null) {
			data = null;
		}
		if (next != null) {
			next = null;
		}
		if (previous != null) {
			previous = null;
		}
	}

	// data set
	public void setData(String s) {
		data = s;
	}

	public String getData() {
		// A null value reads back as an empty string, so callers' equals and append calls never
		// receive null.
		if (data == null) {
			return "";
		}
		return data;
	}

	//==========================================
	// variable
	//==========================================
	// data value
	private String data;
}
