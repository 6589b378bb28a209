/*
 * Default delegate behind ComponentConstant. It resolves icon URIs to ImageIcons, maps alignment
 * and character-type codes to Swing and input-method constants, applies IME subsets to an input
 * context or a showing window, parses colour names or six-digit hex, and positions button text. It
 * keeps no fields, so one instance can serve every caller.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Color;
import java.awt.Window;
import java.awt.im.InputContext;
import java.awt.im.InputSubset;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;

/**
 * コンポーネトの設定用クラス
 */
public class ComponentSetting implements CompSettingDelegateInterface {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#getImageIcon(java.lang.String, java.lang.String)
	 */
	public ImageIcon getImageIcon(String uriStr, String codeBase) throws Exception {
		ImageIcon icon = null;
		// An empty URI gives null; a null URI throws NullPointerException, which ComponentConstant
		// logs.
		if (uriStr.length() == 0) return icon;
		URL url = null;
		String p = WedgeLibrary.getProtocolStrInUrl(uriStr);

		// プロトコルの指定が無い場合はCodeBase、リソース、WedgeのCodeBaseの順に解決する
		if (p == null) {
			// A URI with no protocol is resolved by plain concatenation, with no separator added.
			// For example, codeBase "base/" and "img/a.gif" give "base/img/a.gif", so codeBase
			// must end with its own separator.
			if (codeBase != null && codeBase.length() > 0) {
				url = new URL(codeBase + uriStr);
			} else {
				// Without a code base, the class-path resource is tried first and the client's own
				// code base is used only if no resource is found.
				url = (WedgeLibrary.getResource(uriStr));
				if (url == null) {
					url = new URL(WedgeMain.getWedgeCodeBase() + uriStr);
				}
			}
		} else {
			url = new URL(uriStr);
		}
		icon = new ImageIcon(url);
		return icon;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#getHorizontalAlignment(int)
	 */
	public int getHorizontalAlignment(int alignment) {
		// Only 3, 5, 6 and 7 map to RIGHT; every other value, including 0 or negatives, maps to
		// LEFT, and CENTER is never returned.
		if (alignment == 3
				|| alignment == 5
				|| alignment == 6
				|| alignment == 7) {
			return SwingConstants.RIGHT;
		}
		return SwingConstants.LEFT;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#getDefaultCharactorSubsets(int)
	 */
	public java.lang.Character.Subset[] getDefaultCharactorSubsets(int hankaku) {
		Character.Subset subsets[] = null;
		// 1 maps to KANJI, 12 to HALFWIDTH_KATAKANA and 13 to FULLWIDTH_LATIN; any other value
		// gets LATIN_DIGITS, so the result is never null.
		switch (hankaku) {
			case 1:
				subsets = new Character.Subset[] { InputSubset.KANJI };
				break;
			case 12:
				subsets = new Character.Subset[] { InputSubset.HALFWIDTH_KATAKANA };
				break;
			case 13:
				subsets = new Character.Subset[] { InputSubset.FULLWIDTH_LATIN };
				break;
			default:
				subsets = new Character.Subset[] { InputSubset.LATIN_DIGITS };
				break;
		}
		return subsets;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#setCharacterSubsets(java.awt.im.InputContext, java.lang.Character.Subset[])
	 */
	public void setCharacterSubsets(InputContext target, Character.Subset[] subsets) {
		if (target != null) target.setCharacterSubsets(subsets);
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#setCharacterSubsets(java.awt.Window, java.lang.Character.Subset[])
	 */
	public void setCharacterSubsets(Window target, java.lang.Character.Subset[] subsets) {
		if (target == null) return;
		// Windows that are not showing are skipped, so a call made before the frame is displayed
		// has no effect.
		if (target.getInputContext() != null && target.isShowing()) {
			setCharacterSubsets(target.getInputContext(), subsets);
		}
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#getColor(java.lang.String)
	 */
	public Color getColor(String colorEn) throws Exception {
		if (colorEn == null) return null;
		// Names are matched case-insensitively, so "White" gives Color.white.
		String wok = colorEn.toLowerCase();
		if (wok.equals("white")) {
			return Color.white;
		} else if (wok.equals("lightgray")) {
			return Color.lightGray;
		} else if (wok.equals("gray")) {
			return Color.gray;
		} else if (wok.equals("darkgray")) {
			return Color.darkGray;
		} else if (wok.equals("black")) {
			return Color.black;
		} else if (wok.equals("red")) {
			return Color.red;
		} else if (wok.equals("pink")) {
			return Color.pink;
		} else if (wok.equals("orange")) {
			return Color.orange;
		} else if (wok.equals("yellow")) {
			return Color.yellow;
		} else if (wok.equals("green")) {
			return Color.green;
		} else if (wok.equals("magenta")) {
			return Color.magenta;
		} else if (wok.equals("cyan")) {
			return Color.cyan;
		} else if (wok.equals("blue")) {
			return Color.blue;
		} else if (wok.equals("default")) {
			return new java.awt.Color(204, 204, 204);
		} else if (wok.length() == 6) {
			String r = wok.substring(0, 2);
			String g = wok.substring(2, 4);
			String b = wok.substring(4, 6);
			return new java.awt.Color(Integer.parseInt(r, 16), Integer.parseInt(g, 16), Integer.parseInt(b, 16));
		}
		return null;
	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface#setTextPosition(javax.swing.AbstractButton, java.lang.String)
	 */
	public void setTextPosition(AbstractButton button, String textPos) {
		// アイコンの上にテキストを表示
		if (textPos.equals("1")) {
			// "1" and "2" also centre the text horizontally; "3" and "4" change only the
			// horizontal position. A null textPos throws NullPointerException.
			button.setVerticalTextPosition(SwingConstants.TOP);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			// ボタンの下にテキストを表示
		} else if (textPos.equals("2")) {
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			// テキストを左に表示
		} else if (textPos.equals("4")) {
			button.setHorizontalTextPosition(SwingConstants.LEFT);
			// テキストは右に表示
		} else if (textPos.equals("3")) {
			button.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
	}

}
