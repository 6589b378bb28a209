/*
 * Shows a modal dialog with product version, license, Java runtime and memory details. The action
 * opens MyDialog, which fills a read-only text area from getProductInfo. That method loads known
 * version classes by name, reads their package manifest data through getPackageVersionString, then
 * appends license text, selected system properties and heap usage from getMemoryString. A missing
 * logo or version class leaves that part out instead of failing the dialog.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.net.LicenseInfo;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;

/**
 * 本ツールのバージョン情報を表示する。 対応するコマンドクラスなし<br>
 * 
 */
public class ThisToolWindow extends AbstractActionCommand {

	/** コンストラクタ。 */
	public ThisToolWindow() {
		putValue(Action.NAME, WedgeMessage.getToolClientMessage("ThisToolWindow.001"));
	}


	/**
	 * アクション本体。バージョン情報と、クライアントのランタイム情報を表示します。
	 */
	public void action(java.awt.event.ActionEvent e) throws Exception {
		// The dialog is modal, so setVisible blocks here until it is closed.
		new MyDialog().setVisible(true);
	}

	/** バージョン、ライセンス、ランタイムおよびメモリの情報を返します。<br> */
	public static String getProductInfo(@SuppressWarnings("rawtypes") Class sourceClass) {
		StringBuffer buf = new StringBuffer();
		try {
			// バージョン情報クラスを動的に読み出し
			@SuppressWarnings("rawtypes")
			Class revclass = Class.forName("jp.ne.melrodex.wedge.run.version.main.VersionInfo");
			if (revclass != null)
				buf.append(getPackageVersionString(revclass, true));
		} catch (ClassNotFoundException e1) {
			// なかった場合はクライアントのバージョン情報を表示
			buf.append(getPackageVersionString(sourceClass, true));
		}

		try {
			// The next four lookups are optional modules: each class found adds an untitled
			// implementation line, and a missing one adds nothing.
			@SuppressWarnings("rawtypes")
			Class revclass = Class.forName("jp.ne.melrodex.wedge.run.version.main2.VersionInfo");
			if (revclass != null) {
				buf.append(getPackageVersionString(revclass, false));
			}
		} catch (ClassNotFoundException e) {
		}
		try {
			@SuppressWarnings("rawtypes")
			Class revclass = Class.forName("jp.ne.melrodex.wedge.run.version.sub1.VersionInfo");
			if (revclass != null) {
				buf.append(getPackageVersionString(revclass, false));
			}
		} catch (ClassNotFoundException e) {
		}
		try {
			@SuppressWarnings("rawtypes")
			Class revclass = Class.forName("jp.ne.melrodex.wedge.run.version.sub2.VersionInfo");
			if (revclass != null) {
				buf.append(getPackageVersionString(revclass, false));
			}
		} catch (ClassNotFoundException e) {
		}
		try {
			@SuppressWarnings("rawtypes")
			Class revclass = Class.forName("jp.ne.melrodex.wedge.run.version.sub3.VersionInfo");
			if (revclass != null) {
				buf.append(getPackageVersionString(revclass, false));
			}
		} catch (ClassNotFoundException e) {
		}

		buf.append("\n");

		// ライセンス情報の追加
		buf.append(LicenseInfo.getLicenseInfo()).append("\n");
		// VMバージョンなどを表示する
		buf.append("  java.vm.name : ").append(System.getProperty("java.vm.name")).append("\n");
		buf.append("  java.vm.version : ").append(System.getProperty("java.vm.version")).append("\n");
		buf.append("  java.runtime.version : ").append(System.getProperty("java.runtime.version")).append("\n");
		buf.append("  java.class.version : ").append(System.getProperty("java.class.version")).append("\n");
		buf.append("  os.name : ").append(System.getProperty("os.name")).append("\n");
		buf.append("  os.version : ").append(System.getProperty("os.version")).append("\n");
		buf.append("\n");
		buf.append(getMemoryString());
		return buf.toString();
	}

