/*
 * Adds a Ctrl+Shift+F10 shortcut to the client frame that lets the user export all item values and
 * component states to a UTF-8 XML file, or read such a file back into the running client. The key
 * is registered in startUp, and only when the list's execute timing is 7; the other hook callbacks
 * do nothing. On export, writer delegates from ObjectWriterDelegateFactory emit each item and
 * component inside an ItemImpExp root. On import, the file is parsed and XPath picks out item and
 * component elements. Each element is matched to a live object by physical name, and a reader
 * delegate applies its values.
 */
package jp.ne.melrodex.wedge.pub.client.hook.debug;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ListIterator;

import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionListInterface;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ItemImpExp implements ExecutionHookInterface
{
	public void executeAfter(ExecutionInterface execution, int step, int phase)
	{
		
	}

	public void executeBefore(ExecutionInterface execution, int step, int phase)
	{
		
	}

	public void tearDown(ExecutionListInterface list, int step, ClientManagerInterface clientManager)
	{
		
	}

	/**
	 * The binding goes on the frame's content pane with WHEN_IN_FOCUSED_WINDOW, so the shortcut
	 * fires wherever focus sits inside the window. No other key handling is needed.
	 */
	public void startUp(ExecutionListInterface list, JComponent comp, ClientManagerInterface clientManager)
	{
		if(list.getExecuteTiming() == 7)
		{
			JComponent frame = (JComponent) clientManager.getFrame().getContentPane(); 
			int modifiers = InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK;
			int keyCode = KeyEvent.VK_F10;
			// The map key is built from the numeric modifier mask and key code, so a different
			// combination would produce a different entry in the ActionMap.
			actionMapKey = "KeyActionExtends:" + modifiers + ":" + keyCode;

			action = new MyAction(clientManager);
			// アクションに対応づけ
			frame.getActionMap().put(actionMapKey, action);
			// The UI input map may not exist yet. In that case a ComponentInputMapUIResource tied
			// to the same frame is installed before the key stroke is added.
			InputMap im = SwingUtilities.getUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW);
			if(im == null)
			{
				// 表示可能フレーム内のInputMapにActionMapのキーを対応づけ
				im = new ComponentInputMapUIResource(frame);
				SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW, im);
			}
			if(im != null)
			{
				// The true argument makes the action fire when F10 is released rather than when it
				// is pressed.
				im.put(KeyStroke.getKeyStroke(keyCode, modifiers, true)
						, actionMapKey);
			}
		}
	}
	
	private String actionMapKey = null;
	private Action action = null;
	
	public void finalize() throws Throwable
	{
		try
		{
			action = null;
			actionMapKey = null;
		}
		finally
		{
			super.finalize();
		}
		
	}

	/**
	 * A single instance is created per startUp, so the file chooser is shared by import and export
	 * and keeps its state between presses of the key.
	 */
	public class MyAction extends AbstractAction
	{
		ClientManagerInterface manager = null;
		JFileChooser chooser = new JFileChooser();
		
		public void finalize()
		{
			chooser =  null;
			manager = null;
		}

		public MyAction(ClientManagerInterface clientManager)
		{
			super();
			manager = clientManager;
		}

		public void actionPerformed(ActionEvent e)
		{
			JPanel panel = new JPanel(new GridLayout(2,1));
			ButtonGroup group = new ButtonGroup();
			JRadioButton importRadio = new JRadioButton("import items.", true);
			group.add(importRadio);
			panel.add(importRadio);
			JRadioButton exportRadio = new JRadioButton("export items.");
			group.add(exportRadio);
			panel.add(exportRadio);
			// The radio buttons share a ButtonGroup and import starts selected, so exactly one
			// branch below runs after OK. Cancel or closing the dialog does nothing.
			if(JOptionPane.showConfirmDialog((Component) manager.getFrame(), new Object[] {panel}
					, getClass().getName(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			{
				if(importRadio.isSelected())
				{
					int returnVal = chooser.showOpenDialog((Component) manager.getFrame());
					if(returnVal == JFileChooser.APPROVE_OPTION)
					{
						try
						{
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							DocumentBuilder builder = factory.newDocumentBuilder();
							// 外部エンティティは読み込まない
							builder.setEntityResolver(new EntityResolver()
							{
								public InputSource resolveEntity(String publicId, String systemId)
								{
									return new InputSource(new StringReader(""));
								}
							});
							Document doc = builder.parse(chooser.getSelectedFile());
							// The pattern selects item elements at any depth. Items are applied
							// before components, and the frame is repainted only after both passes
							// finish.
							NodeList list = xpathEvaluate(doc,"//item");
							importItems(list);
							list = xpathEvaluate(doc,"//component");
							importComponentState(list);
							
							((Component)manager.getFrame()).repaint();
							
							JOptionPane.showMessageDialog((Component) manager.getFrame(), "終了");
						}
						catch(Exception e2)
						{
							ClientToolKit.getLogger().log(Level.SEVERE, "Operation failed. - " + e2.toString(),e2);
							e2.printStackTrace();
						}
					}
				}
				else if(exportRadio.isSelected())
				{
					if(showSaveDialog(manager, chooser) == JFileChooser.APPROVE_OPTION)
					{
						try
						{
							FileOutputStream ous = new FileOutputStream(chooser.getSelectedFile());
							// The writer encodes as UTF-8 to match the declaration printed on the
							// next line. Closing it also closes the underlying file stream.
							PrintWriter out = new PrintWriter(new OutputStreamWriter(ous,"utf-8"));
							out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
							out.println("<ItemImpExp>");
							exportItemValues(out);
							exportComponentState(out, ous);
							out.println("</ItemImpExp>");
							out.flush();
							out.close();
							
							JOptionPane.showMessageDialog((Component) manager.getFrame(), "終了");
						}
						catch(Exception e1)
						{
							ClientToolKit.getLogger().log(Level.SEVERE, "Operation failed. - " + e1.toString(),e1);
							e1.printStackTrace();
						}
					}
				}
			}
		}
		
		/**
		 * Each call builds a fresh XPath object and returns the matches as a NodeList in document
		 * order.
		 */
		private NodeList xpathEvaluate(Node doc, String string) throws XPathExpressionException
		{
			XPathFactory xfactory = XPathFactory.newInstance();
			XPath xpath = xfactory.newXPath();
			return (NodeList)xpath.evaluate(string,doc,XPathConstants.NODESET);
		}

		/**
		 * Items are written in the order the manager's list returns them. The delegate chosen for
		 * each object produces its own XML element between the items tags.
		 */
		public void exportItemValues(PrintWriter out)
		{
			ListIterator list = manager.getItems().listIterator();
			ObjectWriterDelegateFactory factory = ObjectWriterDelegateFactory.getInstance();
			
			out.println("<items>");
			while(list.hasNext())
			{
				factory.getObjectWriterDelegate(list.next()).writeObject(out);
			}
			out.println("</items>");
		}
		
		public void exportComponentState(PrintWriter out, OutputStream ous)
		{
			ListIterator list = manager.getComponents().listIterator();
			ObjectWriterDelegateFactory factory = ObjectWriterDelegateFactory.getInstance();

			out.println("<components>");
			while(list.hasNext())
			{
				factory.getObjectWriterDelegate(list.next()).writeObject(out);
			}
			out.println("</components>");
		}
		
		/**
		 * For each element, the name attribute picks the target item. Elements with no matching
		 * item, or whose item type is 99, are skipped. An element that lacks a name attribute
		 * makes getNamedItem return null, and the resulting exception aborts the rest of the loop.
		 */
		public void importItems(NodeList list)
		{
			for(int i = 0, l = list.getLength(); i < l; i++)
			{
				Node node = list.item(i);
				ItemInterface ii = searchItem(node.getAttributes().getNamedItem("name").getNodeValue());
				if(ii != null 
						&& ii.getItemType() != 99)
				{
					// The reader delegate is chosen from the XML node itself, then bound to the
					// live object before it reads, so setObject must come before readObject.
					ObjectReaderDelegateFactory.IObjectReaderDelegate delegate = ObjectReaderDelegateFactory.getInstance().getObjectReaderDelegate(node);
					delegate.setObject(ii);
					delegate.readObject(node);
				}
			}
		}
		
		/**
		 * Works like importItems, but there is no type filter, so every component whose name
		 * matches is updated.
		 */
		public void importComponentState(NodeList list)
		{
			for(int i = 0, l = list.getLength(); i < l; i++)
			{
				Node node = list.item(i);
				ComponentInterface ci = searchComponent(node.getAttributes().getNamedItem("name").getNodeValue());
				if(ci != null)
				{
					ObjectReaderDelegateFactory.IObjectReaderDelegate delegate = ObjectReaderDelegateFactory.getInstance().getObjectReaderDelegate(node);
					delegate.setObject(ci);
					delegate.readObject(node);
				}
			}
		}
		
		
		/**
		 * This is a linear scan that returns the first component whose physical name equals the
		 * given string, or null if none does. With duplicate names, the earlier one in the list
		 * wins.
		 */
		private ComponentInterface searchComponent(String string)
		{
			ComponentInterface ret = null;
			for(ListIterator iter = manager.getComponents().listIterator(); iter.hasNext();)
			{
				ComponentInterface val = (ComponentInterface)iter.next();
				if(val.getPhysicalName().equals(string))
				{
					ret = val;
					break;
				}
			}
			return ret;
		}

		private ItemInterface searchItem(String string)
		{
			ItemInterface ret = null;
			for(ListIterator iter = manager.getItems().listIterator(); iter.hasNext();)
			{
				ItemInterface val = (ItemInterface)iter.next();
				if(val.getPhysicalName().equals(string))
				{
					ret = val;
					break;
				}
			}
			return ret;
		}

		/**
		 * Wraps the save dialog with an overwrite check. For example, if the chosen file exists
		 * and the user answers No, CANCEL_OPTION comes back and nothing is written. If the user
		 * answers Yes, or closes the confirmation dialog instead (CLOSED_OPTION is not NO_OPTION),
		 * APPROVE_OPTION is returned and the file is overwritten.
		 */
		private int showSaveDialog(ClientManagerInterface manager, JFileChooser chooser)
		{
			int returnVal = chooser.showSaveDialog((Component) manager.getFrame());
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				if(chooser.getSelectedFile().exists()
						&& JOptionPane.showConfirmDialog((Component) manager.getFrame()
										, "既に存在するファイル名です。上書きしますか？"
										, "上書き確認", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					return JFileChooser.CANCEL_OPTION;
				else
					return JFileChooser.APPROVE_OPTION;
			}
			else
				return JFileChooser.CANCEL_OPTION;
		}
	}

}
