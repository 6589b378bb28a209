/*
 * Imports a screen definition from an .iwdg file into the current CS screen data. getImportData
 * lets the user pick the file and loads its text into a separate WedgeDataManager under
 * FRAME_COMPONENT_DATA. execute then decides whether imported IDs must be renumbered, and replaces
 * the target CS_COMPONENT, CS_LAYOUT and CS_PROPERTY tables in that order. Last, it copies the
 * frame names, title and size onto the existing frame record. Components must come first, because
 * the layout and property steps look up component names in the freshly written CS_COMPONENT table,
 * and the idReset and startId fields set in execute steer getIDValue for every ID rewritten
 * afterwards.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CSImportGUIBuilder extends AbstractClientRule
{
	private WedgeDataManager dm = null;
	/**
	 * Label of the step in progress; the catch in execute appends it to the logged error, so a
	 * failure names the step or, during layout and property import, the attribute being copied.
	 */
	private String timing = "";

	public String flnm = "";
	/**
	 * File-name suffixes accepted by ExampleFileFilter; created in initialize and filled in
	 * getImportData.
	 */
	private Vector extensions = null;
	private final String extend = "iwdg";
	public File file = null;
	public JFileChooser chooser = null;
	private String description;
	/**
	 * True when non-negative imported IDs must be shifted by startId in getIDValue; decided anew
	 * on each import in execute.
	 */
	private boolean idReset = false;
	/**
	 * Imported frame ID plus one; subtracted from IDs while idReset is set.
	 */
	private int startId = 0;

	FileChooserPropertyChangeControler chgControl = null;
	ExampleFileFilter filter = null;

	/**
	*	初期化
	*	@param manager PM
	*/
	public void initialize(ProgramManager manager)
	{
		super.initialize(manager);
		extensions= new Vector();
		try
		{
			// The import side gets its own data manager, so the loaded file is held apart from
			// pm.data until values are copied across; if construction fails the exception is only
			// printed and dm stays null.
			dm = new WedgeDataManager(Desktop.config);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	*	終了処理
	*/
	public void terminate()
	{
		// Listener and filter are detached before the chooser is dropped; each branch runs only
		// when its field was set.
		if(chgControl != null)
		{
			chooser.removePropertyChangeListener(chgControl);
			chgControl = null;
		}
		if(filter != null)
		{
			chooser.removeChoosableFileFilter(filter);
			filter = null;
		}
		dm = null;
		file = null;
		chooser = null;
		extensions = null;
	}

	public void setObject(final Object[] o)
	{
	}

	public Object[] getObject()
	{
		return null;
	}

	/**
	*	ファイル取り込み処理
	*	<pre>
	*		選択されたファイルから読み込んだXMLの情報を画面定義データに設定する
	*	</pre>
	*/
	public void execute() throws Exception
	{
		//ファイル選択させる
		String newData = getImportData();
		if (newData == null || newData.length() == 0)
		{
			return;
		}

		WedgeRecord fromTable = null;
		WedgeRecord toTable = null;
		try
		{
			timing = "Frame Revision Check";
			WedgeDataRecord fromFrame = dm.getObject("FRAME_COMPONENT_DATA", "CS_FRAME").firstObject();
			WedgeDataRecord toFrame = pm.data.getObject("CS", "CS_FRAME").firstObject();
			// Renumbering is chosen when the target has no frame yet, or when its frame ID is
			// neither "-1" nor equal to the imported one and the user confirms; in every other
			// case imported IDs keep their values.
			idReset = false;
			if(toFrame == null)
			{
				//IDチェックの必要はない
				idReset = true;
			}
			else if(!toFrame.getObject("ID").getValue().equals("-1") &&
					!fromFrame.getObject("ID").getValue().equals(toFrame.getObject("ID").getValue()))
			{
				if(JOptionPane.showConfirmDialog(null, WedgeMessage.getToolClientMessage("TCQ0011"),
													WedgeMessage.getToolClientMessage("TCT0014"),
													JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				{
					//何もせずに終了する
					return;
				}

				//この後、インポートするIDはgetIDValue()で編集する
				idReset = true;
			}
			// Example: an imported frame ID of "5" gives startId 6; a non-numeric ID makes
			// parseInt throw, which the catch below logs.
			startId = Integer.parseInt(fromFrame.getObject("ID").getValue());
			startId++;

			timing = "CS_COMPONENT の Import";
			// Components are rebuilt before layout and property, since findComponent resolves
			// names against the CS_COMPONENT table this step writes.
			fromTable = dm.getObject("FRAME_COMPONENT_DATA", "CS_COMPONENT");
			toTable = pm.data.getObject("CS", "CS_COMPONENT");
			importComponent(fromTable, toTable);

			timing = "CS_LAYOUT の Import";
			fromTable = dm.getObject("FRAME_COMPONENT_DATA", "CS_LAYOUT");
			toTable = pm.data.getObject("CS", "CS_LAYOUT");
			importLayout(fromTable, toTable);

			timing = "CS_PROPERTY の Import";
			fromTable = dm.getObject("FRAME_COMPONENT_DATA", "CS_PROPERTY");
			toTable = pm.data.getObject("CS", "CS_PROPERTY");
			importProperty(fromTable, toTable);

			timing = "CS_FRAME の Import";
			log(timing);
			fromTable = dm.getObject("FRAME_COMPONENT_DATA", "CS_FRAME");
			toTable = pm.data.getObject("CS", "CS_FRAME");
			// Only five frame attributes are copied onto the target's first frame record; its ID
			// and other columns keep their current values.
			WedgeDataRecord fromRec = fromTable.firstObject();
			WedgeDataRecord toRec = toTable.firstObject();
			toRec.getObject("LOGICAL_NAME").setValue(fromRec.getObject("LOGICAL_NAME").getValue());
			toRec.getObject("PHYSICAL_NAME").setValue(fromRec.getObject("PHYSICAL_NAME").getValue());
			toRec.getObject("TITLE").setValue(fromRec.getObject("TITLE").getValue());
			toRec.getObject("WIDTH").setValue(fromRec.getObject("WIDTH").getValue());
			toRec.getObject("HEIGHT").setValue(fromRec.getObject("HEIGHT").getValue());

		//	再表示
			if(pm.getActiveCard()!= null)
			{
				// Reactivating the current card with no record makes it show the replaced data.
				pm.getActiveCard().activate((WedgeDataRecord)null);
			}
		}
		catch(Exception e)
		{
			// A failure midway is only logged; tables already rewritten stay as they are.
			exceptionLog(e, timing + " に失敗");
		}
	}

	/**
	 * Rebuilds the target layout table with one appended record per source record. Source
	 * attributes are walked by cursor, the loop count comes from the target record, and each value
	 * lands in the target attribute of the same name. The name columns use the component whose ID
	 * is already in this new record, so they are filled only when that ID column was written
	 * earlier in the walk and the component exists; otherwise they keep the appended record's
	 * value.
	 */
	private void importLayout(WedgeRecord fromTable, WedgeRecord toTable)
	{
		WedgeDataRecord fromRec = null;
		WedgeDataRecord toRec = null;
		WedgeData fromD = null;
		WedgeData toD = null;
		toTable.clear();
		int recordCount = fromTable.getSize();
		for(int r=0; r< recordCount; r++)
		{
			if(r == 0)
			{
				fromRec = fromTable.firstObject();
			}
			else
			{
				fromRec = fromTable.nextObject();
			}
			toRec = toTable.append();

			int attributeCount = toRec.getSize();
			for(int i=0; i < attributeCount; i++)
			{
				if(i == 0)
				{
					fromD = fromRec.firstObject();
				}
				else
				{
					fromD = fromRec.nextObject();
				}

				toD = toRec.getObject(fromD.getName());
				timing = "CS_LAYOUT:"+"fromName=["+fromD.getName()+"] fromValue=["+fromD.getValue()+"] to="+toD.getName();
				if(toD.getName().equals("ID") || toD.getName().equals("COMPONENT_ID")||
					toD.getName().equals("PARENT_COMPONENT"))
				{
					toD.setValue(getIDValue(fromD));
				}
				else if(toD.getName().equals("COMPONENT_PNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("COMPONENT_ID").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("PHYSICAL_NAME").getValue());
					}
				}
				else if(toD.getName().equals("COMPONENT_LNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("COMPONENT_ID").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("LOGICAL_NAME").getValue());
					}
				}
				else if(toD.getName().equals("PARENT_PNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("PARENT_COMPONENT").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("PHYSICAL_NAME").getValue());
					}
				}
				else if(toD.getName().equals("PARENT_LNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("PARENT_COMPONENT").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("LOGICAL_NAME").getValue());
					}
				}
				else if(toD.getName().equals("X_POS") || toD.getName().equals("Y_POS")||
						toD.getName().equals("WIDTH") || toD.getName().equals("HEIGHT"))
				{
					// Empty position or size values become "0": X_POS "" is stored as "0", while
					// "12" is copied unchanged.
					String a = fromD.getValue();
					if(a.equals(""))
					{
						a = "0";
					}
					toD.setValue(a);
					a = null;
				}
				else
				{
					toD.setValue(fromD.getValue());
				}
			}
		}
		toRec = null;
		toD = null;
		fromRec = null;
		fromD = null;
	}

	/**
	 * Same pattern as importLayout for the property table, with only ID and COMPONENT_ID
	 * renumbered; when the component is missing, COMPONENT_LNAME gets a debug line and
	 * COMPONENT_PNAME silently keeps its value.
	 */
	private void importProperty(WedgeRecord fromTable, WedgeRecord toTable)
	{
		WedgeDataRecord fromRec = null;
		WedgeDataRecord toRec = null;
		WedgeData fromD = null;
		WedgeData toD = null;

		toTable.clear();
		int recordCount = fromTable.getSize();
		for(int r=0; r< recordCount; r++)
		{
			if(r == 0)
			{
				fromRec = fromTable.firstObject();
			}
			else
			{
				fromRec = fromTable.nextObject();
			}
			toRec = toTable.append();

			int attributeCount = toRec.getSize();
			for(int i=0; i < attributeCount; i++)
			{
				if(i == 0)
				{
					fromD = fromRec.firstObject();
				}
				else
				{
					fromD = fromRec.nextObject();
				}

				toD = toRec.getObject(fromD.getName());

				timing = "CS_PROPERTY:"+"fromName=["+fromD.getName()+"] fromValue=["+fromD.getValue()+"] to="+toD.getName();
				if(toD.getName().equals("ID") || toD.getName().equals("COMPONENT_ID"))
				{
					toD.setValue(getIDValue(fromD));
				}
				else if(toD.getName().equals("COMPONENT_PNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("COMPONENT_ID").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("PHYSICAL_NAME").getValue());
					}
				}
				else if(toD.getName().equals("COMPONENT_LNAME"))
				{
					WedgeDataRecord compo = findComponent(toRec.getObject("COMPONENT_ID").getValue());
					if(compo != null)
					{
						toD.setValue(compo.getObject("LOGICAL_NAME").getValue());
					}
					else
					{
						Debug.printRuleInfo("[CSImport][PROPERTY]Component Not Found.ID="+toRec.getObject("COMPONENT_ID").getValue());
					}
				}
				else
				{
					toD.setValue(fromD.getValue());
				}
			}
		}
		toRec = null;
		toD = null;
		fromRec = null;
		fromD = null;
	}

	/**
	 * Linear search of the current CS_COMPONENT table by exact ID string; re is cleared after each
	 * miss, so the result is null when nothing matches or the table is empty, and "-9999" does not
	 * match "-09999".
	 */
	private WedgeDataRecord findComponent(String ID)
	{
		WedgeDataRecord re = null;
		WedgeRecord compo = pm.data.getObject("CS", "CS_COMPONENT");
		int comCount = compo.getSize();

		for(int i=0; i< comCount; i++)
		{
			if(i == 0)
			{
				re = compo.firstObject();
			}
			else
			{
				re = compo.nextObject();
			}
			if(re.getObject("ID").getValue().equals(ID))
			{
				//ヒットした
				break;
			}
			//ミスをキャッチしたときはリセットする
			re = null;
		}
		compo = null;
		return re;
	}

	/**
	 * Copies each source component into a newly appended target record by walking both records'
	 * attributes side by side, which requires both to use the same attribute order; the count
	 * comes from the source record and only ID is renumbered.
	 */
	private void importComponent(WedgeRecord fromTable, WedgeRecord toTable)
	{
		WedgeDataRecord fromRec = null;
		WedgeDataRecord toRec = null;
		WedgeData fromD = null;
		WedgeData toD = null;
		toTable.clear();

		int recordCount = fromTable.getSize();
		for(int r=0; r< recordCount; r++)
		{
			if(r == 0)
			{
				fromRec = fromTable.firstObject();
			}
			else
			{
				fromRec = fromTable.nextObject();
			}
			toRec = toTable.append();

			int attributeCount = fromRec.getSize();
			for(int i=0; i < attributeCount; i++)
			{
				if(i == 0)
				{
					fromD = fromRec.firstObject();
					toD = toRec.firstObject();
				}
				else
				{
					fromD = fromRec.nextObject();
					toD = toRec.nextObject();
				}

				if(fromD.getName().equals("ID"))
				{
					toD.setValue(getIDValue(fromD));
				}
				else
				{
					toD.setValue(fromD.getValue());
				}
			}
		}
		fromRec = null;
		toRec = null;
		fromD = null;
		toD = null;
	}

	/**
	 * Removes from toTable each record whose PHYSICAL_NAME has no match in fromTable; here fromRec
	 * holds the target record and toRec the source one, and hit turns false on a match. Deletion
	 * runs only after the whole scan, so the table is not changed while it is walked.
	 */
	private void deleteDeleted(WedgeRecord fromTable, WedgeRecord toTable)
	{
		WedgeDataRecord fromRec = null;
		WedgeDataRecord toRec = null;

		Vector deleteList = new Vector();

		int toRecordCount = toTable.getSize();
		int fromRecordCount = fromTable.getSize();
		for(int r=0; r< toRecordCount; r++)
		{
			if(r == 0)
			{
				fromRec = toTable.firstObject();
			}
			else
			{
				fromRec = toTable.nextObject();
			}

			boolean hit = true;
			for(int i=0; i < fromRecordCount; i++)
			{
				if(r == 0)
				{
					toRec = fromTable.firstObject();
				}
				else
				{
					toRec = fromTable.nextObject();
				}

				if(fromRec.getObject("PHYSICAL_NAME").getValue().equals(
					toRec.getObject("PHYSICAL_NAME").getValue()))
				{
					hit = false;
					break;
				}
			}
			if(hit)
			{
				//みつからない・削除リストへ
				deleteList.add(fromRec);
			}
		}

		ListIterator li = deleteList.listIterator();
		while(li.hasNext())
		{
			toTable.delete((WedgeDataRecord)li.next());
		}
		li = null;
		deleteList.clear();
		deleteList = null;
	}

	/**
	 * Frame-level variant of the ID rule: empty stays empty, any negative value becomes "-1", and
	 * with idReset a value is shifted by startId, e.g. 8 with startId 6 gives "2".
	 */
	private String getFrameIDValue(WedgeData dt)
	{
		String re = dt.getValue();
		if(re.equals(""))
		{
			return re;
		}
		long val = Long.parseLong(dt.getValue());
		if(val < 0)
		{
			re = String.valueOf(-1);
		}
		else
		{
			if(idReset)
			{
				re = String.valueOf(val - startId);
			}
			else
			{
				re = dt.getValue();
			}
		}
		return re;
	}

	/**
	 * Maps an imported ID into the target numbering. Empty is returned as is, and a negative ID
	 * drops by 10000, so -1 becomes "-10001". With idReset a non-negative ID becomes val - startId
	 * - 10000, so 7 with startId 6 gives "-9999"; without it the text is unchanged. Non-numeric
	 * text throws NumberFormatException.
	 */
	private String getIDValue(WedgeData dt)
	{
		String re = dt.getValue();
		if(re.equals(""))
		{
			return re;
		}
		long val = Long.parseLong(dt.getValue());
		if(val < 0)
		{
			re = String.valueOf(val - 10000);
		}
		else
		{
			if(idReset)
			{
				re = String.valueOf(val - startId - 10000);
			}
			else
			{
				re = dt.getValue();
			}
		}
		return re;
	}

	/**
	*	取り込むXMLファイルを選択させ、ファイルの中身を文字列で返す
	*	@return String 取り込みデータ（保持なしならゼロレングス）
	*/
	private String getImportData()
	{
		String re = "";
		String buf = "";
		BufferedReader read = null;

		try
		{
			// The proposed file is the target frame's PHYSICAL_NAME plus ".iwdg", pre-selected
			// when the chooser opens.
			flnm = pm.data.getObject("CS", "CS_FRAME").firstObject().getObject("PHYSICAL_NAME").getValue()+"."+extend;
			file = new File(flnm);

			chooser = new JFileChooser();
			// With the accept-all filter off, the .iwdg filter is the only choice.
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			ExampleFileFilter filter = new ExampleFileFilter(this);
			extensions.add(extend);
			description = "GUIBuilder Interface (*."+extend+")";
			chooser.setFileFilter(filter);

			chooser.setSelectedFile(file);
			// The listener puts the proposed file back whenever a directory becomes the selection.
			chooser.addPropertyChangeListener(new FileChooserPropertyChangeControler());
			int ret = chooser.showOpenDialog( pm.mainPanel );
			// On cancel nothing is loaded and the empty string is returned, which makes execute
			// stop.
			if( ret == JFileChooser.APPROVE_OPTION )
			{
				timing = "インポート";
				file = chooser.getSelectedFile();

				try
				{
					// The FRAME_COMPONENT_DATA.WDG definition is added before Import is called
					// with the same data name; an IOException here is only printed and Import is
					// still attempted.
					dm.addXML("FRAME_COMPONENT_DATA.WDG");
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}

				read = new BufferedReader(new FileReader(file));
				while((buf = read.readLine()) != null)
				{
					// Lines are rejoined with "\n", so the text always ends with a newline
					// whatever the file's own line endings were.
					re += buf+"\n";
				}
				read.close();
				dm.Import("FRAME_COMPONENT_DATA", re);
			}
		}
		catch(Exception e)
		{
			// On any failure an empty string is returned; an empty result makes execute
			// stop without changes.
			re = "";
			System.out.println("!!! FILE ERROR !!! 読み込み失敗　" + file.getPath());
		}
		finally
		{
			buf = null;
			read = null;
		}
		return re;
	}

	//ディレクトリが選択されたら元のファイルを選択し直す
	class FileChooserPropertyChangeControler implements PropertyChangeListener
	{
		/**
		 * Runs on every chooser property change; a directory selection is replaced by the file
		 * built in getImportData.
		 */
		public void propertyChange(PropertyChangeEvent e)
		{
			File dd = chooser.getSelectedFile();
			if(dd != null)
			{
				if(dd.isDirectory())
				{
					dd = file;
					chooser.setSelectedFile(file);
				}
			}
		}
	}


	//拡張子絞込み
	static class ExampleFileFilter extends FileFilter
	{
		private final CSImportGUIBuilder owner;

		ExampleFileFilter(CSImportGUIBuilder impl)	{owner = impl;}

		public boolean accept(File f)
		{
			// Directories pass so the user can still navigate into them.
			if(f.isDirectory())
			{
				return true;
			}

			// Matching is a lower-cased suffix test without a dot, so "Screen.IWDG" passes.
			String extension = f.getName().toLowerCase();
			int i = 0;
			while(i < owner.extensions.size())
			{
				if(extension.endsWith((String)owner.extensions.get(i)))
				{
					return true;
				}
				i++;
			}
			return false;
		}

		/**
		 * Read from the owner at call time, so it shows whatever getImportData set last.
		 */
		public String getDescription()
		{
			return owner.description;
		}
	}
}