	/** リソースの Moduleバージョン情報を返します。 */
	private static String getPackageVersionString(@SuppressWarnings("rawtypes") Class classobject,
			boolean hasTitle) {
		StringBuffer buf = new StringBuffer();

		try {
			Package pack = classobject.getPackage();
			String specificationTitle = pack.getSpecificationTitle();
			String implementationTitle = pack.getImplementationTitle();
			String specificationVersion = pack.getSpecificationVersion();
			String implementationVersion = pack.getImplementationVersion();
			// The manifest entries are all or nothing. If any of the four values is missing, an
			// untitled call returns an empty string and a titled call writes a placeholder header
			// saying no manifest was found.
			if (specificationTitle == null || implementationTitle == null
					|| specificationVersion == null
					|| implementationVersion == null) {
				if (!hasTitle) {
					return "";
				}
				buf.append("ToolClient  ");
				buf.append("\n");
				buf.append("   Unknown Detail Version.");
				buf.append(" (ManifestFile not exist in jar file)\n");
			} else {
				if (hasTitle) {
					buf.append(specificationTitle);
					buf.append("  ");
					buf.append(specificationVersion);
					buf.append("\n");
				}
				// With a full manifest and hasTitle true, the spec title and version form the
				// header line. An indented line follows, made from the implementation title and
				// version, such as "   Module : 1.2".
				buf.append("   ");
				buf.append(implementationTitle);
				buf.append(" : ");
				buf.append(implementationVersion);
				buf.append("\n");
			}
		} catch (Exception e) {
			// 取得に失敗した場合は空文字を返す
			return "";
		}
		return buf.toString();
	}

	/** メモリ情報を対応させます。 */
	private static String getMemoryString() {
		StringBuffer buf = new StringBuffer();
		buf.append("  Memory (USED/TOTAL) = ");
		// Used memory is the heap the runtime has reserved minus its free part. For 64,000,000
		// total and 16,000,000 free, the line reads 48,000,000 / 64,000,000, with grouping
		// separators from the default locale.
		long inuseMemory = java.lang.Runtime.getRuntime().totalMemory()
				- java.lang.Runtime.getRuntime().freeMemory();
		buf.append(NumberFormat.getInstance().format(inuseMemory)); // 使用しているメモリ量
		buf.append(" / ");
		buf.append(NumberFormat
				.getInstance()
				.format(java.lang.Runtime.getRuntime().totalMemory())); // 全体のメモリ量
		buf.append("  ");
		return buf.toString();
	}

	/** モーダルダイアログです。 */
	class MyDialog extends JDialog {

		/** ダイアログコンポーネントです。 */
		MyDialog() {
			super();
			setModal(true);
			// As an inner class the dialog reads the enclosing action's NAME, so its title matches
			// the menu item.
			setTitle(getValue(Action.NAME).toString()); // メニューの項目名
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().setBackground(Color.white);

			// 各種情報をコンポーネントに追加
			JTextArea ta = new JTextArea();
			ta.setEditable(false);
			getContentPane().add(ta, BorderLayout.CENTER);

			// メディアロゴの追加
			try {
				ImageIcon mediaLogoImage = StaticImage.getInstance()
						.getMediaLogoImage();
				if (mediaLogoImage != null) {
					JLabel label = new JLabel();
					label.setIcon(mediaLogoImage);
					getContentPane().add(label, BorderLayout.WEST);
				}
			} catch (Throwable t) {
				// ロゴが取得できない場合は表示しない
			}

			// getClass() here is the dialog class, which shares this package, so the fallback
			// header comes from this package's manifest data.
			ta.setText(getProductInfo(getClass()));

			// ボタン追加
			JPanel panel = new JPanel(new FlowLayout());
			JButton button = new JButton(new AbstractAction() {
				public void actionPerformed(ActionEvent arg0) {
					// ボタンを押したらダイアログを閉じる
					setVisible(false);
					dispose();
				}
			});
			button.setText("CLOSE");
			panel.add(button);
			getContentPane().add(panel, BorderLayout.SOUTH);
			// コンポーネントの詳細サイズ調整を行う
			pack();
		}
	}
}
