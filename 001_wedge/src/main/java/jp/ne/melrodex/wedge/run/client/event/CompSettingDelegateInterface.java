/*
 * Declares the delegate that getComponentSettingClass hands out, which turns setting strings into
 * Swing icons, alignments, colors, character subsets and button text positions. getImageIcon and
 * getColor declare Exception, so callers must handle a failed conversion.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.awt.Color;
import java.awt.Window;
import java.awt.im.InputContext;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public interface CompSettingDelegateInterface {

	/**
	 * ボタン文字位置
	 */
	public static final String TEXT_TOP		= "1";
	/**
	 * The positions are the string codes "1" to "4", not integers.
	 */
	public static final String TEXT_BOTTOM	= "2";
	public static final String TEXT_RIGHT	= "3";
	public static final String TEXT_LEFT	= "4";

	public ImageIcon getImageIcon( String tmpl, String path ) throws Exception;

	public int getHorizontalAlignment( int align );

	public Character.Subset[] getDefaultCharactorSubsets( int defaultCharMode );

	public void setCharacterSubsets( InputContext ipc, Character.Subset[] subsets );

	public void setCharacterSubsets( Window windw, Character.Subset[] subsets );

	public Color getColor( String colorLabel ) throws Exception;

	public void setTextPosition( AbstractButton ab, String tmpl );

}
