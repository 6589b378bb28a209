/*
 * Builds a developer dialog that shows the attribute and element builders' log summaries and
 * current heap use, with a button that refreshes those three labels. It also switches
 * StaticPolicy's product-debug flag and opens a viewer that lists the results of StaticPolicy's
 * public methods. Each call to action builds a new dialog. The anonymous listeners capture the
 * final labels, so the refresh button rewrites the same label instances shown in that dialog.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;

public class ProductDebugWindow extends AbstractActionCommand {

	public ProductDebugWindow() {
		// The same NAME value is read back as the dialog title, so both always match.
		putValue(NAME, "製品開発用デバッグ");
	}

	public void action(ActionEvent e) throws Exception {
		JDialog win = new JDialog();
		win.setTitle((String)getValue(NAME));
		// With a null layout every component is placed by its own setBounds call, so adding a row
		// means moving the later coordinates by hand.
		win.getContentPane().setLayout(null);
		win.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		final JLabel lblAttribute = new JLabel();
		lblAttribute.setText(AttributeBuilder.getInstance().getLog());
		lblAttribute.setBounds(10,10,500,25);
		lblAttribute.setBorder(new EtchedBorder());
		win.getContentPane().add(lblAttribute);
		JButton btnAttributeDetail = new JButton();
		btnAttributeDetail.setAction(
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// A new popup is built on every click so it shows the log as it is at that
					// moment. The offset of 26 puts it just below the 25-pixel-high label.
					JPopupMenu popup = new JPopupMenu();
					JScrollPane scrollPane = new JScrollPane();
					JTextArea textArea = new JTextArea(ElementBuilder.getInstance().getDetailLog());
					textArea.setEditable(false);
					scrollPane.getViewport().add(textArea);
					popup.setPreferredSize(new Dimension(500,300));
					popup.add(scrollPane);
					popup.show(lblAttribute,0,26);
				}
			}
		);
		btnAttributeDetail.setIcon(StaticImage.getInstance().getAllSelectButtonImage());
		btnAttributeDetail.setBounds(512,10,50,25);
		win.getContentPane().add(btnAttributeDetail);

		final JLabel lblElement = new JLabel();
		lblElement.setText(ElementBuilder.getInstance().getLog());
		lblElement.setBounds(10,40,500,25);
		lblElement.setBorder(new EtchedBorder());
		win.getContentPane().add(lblElement);
		JButton btnElementDetail = new JButton();
		btnElementDetail.setAction(
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					JPopupMenu popup = new JPopupMenu();
					JScrollPane scrollPane = new JScrollPane();
					JTextArea textArea = new JTextArea(ElementBuilder.getInstance().getDetailLog());
					textArea.setEditable(false);
					scrollPane.getViewport().add(textArea);
					popup.setPreferredSize(new Dimension(500,300));
					popup.add(scrollPane);
					popup.show(lblElement,0,26);
				}
			}
		);
		btnElementDetail.setIcon(StaticImage.getInstance().getAllSelectButtonImage());
		btnElementDetail.setBounds(512,40,50,25);
		win.getContentPane().add(btnElementDetail);

		final JLabel lblMemory = new JLabel();
		lblMemory.setText(getMemoryString());
		lblMemory.setBounds(10,70, 500, 25);
		lblMemory.setBorder(new EtchedBorder());
		win.getContentPane().add(lblMemory);

		JButton btnGC = new JButton(new GC());
		btnGC.setBounds(359,100,100,30);
		win.getContentPane().add(btnGC);
		JButton btnGCL = new JButton(
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Labels are filled only when the dialog opens and when this button is
					// pressed, so all three are re-read here from the same sources used at
					// creation.
					lblAttribute.setText(AttributeBuilder.getInstance().getLog());
					lblElement.setText(ElementBuilder.getInstance().getLog());
					lblMemory.setText(getMemoryString());
				}
			}
		);
		btnGCL.setText("ラベル更新");
		btnGCL.setBounds(460,100,100,30);
		win.getContentPane().add(btnGCL);

		final JRadioButton optProductDebugON = new JRadioButton("ON");
		// Each radio button writes the flag as soon as it is clicked, and the ButtonGroup keeps
		// only one of them selected.
		optProductDebugON.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					StaticPolicy.getInstance().setProductDebug(true);
				}
			}
		);
		final JRadioButton optProductDebugOFF = new JRadioButton("OFF");
		optProductDebugOFF.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					StaticPolicy.getInstance().setProductDebug(false);
				}
			}
		);
		ButtonGroup btnGrpOnOff = new ButtonGroup();
		btnGrpOnOff.add(optProductDebugON);
		btnGrpOnOff.add(optProductDebugOFF);
		// setSelected fires no ActionEvent, so setting the initial choice from the current flag
		// does not write the flag back.
		if (StaticPolicy.getInstance().isProductDebug()) {
			optProductDebugON.setSelected(true);
		} else {
			optProductDebugOFF.setSelected(true);
		}

		JLabel lblProductDebugMode = new JLabel("製品デバッグモード切替");
		lblProductDebugMode.setBounds(10,100,150,25);
		win.getContentPane().add(lblProductDebugMode);
		optProductDebugON.setBounds(160,100,50,25);
		win.getContentPane().add(optProductDebugON);
		optProductDebugOFF.setBounds(210,100,50,25);
		win.getContentPane().add(optProductDebugOFF);

		JButton btnStaticPolicyViewer = new JButton("StaticPolicy Viewer");
		btnStaticPolicyViewer.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JDialog win = new JDialog();
					win.setTitle("StaticPolicy Viewer");
					win.getContentPane().setLayout(new GridLayout(0,2));
					// getMethods also returns public methods inherited from Object. invoke with no
					// arguments succeeds only for methods without parameters. Calls that throw,
					// including those on methods with parameters, are dropped by the catch below,
					// so they add no row.
					Method methods[] = StaticPolicy.class.getMethods();
					for (int i = 0; i < methods.length; i++) {
						try {
							String methodName = methods[i].getName();
							Object value = methods[i].invoke(
								StaticPolicy.getInstance(),
								null
							);
							// Each successful call adds a name cell and a value cell, which fill
							// one row of the two-column grid.
							win.getContentPane().add(new JLabel(methodName));
							if (value == null) {
								win.getContentPane().add(new JLabel("[NULL]"));
							} else {
								win.getContentPane().add(new JLabel(value.toString()));
							}
						} catch (Exception e2) {
							continue;
						}
					}
					win.pack();
					win.setVisible(true);
					return;
				}
			}
		);
		btnStaticPolicyViewer.setBounds(359,131,200,25);
		win.getContentPane().add(btnStaticPolicyViewer);

		win.setBounds(50,180,600,200);
		win.setVisible(true);
	}

	private String getMemoryString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Memory (USED/TOTAL) = ");
		// Used memory is the heap the JVM has reserved minus its free part. For example, a total
		// of 256,000,000 and free memory of 56,000,000 gives 200,000,000.
		long used = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		// NumberFormat uses the default locale's grouping, giving for example "200,000,000 /
		// 256,000,000".
		buff.append(NumberFormat.getInstance().format(used));
		buff.append(" / ");
		buff.append(NumberFormat.getInstance().format(Runtime.getRuntime().totalMemory()));
		return buff.toString();
	}
}
