/*
 * Keeps the fonts shared by the client UI and pushes a font onto Swing components. setFont
 * recurses through each JPanel's children and sets the font only on JButton and JLabel instances,
 * so other widgets keep their own font.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FontManager {

    private static String FontName = "ＭＳ Ｐゴシック";
    private static int FontSize = 12;
    /**
     * These fonts are built once at class load from FontName and FontSize. setDefaultFont swaps
     * only the value that getFont returns.
     */
    private static Font FONT_BASIC = new Font(FontName, Font.PLAIN, FontSize);
    private static Font FONT_OMIT_OK = new Font(FontName, Font.PLAIN, FontSize);
    private static Font FONT_OMIT_NG = new Font(FontName, Font.BOLD, FontSize);

    public static void setFont(Component component, Font font) {
        if (component instanceof JPanel) {
            int count = 0;
            int cnt = ((JPanel) component).getComponentCount();
            while (count < cnt) {
                setFont(((JPanel) component).getComponent(count), font);
                count++;
            }
        }

        if (component instanceof JButton || component instanceof JLabel) {
            component.setFont(font);
        }
    }

    public static void setDefaultFont(Font font) {
        FONT_BASIC = font;
    }

    public static Font getFont() {
        return FONT_BASIC;
    }

    public static Font getFontOfReadOnly() {
        return FONT_OMIT_OK;
    }

}
