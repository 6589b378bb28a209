/*
 * Declares standard message dialogs (error, warning, information, confirm and option), each shown
 * over a parent component. Overloads add a title, option and message types, or an icon with custom
 * options; confirm and option calls return the chosen int. Every method may throw
 * HeadlessException.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.Icon;

/**
 * 標準ダイアログの表示機能を定義するインターフェースです。
 */

public interface StandardDialog {

	public void showErrorDialog(Component p_parentComponent,Object p_message) throws HeadlessException;
	public void showErrorDialog(Component p_parentComponent,Object p_message,String p_title) throws HeadlessException;
	/**
	 * The error overloads also accept a Throwable together with a class-name string and a method
	 * name.
	 */
	public void showErrorDialog(Component p_parentComponent,Object p_message,Throwable p_e,String p_fomatClassName,String p_methodName) throws HeadlessException;
	public void showErrorDialog(Component p_parentComponent,Object p_message,String p_title,Throwable p_e,String p_fomatClassName,String p_methodName) throws HeadlessException;
	public void showWarningDialog(Component p_parentComponent,Object p_message) throws HeadlessException;
	public void showWarningDialog(Component p_parentComponent,Object p_message,String p_title) throws HeadlessException;
	public void showInformationDialog(Component p_parentComponent,Object p_message) throws HeadlessException;
	public void showInformationDialog(Component p_parentComponent,Object p_message,String p_title) throws HeadlessException;
	/**
	 * AbstractFrameInterface.showComfirmDialog passes this int through unchanged; its values come
	 * from the implementation.
	 */
	public int showConfirmDialog(Component p_parentComponent,Object p_message) throws HeadlessException;
	public int showConfirmDialog(Component p_parentComponent,Object p_message,String p_title) throws HeadlessException;
	public int showConfirmDialog(Component p_parentComponent,Object p_message,int p_optionType,int p_messageType) throws HeadlessException;
	public int showConfirmDialog(Component p_parentComponent,Object p_message,String p_title,int p_optionType,int p_messageType) throws HeadlessException;
	public int showOptionDialog(Component p_parentComponent,Object p_message,String p_title,int p_optionType,int p_messageType) throws HeadlessException;
	/**
	 * This overload alone takes an icon, an options array and an initial value.
	 */
	public int showOptionDialog(Component p_parentComponent,Object p_message,String p_title,int p_optionType,int p_messageType,Icon p_icon,Object[] p_options,Object p_initialValue) throws HeadlessException;

}
