/*
 * Pairs a name with an input and an output WedgeParsedRecord, writing each construction,
 * Initialize and Terminate to WedgeLogFile. Terminate only drops the references; it does not call
 * Terminate on either record, so their items stay intact for other holders.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.WedgeLogFile;

public class WedgeParsedRule implements WedgeIObject {

	protected String m_Name;

	protected WedgeParsedRecord m_InputRecord;

	protected WedgeParsedRecord m_OutputRecord;

	public WedgeParsedRule() {

		WedgeLogFile.writeWedgeLogFile("\tWedgeParsedRule start");

		this.Initialize("WedgeParsedRule");
	}

	public WedgeParsedRule(String name) {

		WedgeLogFile.writeWedgeLogFile("\tWedgeParsedRule start");
		WedgeLogFile.writeWedgeLogFile("\t\tname = " + name);
		this.Initialize(name);
	}

	public void Initialize(String name) {

		WedgeLogFile.writeWedgeLogFile("\tWedgeParsedRule Initialize start");
		WedgeLogFile.writeWedgeLogFile("\t\tname = " + name);

		m_Name = name;

		// Initialize replaces both records with new empty ones carrying the default name
		// "WedgeParsedRecord".
		m_InputRecord = new WedgeParsedRecord();
		m_OutputRecord = new WedgeParsedRecord();
	}

	public void Terminate() {

		WedgeLogFile.writeWedgeLogFile("\tWedgeParsedRule Terminate start");

		m_Name = null;

		m_InputRecord = null;
		m_OutputRecord = null;
	}

	public String getWedgeClassName() {

		return "WedgeParsedRule";
	}

	public void setName(String data) {

		m_Name = data;
	}

	public String getName() {

		return m_Name;
	}

	public void setInputRecord(WedgeParsedRecord data) {

		// The replaced record is not terminated; the rule keeps the given reference.
		m_InputRecord = data;
	}

	public WedgeParsedRecord getInputRecord() {

		return m_InputRecord;
	}

	public void setOutputRecord(WedgeParsedRecord data) {

		m_OutputRecord = data;
	}

	public WedgeParsedRecord getOutputRecord() {

		return m_OutputRecord;
	}

}
