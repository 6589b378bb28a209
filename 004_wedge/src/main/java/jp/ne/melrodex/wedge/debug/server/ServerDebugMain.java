/*
 * Starts the server debug tool: main sets the system look and feel, then the constructor prepares
 * a DEBUG_Function environment, creates the ServerDebug frame, gives it that object and shows it
 * centred on screen.
 */
package jp.ne.melrodex.wedge.debug.server;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class ServerDebugMain {
    /**
     * Left false, so the frame keeps the 533 by 696 size set by ServerDebug instead of being
     * packed.
     */
    boolean packFrame = false;
    /** ユーザー定数のプロパティファイル（指定したときだけルールの試験実行に渡す） */
    public static String userConsFileName = null;
    DEBUG_Function dFunc;

    /**構築*/
    public ServerDebugMain() {

    	// This local, not the dFunc field, is the object handed to the frame.
    	DEBUG_Function dFunc = new DEBUG_Function();
    	//DEBUG環境構築及びWedgeFunctions、VMSManagerのインスタンス化をおこないます
    	dFunc.DEBUG_Initial();


        ServerDebug frame = new ServerDebug();
        //グローバルなプロジェクトマネージャーをセットします
        frame.DEBUG_Function = dFunc;


        //Frameをパックします。
        if (packFrame) {frame.pack();}
        else {frame.validate();}
        //Frameを画面の中央に表示します。
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamped so the centring offsets below never go negative; a 696-pixel-high frame on a
        // 600-pixel screen counts as 600 high and sits at y 0.
        if (frameSize.height > screenSize.height) {frameSize.height = screenSize.height;}
        if (frameSize.width > screenSize.width) {frameSize.width = screenSize.width;}
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    /**起動*/
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        ServerDebugMain debugMain = new ServerDebugMain();
    }

}
