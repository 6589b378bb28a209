/*
 * A designer control window: a component tree on top, whose TreeModel is designerMain, and a
 * Layout/Property table pair in tabs below, plus menus to add and delete components. A tree click
 * or selection event goes through onTreeNodeIsClicked to activeComponentChanged. That method
 * commits pending table edits, points both table models at the node's component and enables or
 * disables the New and Delete menu items. New builds CS_COMPONENT and CS_LAYOUT records from a
 * base component chosen in a dialog, and Delete removes records depth-first. initialize must run
 * before any method that touches the widgets, and terminate releases the table models.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.LayoutTableModel;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.PropertyTableModel;

public class DesignerMainFrame extends JFrame implements
	MouseListener,
	KeyListener,
	ActionListener,
	ChangeListener,
	TreeSelectionListener
{
	/**
	 * Serves as the tree's model and supplies the design window and the program manager whose data
	 * holds the CS tables.
	 */
	private DesignerMain designerMain=null;
	private JTree tree=null;
	private JSplitPane splitPane=null;
	private JTabbedPane tabbedPane=null;
	private JTable layoutTable=null;
	private JTable propertyTable=null;
	private JMenuBar menuBar=null;

	/**
	 * Table whose cell editors are supplied by its LayoutTableModel.
	 */
	static class LayoutTable extends JTable
	{
		private final DesignerMainFrame owner;

		LayoutTable(DesignerMainFrame owner)
		{
			this.owner=owner;
		}

		/**
		 * Each cell's editor comes from the model, so rows can use different editor types; the
		 * cast relies on initialize having installed a LayoutTableModel.
		 */
		public TableCellEditor getCellEditor(int row,int column)
		{
			return ((LayoutTableModel)(getModel())).getCellEditor(row,column);
		}
	}

	/**
	 * Table whose cell editors are supplied by its PropertyTableModel.
	 */
	static class PropertyTable extends JTable
	{
		private final DesignerMainFrame owner;

		PropertyTable(DesignerMainFrame owner)
		{
			this.owner=owner;
		}

		/**
		 * Same scheme as LayoutTable; the cast relies on initialize having installed a
		 * PropertyTableModel.
		 */
		public TableCellEditor getCellEditor(int row,int column)
		{
			return ((PropertyTableModel)(getModel())).getCellEditor(row,column);
		}
		
	}

	/**
	 * Created in initialize and owned by this frame; terminate calls their terminate and drops
	 * them.
	 */
	private LayoutTableModel layoutTableModel=null;
	private PropertyTableModel propertyTableModel=null;

	/**
	 * Compared in actionPerformed, and also used by activeComponentChanged to find the New and
	 * Delete items among the first menu's entries.
	 */
	private static final String AC_C_NEW="new";
	private static final String AC_C_DEL="del";
	private static final String AC_V_P="physicalview";
	private static final String AC_V_L="logicalview";
	private static final String AC_V_CAMC="camc";

	/**
	 * Suffix counter that keeps physical names of new components unique.
	 */
	private static int uniqueNo=1;

	/**
	 * Set to the current time on every tree selection event in valueChanged; static, so shared by
	 * all frames.
	 */
	private static long lastTreeSelectionChanged=0;

	/**
	 * Runs terminate when the frame is collected, then always reaches the superclass finalizer
	 * even if terminate throws.
	 */
	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * The models are nulled after their own terminate, so a second call skips them; after this the
	 * widget fields are null and methods that use them must not be called.
	 */
	public void terminate()
	{
		if(propertyTableModel!=null)
		{
			propertyTableModel.terminate();
			propertyTableModel=null;
		}
		if(layoutTableModel!=null)
		{
			layoutTableModel.terminate();
			layoutTableModel=null;
		}
		menuBar=null;
		propertyTable=null;
		layoutTable=null;
		tabbedPane=null;
		splitPane=null;
		tree=null;
		designerMain=null;
	}

	public DesignerMainFrame(DesignerMain designerMain)
	{
		this.designerMain=designerMain;
	}

	/**
	 * Builds the whole window; the fields it assigns are used by every other method, so it must be
	 * called once before the frame is used.
	 */
	public void initialize()
	{
		Container container=null;
		JScrollPane pane=null;
		try
		{
			getContentPane().setLayout(new BorderLayout());
			{
				splitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				getContentPane().add(splitPane,BorderLayout.CENTER );
				{
					pane=new JScrollPane();
					{
						tree=new JTree();
						// designerMain is the TreeModel, so node objects seen later in tree paths
						// are designerMain's nodes.
						tree.setModel(designerMain);
						
						// A click on a new node can reach onTreeNodeIsClicked twice, once through
						// valueChanged and once through mouseClicked.
						tree.addMouseListener(this);
						tree.addKeyListener(this);
						tree.addTreeSelectionListener(this);
						pane.getViewport().add(tree);
					}
					splitPane.add(pane,JSplitPane.TOP);
				}

				tabbedPane=new JTabbedPane();
				splitPane.add(tabbedPane,JSplitPane.BOTTOM);
				{
					// Lets stateChanged refresh the table on whichever tab becomes visible.
					tabbedPane.addChangeListener(this);
				}

				{
					container=new JPanel(new BorderLayout());
					{
						pane=new JScrollPane();
						layoutTable=new LayoutTable(this);
						// Both models are built around the same designerMain and design window
						// that the tree shows.
						layoutTableModel=new LayoutTableModel(designerMain,designerMain.getDesignWindow());
						{
							layoutTable.setModel(layoutTableModel);
						}
						pane.getViewport().add(layoutTable);
					}
					container.add(pane,BorderLayout.CENTER);
					// Added first, so this tab has index 0, which stateChanged relies on; the
					// Property tab below is index 1.
					tabbedPane.addTab("Layout",container);
				}

				{
					container=new JPanel(new BorderLayout());
					{
						pane=new JScrollPane();
						propertyTable=new PropertyTable(this);
						propertyTableModel=new PropertyTableModel(designerMain,designerMain.getDesignWindow());
						{
							propertyTable.setModel(propertyTableModel);
						}
						pane.getViewport().add(propertyTable);
					}
					container.add(pane,BorderLayout.CENTER);
					tabbedPane.addTab("Property",container);
				}
			}
			
			{
				// The component menu is added first, so it is menu 0, which activeComponentChanged
				// fetches with getMenu(0).
				menuBar=new JMenuBar();
				setJMenuBar(menuBar);
				{
					JMenu menu=null;
					{
						menu=new JMenu("Comopnent");
						menu.setMnemonic('C');
						menuBar.add(menu);
						{
							JMenuItem menuItem=null;
							{
								menuItem=new JMenuItem("New");
								menuItem.setActionCommand(AC_C_NEW);
								menuItem.addActionListener(this);
								menu.add(menuItem);
							}
							{
								menuItem=new JMenuItem("Delete");
								menuItem.setActionCommand(AC_C_DEL);
								menuItem.addActionListener(this);
								menu.add(menuItem);
							}
						}
					}

					{
						menu=new JMenu("View");
						menu.setMnemonic('V');
						menuBar.add(menu);
						{
							JMenuItem menuItem=null;
							{
								menuItem=new JMenuItem("CAMC");
								menuItem.setActionCommand(AC_V_CAMC);
								menuItem.addActionListener(this);
								menu.add(menuItem);
							}
						}
					}
				}

			}

			setTitle("Designer");
			// Closing this frame disposes only itself; the CAMC menu item disposes the design
			// window as well.
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			setSize(300,600);

			splitPane.setDividerLocation(0.5);

		}
		finally
		{
			container=null;
			pane=null;
		}
	}

	public void initializeGui()
	{
		tree.setModel(designerMain);
	}

	public void setDividerLocation(double locate)
	{
		splitPane.setDividerLocation(locate);
	}


	/**
	 * Finds the node for the component, builds its path from the root and selects it. The explicit
	 * activeComponentChanged call refreshes the tables even when the selection does not change,
	 * because then no selection event fires.
	 */
	public void setSelectedNode(DComponent component)
	{
		TreeNode			node=null;
		TreePath			treePath=null;
		try
		{
			node=designerMain.getNodeByDComponent(component);
			treePath=new TreePath(designerMain.getPathToRoot(node));
			tree.setAutoscrolls(true);
			tree.setSelectionPath(treePath);
			activeComponentChanged(node);
		}
		finally
		{
			node=null;
			treePath=null;
		}
	}

	public void onTreeNodeIsClicked(java.awt.event.MouseEvent e)
	{
		onTreeNodeIsClicked(tree.getPathForLocation(e.getPoint().x,e.getPoint().y));
	}

	/**
	 * A null path, as from a click on empty tree space or a cleared selection, does nothing.
	 */
	public void onTreeNodeIsClicked(TreePath treePath)
	{
		TreeNode		node=null;
		try
		{
			if(treePath==null)
			{
				return;
			}

			node=(TreeNode)(treePath.getLastPathComponent());
			// The root is not forwarded to the designer, but activeComponentChanged still runs for
			// it and shows the design window in the tables.
			if(node!=tree.getModel().getRoot())
			{
				designerMain.setSelectedComponentOnDesigner(node);
			}
			activeComponentChanged(node);
		}
		finally
		{
			node=null;
		}
	}

	/**
	 * Shows the given node's component in both tables and enables the
	 * New/Delete menu items accordingly.
	 */
	private void activeComponentChanged(TreeNode node)
	{
		boolean			isAllowsChildren=false;
		boolean			isRoot=false;
		Object			component=null;
		Component[]		components=null;
		ChangeEvent		changeEvent=null;

		// Commits any cell edit in progress to the component currently shown, before the models
		// are switched to the new one.
		changeEvent=new ChangeEvent(this);
		propertyTable.editingStopped(changeEvent);
		layoutTable.editingStopped(changeEvent);
		changeEvent=null;


		// A node that is neither the root nor a ComponentTreeNode leaves component null with both
		// flags false, so New is disabled and Delete is enabled.
		if(node instanceof DesignerMain.ComponentTreeNodeRoot)
		{
			isRoot=true;
			isAllowsChildren=true;
			component=designerMain.getDesignWindow();
		}
		else if(node instanceof ComponentTreeNode)
		{
			isRoot=false;
			isAllowsChildren=((ComponentTreeNode)node).getAllowsChildren();
			component=((ComponentTreeNode)node).getComponent();
		}
		layoutTableModel.setDComponent(component);

		((LayoutTableModel)(layoutTable.getModel())).fireTableDataChanged();

		layoutTable.repaint();


		propertyTableModel.setDComponent(component);
		((PropertyTableModel)(propertyTable.getModel())).fireTableDataChanged();

		propertyTable.repaint();




		{
			// Example: for the root, New is enabled and Delete is disabled; for a component that
			// disallows children, New is disabled and Delete is enabled.
			components=menuBar.getMenu(0).getMenuComponents();
			for(int i=0;i<components.length;i++)
			{
				if(components[i] instanceof JMenuItem)
				{
					String cmd=((JMenuItem)components[i]).getActionCommand();
					if(cmd.equals(AC_C_NEW))
					{
						((JMenuItem)components[i]).setEnabled(isAllowsChildren);
					}
					else if(cmd.equals(AC_C_DEL))
					{
						((JMenuItem)components[i]).setEnabled(!isRoot);
					}
				}
			}
		}

	}

	/**
	 * Refreshes both tables from whatever component they already show, so bounds changed on the
	 * design window appear in the rows.
	 */
	public void componentBoundIsChanged(DComponent component)
	{
		((LayoutTableModel)(layoutTable.getModel())).fireTableDataChanged();
		layoutTable.repaint();

		((PropertyTableModel)(propertyTable.getModel())).fireTableDataChanged();
		propertyTable.repaint();
	}

	/**
	 * Lets the user pick a base component and adds it as a child of the
	 * selected node, creating its CS_COMPONENT and CS_LAYOUT records.
	 */
	public void componentNew(ActionEvent ae)
	{
		ControlDialog controlDialog=null;
		WedgeObjectIterator selectedObjectIterator=null;
		DComponent appendedDComponent=null;
		TreeNode selectedNode=null;
		TreeNode gotNode=null;
		WedgeDataRecord pr=null;
		WedgeDataRecord r=null;
		WedgeDataRecord layout=null;
		String componentId="";
		String componentPName="";
		String componentLName="";
		try
		{
			// Without a selection, or when the selected node disallows children, no dialog is
			// shown and nothing changes.
			if(tree.getSelectionCount()==0)
			{
				return;
			}
			selectedNode=(TreeNode)(tree.getSelectionPath().getLastPathComponent());
			if( !selectedNode.getAllowsChildren())
			{
				return;
			}
			// The root has no layout record, so its children get empty PARENT_COMPONENT,
			// PARENT_LNAME and PARENT_PNAME values.
			if(selectedNode instanceof ComponentTreeNode)
			{
				r=((ComponentTreeNode)selectedNode).getComponent().getLayoutRecord();
				componentId=
					r.getObject("COMPONENT_ID").getValue();
				componentLName=
					r.getObject("COMPONENT_LNAME").getValue();
				componentPName=
					r.getObject("COMPONENT_PNAME").getValue();
			}
			else
			{
				componentId="";
				componentLName="";
				componentPName="";
			}

			try
			{
				controlDialog=designerMain.getProgramManager().desktop.getControlDialog();
				controlDialog.setDataManager(designerMain.getProgramManager().data);
				selectedObjectIterator=controlDialog.ExecuteDialog("CS_BASE_COMPONENT.WDG");
			}
			catch (NullPointerException e)
			{
// Prints the first link of the lookup chain that is null, then the stack trace; the iterator stays
// null, so no records are added, but setModified still runs.
if(designerMain==null )
{
	System.out.println("designerMain==null");
} else if( designerMain.getProgramManager()==null )
{
	System.out.println("designerMain.getProgramManager()==null");
} else if( designerMain.getProgramManager().desktop==null)
{
	System.out.println("designerMain.getProgramManager().desktop==null");
} else if( designerMain.getProgramManager().desktop.getControlDialog()==null )
{
	System.out.println("designerMain.getProgramManager().desktop.getControlDialog()==null");
} else if( controlDialog==null )
{
	System.out.println("dialog==null");
}
e.printStackTrace();
			}

			// Only a choice of exactly one base component continues; a cancelled dialog or several
			// rows skips creation.
			if(selectedObjectIterator!=null && selectedObjectIterator.size()==1)
			{
				pr=(WedgeDataRecord)(selectedObjectIterator.firstObject());
				r=designerMain.getProgramManager().data.getObject("CS","CS_COMPONENT").append();

				r.getObject("ID").setValue(designerMain.getProgramManager().data.getDummyId());
				// LINE is read after the append, so it counts the new record; with three existing
				// records it becomes "4".
				r.getObject("LINE").setValue(
					String.valueOf(
					designerMain.getProgramManager().data.getObject("CS","CS_COMPONENT").getSize()));
				// Example: base name "Button" with uniqueNo 1; if "Button1" exists, "Button2" is
				// tried, and so on. Only CS_COMPONENT is searched, and uniqueNo is bumped after
				// use so the next call starts past the chosen suffix.
				while(DLibrary.findWedgeDataRecords(
					designerMain.getProgramManager().data.getObject("CS","CS_COMPONENT"),
					"PHYSICAL_NAME",
					pr.getObject("PHYSICAL_NAME").getValue()+uniqueNo).size()>0)
				{
					uniqueNo++;
				}
				r.getObject("PHYSICAL_NAME").setValue(
					pr.getObject("PHYSICAL_NAME").getValue()+uniqueNo);
				uniqueNo++;
				r.getObject("LOGICAL_NAME")
					.setValue(pr.getObject("LOGICAL_NAME").getValue());

				// Links the new component to its base class by id, physical name and the base's
				// SEARCH_STRING as type.
				r.getObject("BASECLASS_ID").setValue(pr.getObject("ID").getValue());
				r.getObject("BASECLASS_PNAME").setValue(pr.getObject("PHYSICAL_NAME").getValue());
				r.getObject("BASECLASS_TYPE").setValue(pr.getObject("SEARCH_STRING").getValue());

				r.getObject("TEXT").setValue("");

				// The layout starts at position zero with zero size; a component that provides
				// default values overwrites the size below.
				layout=designerMain.getProgramManager().data.getObject("CS","CS_LAYOUT").append();
				layout.getObject("ID")
					.setValue(designerMain.getProgramManager().data.getDummyId());
				layout.getObject("LINE").setValue(
					String.valueOf(
					designerMain.getProgramManager().data.getObject("CS","CS_LAYOUT").getSize()));

				layout.getObject("COMPONENT_ID")
					.setValue(r.getObject("ID").getValue());
				layout.getObject("COMPONENT_LNAME")
					.setValue(r.getObject("LOGICAL_NAME").getValue());
				layout.getObject("COMPONENT_PNAME")
					.setValue(r.getObject("PHYSICAL_NAME").getValue());
				layout.getObject("PARENT_COMPONENT")
					.setValue(componentId);
				layout.getObject("PARENT_LNAME")
					.setValue(componentLName);
				layout.getObject("PARENT_PNAME")
					.setValue(componentPName);

				layout.getObject("X_POS")
					.setValue("0");

				layout.getObject("Y_POS")
					.setValue("0");

				layout.getObject("WIDTH")
					.setValue("0");

				layout.getObject("HEIGHT")
					.setValue("0");

				// Registers the records with designerMain under the new id; firing on the parent
				// makes the tree show the new child.
				gotNode=designerMain.addComponent(r.getObject("ID").getValue(),r,layout);
				
				((ComponentTreeNode)gotNode).setProperties();
				designerMain.fireTreeStructureChanged(gotNode.getParent());

				appendedDComponent=((ComponentTreeNode)gotNode).getComponent();
				// The defaults are written to the records after the node exists, so resetGui is
				// needed to push them into the widget.
				if(appendedDComponent instanceof DefaultValue)
				{
					layout.getObject("WIDTH").setValue(
						String.valueOf(((DefaultValue)appendedDComponent).getDefaultWidth()));
					layout.getObject("HEIGHT").setValue(
						String.valueOf(((DefaultValue)appendedDComponent).getDefaultHeight()));
					r.getObject("TEXT").setValue(((DefaultValue)appendedDComponent).getDefaultText());
					appendedDComponent.resetGui();
				}

				// Selecting the new node shows its records in both tables and updates the menu
				// items.
				setSelectedNode(appendedDComponent);

				// Revalidation lays out the new widget inside its panel, and repaint draws it.
				if(((JComponent)appendedDComponent).getParent() instanceof JPanel)
				{
					((JPanel)((JComponent)appendedDComponent).getParent()).revalidate();
					((JPanel)((JComponent)appendedDComponent).getParent()).repaint();
				}
			}
			designerMain.setModified();
		}
		finally
		{
			controlDialog=null;
			selectedObjectIterator=null;

			appendedDComponent=null;
			selectedNode=null;
			gotNode=null;

			pr=null;
			r=null;
			layout=null;

			componentId="";
			componentPName="";
			componentLName="";
		}

	}

	public void componentDel(ActionEvent ae)
	{
		TreeNode		deleteTargetNode=null;
		TreeNode		parentNode=null;

		try
		{
			if(tree.getSelectionCount()==0)
			{
				return;
			}
			deleteTargetNode=(TreeNode)(tree.getSelectionPath().getLastPathComponent());
			// The root cannot be deleted, and every other node is cast to ComponentTreeNode.
			if(deleteTargetNode==designerMain.getRoot())
			{
				return;
			}

			// The parent is read before deletion because the node is terminated during it and the
			// tree is then refreshed from the parent.
			parentNode=deleteTargetNode.getParent();
			_componentDel((ComponentTreeNode)deleteTargetNode);
			designerMain.fireTreeStructureChanged(parentNode);
			designerMain.setModified();
		}
		finally
		{
			deleteTargetNode=null;parentNode=null;
		}
	}

	/**
	 * Deletes the node's component, first deleting its child components recursively.
	 */
	public void _componentDel(ComponentTreeNode targetNode)
	{
		DComponent targetComponent=null;

		WedgeDataRecord layoutRecord = null;
		ComponentTreeNode child=null;
		Vector layoutChildren=null;
		Iterator layoutChildrenI=null;
		Vector targetPropertyRecords=null;
		try
		{
			layoutChildren=null;

			targetComponent=targetNode.getComponent();
			// Children are the CS_LAYOUT rows whose PARENT_COMPONENT equals this component's ID.
			// Recursing first removes a whole subtree bottom-up before this component goes.
			if(targetNode.getAllowsChildren())
			{
				layoutChildren=DLibrary.findWedgeDataRecords(
					designerMain.getProgramManager().data.getObject("CS","CS_LAYOUT"),
					"PARENT_COMPONENT",
					targetComponent.getComponentRecord().getObject("ID").getValue());
				layoutChildrenI=layoutChildren.listIterator();
				while( layoutChildrenI.hasNext())
				{
					layoutRecord = (WedgeDataRecord)(layoutChildrenI.next());
					child=(ComponentTreeNode)designerMain.getNodeByComponentId(
						layoutRecord.getObject("COMPONENT_ID").getValue());
					_componentDel(child);
				}
				layoutChildren.clear();layoutChildren=null;
			}

			// The component's records are read before they are deleted and before terminate is
			// called.
			targetComponent.resetSelected();
			WedgeDataRecord componentRecord = targetComponent.getComponentRecord();
			String targetId=componentRecord.getObject("ID").getValue();

			WedgeDataRecord targetLayoutRecord = targetComponent.getLayoutRecord();
			targetPropertyRecords=targetComponent.getPropertyRecords();

			// cs_componentから削除 (its layout, which puts its node in the tree, and its properties with it)
			designerMain.getProgramManager().data.getObject("CS","CS_COMPONENT").delete(componentRecord);
			// After the component record, its layout record and each of its property records are
			// removed from the CS tables.
			designerMain.getProgramManager().data.getObject("CS","CS_LAYOUT").delete(targetLayoutRecord);
			for (int i = 0; targetPropertyRecords != null && i < targetPropertyRecords.size(); i++)
			{
				designerMain.getProgramManager().data.getObject("CS","CS_PROPERTY").delete((WedgeDataRecord)targetPropertyRecords.get(i));
			}
			targetComponent.terminate();

			targetNode.terminate();

			// Moves the selection to the root so nothing still points at the deleted node.
			designerMain.selectRoot();
			tree.setSelectionRow(0);

			// Detaches the widget from its container and redraws and revalidates the container so
			// the area it used is updated.
			Container container=((JComponent)targetComponent).getParent();
			container.invalidate();
			container.remove((Component)targetComponent);
			container.paintAll(container.getGraphics());
			container.repaint();
			container.validate();
		}
		finally
		{
			if(targetPropertyRecords!=null)
			{
				targetPropertyRecords.clear();
				targetPropertyRecords=null;
			}
			layoutChildren=null;
			layoutChildrenI=null;
			layoutRecord=null;
			targetComponent=null;
			child=null;

		}
	}

	public void logicalMode(ActionEvent ae)
	{
		// Sets the static DLibrary.viewMode, so the change applies to everything that reads it,
		// not just this frame.
		DLibrary.viewMode=1;
	}

	public void physicalMode(ActionEvent ae)
	{
		DLibrary.viewMode=0;
	}

	public void mouseClicked(MouseEvent e)
	{
		// Only tree clicks are handled; the other mouse and key callbacks do nothing.
		if(e.getSource()==tree)
		{
			onTreeNodeIsClicked(e);
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}


	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
		if(e.getSource()==tree)
		{
		}

	}

	public void actionPerformed(ActionEvent ae)
	{
		if( ae.getActionCommand().equals(AC_C_NEW))
		{
			componentNew(ae);
		}
		else if( ae.getActionCommand().equals(AC_C_DEL))
		{
			componentDel(ae);
		}
		else if( ae.getActionCommand().equals(AC_V_L))
		{
			logicalMode(ae);
		}
		else if( ae.getActionCommand().equals(AC_V_P))
		{
			physicalMode(ae);
		}
		else if( ae.getActionCommand().equals(AC_V_CAMC))
		{
			// CAMC closes the design window and then this frame.
			designerMain.getDesignWindow().dispose();
			dispose();
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		int selectedIndex=0;
		if(e.getSource()==tabbedPane)
		{
			// Index 0 is the Layout tab and 1 the Property tab, following the order in initialize;
			// the visible table is refreshed from its model.
			selectedIndex=tabbedPane.getSelectedIndex();
			if(selectedIndex==0)
			{
				((LayoutTableModel)(layoutTable.getModel())).fireTableDataChanged();
				layoutTable.repaint();
			}
			else if(selectedIndex==1)
			{
				((PropertyTableModel)(propertyTable.getModel())).fireTableDataChanged();
				propertyTable.repaint();
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// The timestamp is recorded before any other check, so it also covers events that are then
		// ignored.
		lastTreeSelectionChanged=System.currentTimeMillis();
		TreePath oldTreePath=null;
		TreePath newTreePath=null;
		try
		{
			oldTreePath=e.getOldLeadSelectionPath();
			newTreePath=e.getNewLeadSelectionPath();
			// Compares references only: a new path object for the same node still goes on to
			// onTreeNodeIsClicked.
			if(oldTreePath==newTreePath)
			{
				return;
			}
			onTreeNodeIsClicked(newTreePath);
		}
		finally
		{
			oldTreePath=null;
			newTreePath=null;
		}

	}

	/**
	 *  コンポーネントツリーを参照する。
	 */
	public JTree getTree() {
		return tree;
	}
}
