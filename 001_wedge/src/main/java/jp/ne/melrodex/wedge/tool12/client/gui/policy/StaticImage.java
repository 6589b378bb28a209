/*
 * Supplies the Swing client's icons, loading each one from a classpath image resource and caching
 * it. A single shared instance holds one path field and one cache field per icon. Each getter
 * fills its cache field on the first call through getImage, which turns any load failure into
 * null. A null result is not cached, so a failed load is tried again on every later call. The
 * static getElementIcon and getSqlDlcpIcon methods map model element classes and list names onto
 * these cached getters.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import jp.ne.melrodex.wedge.tool12.common.element.CallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRule;
import jp.ne.melrodex.wedge.tool12.common.element.ClientTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.Component;
import jp.ne.melrodex.wedge.tool12.common.element.DecisionTable;
import jp.ne.melrodex.wedge.tool12.common.element.ExecutionH;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Group;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.Order;
import jp.ne.melrodex.wedge.tool12.common.element.ProcessBlock;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataController;
import jp.ne.melrodex.wedge.tool12.common.element.ServerRule;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.SmcCallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.SmcDataController;
import jp.ne.melrodex.wedge.tool12.common.element.SmcRule;
import jp.ne.melrodex.wedge.tool12.common.element.SmcTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.Table;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalHtml;

public class StaticImage {
	/**
	 * Created once when the class initializes; getInstance returns it, and the static lookup
	 * methods use it to reach the per-icon caches.
	 */
	private static StaticImage image = new StaticImage();

	/**
	 * The leading slash makes Class.getResource resolve from the classpath root instead of
	 * relative to this class's package. The paths below are instance fields built by
	 * concatenation, and Java runs instance field initializers in declaration order. This root
	 * must therefore stay above them; if it moved below, they would be built while it is still
	 * null and would start with the text "null".
	 */
	private String IMAGE_PATH = "/jp/ne/melrodex/wedge/tool12/client/resource/images/";
	private String IMAGE_TABLE_PATH = IMAGE_PATH + "pack1/table/";
	private String IMAGE_ELEMENT_PATH = IMAGE_PATH + "pack1/element/";
	private String IMAGE_ACTION_PATH = IMAGE_PATH + "pack1/action/";
	private String IMAGE_TREE_PATH = IMAGE_PATH + "pack1/tree/";
	private String IMAGE_CONSOLE_PATH = IMAGE_PATH + "pack1/console/";

	/**
	 * Every icon uses the same pair of fields: a cache that stays null until its getter first
	 * loads it, and the resource path that getter passes to getImage.
	 */
	private ImageIcon sideButtonImage = null;
	private String sideImagePath = IMAGE_TABLE_PATH + "side.gif";

	private ImageIcon addButtonImage = null;
	private String addImagePath = IMAGE_TABLE_PATH + "new.gif";

	private ImageIcon insertButtonImage = null;
	private String insertImagePath = IMAGE_TABLE_PATH + "insert.gif";

	private ImageIcon rowUpButtonImage = null;
	private String rowUpImagePath = IMAGE_TABLE_PATH + "up.gif";

	private ImageIcon rowDownButtonImage = null;
	private String rowDownImagePath = IMAGE_TABLE_PATH + "down.gif";

	private ImageIcon toolButtonImage = null;
	private String toolImagePath = IMAGE_TABLE_PATH + "tool.gif";

	private ImageIcon deleteButtonImage = null;
	private String deleteImagePath = IMAGE_TABLE_PATH + "delete.gif";

	private ImageIcon deleteAllButtonImage = null;
	private String deleteAllImagePath = IMAGE_TABLE_PATH + "delete_all.gif";

	private ImageIcon allSelectButtonImage = null;
	private String allSelectButtonImagePath = IMAGE_TABLE_PATH + "allselect.gif";

	private ImageIcon selectButtonImage = null;
	private String selectButtonImagePath = IMAGE_TABLE_PATH + "select.gif";

	private ImageIcon updateImage = null;
	private String updateImagePath = IMAGE_TREE_PATH + "update.gif";

	private ImageIcon repositoryReadImage = null;
	private String repositoryReadImagePath = IMAGE_TREE_PATH + "read.gif";

	private ImageIcon itemImage = null;
	private String itemImagePath = IMAGE_ELEMENT_PATH + "item.gif";

	private ImageIcon blockImage = null;
	private String blockImagePath = IMAGE_ELEMENT_PATH + "block.gif";

	private ImageIcon componentImage = null;
	private String componentImagePath = IMAGE_ELEMENT_PATH + "component.gif";

	private ImageIcon ruleImage = null;
	private String ruleImagePath = IMAGE_ELEMENT_PATH + "rule.gif";

	private ImageIcon tranImage = null;
	private String tranImagePath = IMAGE_ELEMENT_PATH + "tran.gif";

	private ImageIcon otranImage = null;
	private String otranImagePath = IMAGE_ELEMENT_PATH + "otran.gif";

	private ImageIcon groupImage = null;
	private String groupImagePath = IMAGE_ELEMENT_PATH + "group.gif";

	private ImageIcon orderImage = null;
	/**
	 * Read only by getOrderImage; the path's field name must match the one used there.
	 */
	private String orderIamgePath = IMAGE_ELEMENT_PATH + "order.gif";

	private ImageIcon tableImage = null;
	private String tableImagePath = IMAGE_ELEMENT_PATH + "table.gif";

	private ImageIcon frameImage = null;
	private String frameImagePath = IMAGE_ELEMENT_PATH + "frame.gif";

	private ImageIcon serverSubImage = null;
	private String serverSubImagePath = IMAGE_ELEMENT_PATH + "serversub.gif";

	private ImageIcon serverDataImage = null;
	private String serverDataImagePath = IMAGE_ELEMENT_PATH + "data.gif";

	/**
	 * Used by getElementIcon for both ServerDataController and SmcDataController.
	 */
	private ImageIcon dcImage = null;
	private String dcImagePath = IMAGE_ELEMENT_PATH + "dc.gif";

	/**
	 * Used by getElementIcon for DecisionTable.
	 */
	private ImageIcon dTableImage = null;
	private String dTableImagePath = IMAGE_ELEMENT_PATH + "dtable.gif";

	private ImageIcon executionImage = null;
	private String executionImagePath = IMAGE_ELEMENT_PATH + "execution.gif";

	private ImageIcon guiDesignerImage = null;
	private String guiDesignerImagePath = IMAGE_ACTION_PATH + "gui.gif";

	private ImageIcon sqlInsertImage = null;
	private String sqlInsertImagePath = IMAGE_ELEMENT_PATH + "sql_insert.gif";

	private ImageIcon sqlUpdateImage = null;
	private String sqlUpdateImagePath = IMAGE_ELEMENT_PATH + "sql_update.gif";

	private ImageIcon sqlDeleteImage = null;
	private String sqlDeleteImagePath = IMAGE_ELEMENT_PATH + "sql_delete.gif";

	private ImageIcon sqlQueryImage = null;
	private String sqlQueryImagePath = IMAGE_ELEMENT_PATH + "sql_query.gif";

	private ImageIcon htmlImage = null;
	private String htmlImagePath = IMAGE_ELEMENT_PATH + "html.gif";

	private ImageIcon nextArrowImage = null;
	private String nextArrowImagePath = IMAGE_ACTION_PATH + "next.gif";

	private ImageIcon previousArrowImage = null;
	private String previousArrowImagePath = IMAGE_ACTION_PATH + "previous.gif";

	private ImageIcon listReadImage = null;
	private String listReadImagePath = IMAGE_ACTION_PATH + "listread.gif";

	private ImageIcon listReadFilterImage = null;
	private String listReadFilterImagePath = IMAGE_ACTION_PATH + "listread_filter.gif";

	private ImageIcon saveImage = null;
	private String saveImagePath = IMAGE_ACTION_PATH + "save.gif";

	private ImageIcon save2Image = null;
	private String save2ImagePath = IMAGE_ACTION_PATH + "save2.gif";

	private ImageIcon save3Image = null;
	private String save3ImagePath = IMAGE_ACTION_PATH + "save3.gif";

	private ImageIcon save4Image = null;
	private String save4ImagePath = IMAGE_ACTION_PATH + "save4.gif";

	private ImageIcon checkImage = null;
	private String checkImagePath = IMAGE_ACTION_PATH + "check.gif";

	private ImageIcon frameAddImage = null;
	private String frameAddImagePath = IMAGE_ACTION_PATH + "frameadd.gif";

	private ImageIcon frameRefreshImage = null;
	private String frameRefreshImagePath = IMAGE_ACTION_PATH + "frame_refresh.gif";

	private ImageIcon itemConsolidatingImage = null;
	private String itemConsolidatingImagePath = IMAGE_ACTION_PATH + "ItemConsolidating.gif";

	private ImageIcon frameDeleteImage = null;
	private String frameDeleteImagePath = IMAGE_ACTION_PATH + "framedelete.gif";

	private ImageIcon copyImage = null;
	private String copyImagePath = IMAGE_ACTION_PATH + "copy.gif";


	private ImageIcon copyTsvImage = null;
	private String copyTsvImagePath = IMAGE_ACTION_PATH + "copytsv.gif";


	private ImageIcon pasteImage = null;
	private String pasteImagePath = IMAGE_ACTION_PATH + "paste.gif";

	private ImageIcon exitImage = null;
	private String exitImagePath = IMAGE_ACTION_PATH + "exit.gif";

	private ImageIcon freeSqlImage = null;
	/**
	 * Lives in the table directory, not the element or action directories like most icons outside
	 * the table toolbar.
	 */
	private String freeSqlImagePath = IMAGE_TABLE_PATH + "freesql_def.gif";

	private ImageIcon changeImage = null;
	private String changeImagePath = IMAGE_ACTION_PATH + "change.gif";

	private ImageIcon mediaLogoImage = null;
	/**
	 * Unlike every other path, this one is not built from IMAGE_PATH. It points to a separate
	 * resource tree and names a JPEG file.
	 */
	private String mediaLogoImagePath = "/jp/ne/melrodex/wedge/resource/images/license/medialogo.jpg";

	/**
	 * Returns the one instance built during class initialization, so every caller shares the same
	 * cached icons.
	 */
	public static StaticImage getInstance(){
		return image;
	}

	/**
	 * A lazy getter: the first call loads the icon and later calls return the cached object. If
	 * the load fails, null is returned and the field stays null, so the next call reads the
	 * resource again.
	 */
	public ImageIcon getSideButtonImage(){
		if (sideButtonImage == null){
			sideButtonImage = getImage(sideImagePath);
		}
		return sideButtonImage;
	}

	public ImageIcon getAddButtonImage(){
		if (addButtonImage == null){
			addButtonImage = getImage(addImagePath);
		}
		return addButtonImage;
	}

	public ImageIcon getInsertButtonImage(){
		if (insertButtonImage == null){
			insertButtonImage = getImage(insertImagePath);
		}
		return insertButtonImage;
	}

	public ImageIcon getDeleteImage(){
		if (deleteButtonImage == null){
			deleteButtonImage = getImage(deleteImagePath);
		}
		return deleteButtonImage;
	}

	public ImageIcon getDeleteAllImage(){
		if (deleteAllButtonImage == null){
			deleteAllButtonImage = getImage(deleteAllImagePath);
		}
		return deleteAllButtonImage;
	}

	public ImageIcon getRowUpButtonImage(){
		if (rowUpButtonImage == null){
			rowUpButtonImage = getImage(rowUpImagePath);
		}
		return rowUpButtonImage;
	}

	public ImageIcon getToolButtonImage(){
		if (toolButtonImage == null){
			toolButtonImage = getImage(toolImagePath);
		}
		return toolButtonImage;
	}

	public ImageIcon getRowDownButtonImage(){
		if (rowDownButtonImage == null){
			rowDownButtonImage = getImage(rowDownImagePath);
		}
		return rowDownButtonImage;
	}

	public ImageIcon getAllSelectButtonImage(){
		if (allSelectButtonImage == null){
			allSelectButtonImage = getImage(allSelectButtonImagePath);
		}
		return allSelectButtonImage;
	}

	/**
	 * Callers have to use this exact method name; it caches the icon the same way as the other
	 * getters.
	 */
	public ImageIcon geSelectButtonImage(){
		if (selectButtonImage == null){
			selectButtonImage = getImage(selectButtonImagePath);
		}
		return selectButtonImage;
	}

	public ImageIcon getFreeSqlImage() {
		if (freeSqlImage == null) {
			freeSqlImage = getImage(freeSqlImagePath);
		}
		return freeSqlImage;
	}



	/**
	 * Reads the resource with ImageIO and wraps the decoded image in an ImageIcon. A missing
	 * resource makes getResource return null and ImageIO.read throw, and any other exception
	 * during reading or wrapping is caught too; in every such case the caller gets null. The lazy
	 * getters rely on this null to leave their cache empty.
	 */
	public ImageIcon getImage(String path){
		try{
			BufferedImage image = javax.imageio.ImageIO.read(this.getClass().getResource(path));
			return new ImageIcon(image);
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Builds the path by appending the given name to the console directory; for example "x.gif"
	 * becomes ".../pack1/console/x.gif". Nothing is cached here, so every call reads and decodes
	 * the file again and returns a new ImageIcon. It returns null on failure, just like getImage.
	 */
	public ImageIcon getConsoleImage(String name){
		try{
			BufferedImage tempImage = javax.imageio.ImageIO.read(this.getClass().getResource(IMAGE_CONSOLE_PATH + name));
			return new ImageIcon(tempImage);
		}catch(Exception e){
			return null;
		}
	}
	
	public ImageIcon getRepositoryReadImage() {
		if (repositoryReadImage == null) {
			repositoryReadImage = getImage(repositoryReadImagePath);
		}
		return repositoryReadImage;
	}

	public ImageIcon getUpdateImage() {
		if (updateImage == null) {
			updateImage = getImage(updateImagePath);
		}
		return updateImage;
	}
	/**
	 * getElementIcon returns this icon for both Item and IOElement.
	 */
	public ImageIcon getItemImage() {
		if (itemImage == null) {
			itemImage = getImage(itemImagePath);
		}
		return itemImage;
	}

	public ImageIcon getProcessBlockImage() {
		if (blockImage == null) {
			blockImage = getImage(blockImagePath);
		}
		return blockImage;
	}

	public ImageIcon getComponentImage() {
		if (componentImage == null) {
			componentImage = getImage(componentImagePath);
		}
		return componentImage;
	}

	/**
	 * One icon serves ClientRule, ServerRule and SmcRule in getElementIcon.
	 */
	public ImageIcon getRuleImage() {
		if (ruleImage == null) {
			ruleImage = getImage(ruleImagePath);
		}
		return ruleImage;
	}

	/**
	 * getElementIcon shares this icon among ClientTransaction, ServerTransaction and
	 * SmcTransaction.
	 */
	public ImageIcon getTranImage() {
		if (tranImage == null) {
			tranImage = getImage(tranImagePath);
		}
		return tranImage;
	}

	/**
	 * getElementIcon returns this icon for CallTransaction and SmcCallTransaction, which keeps
	 * them apart from the plain transaction icon.
	 */
	public ImageIcon getOutTranImage() {
		if (otranImage == null) {
			otranImage = getImage(otranImagePath);
		}
		return otranImage;
	}
	
	public ImageIcon getGroupImage() {
		if (groupImage == null) {
			groupImage = getImage(groupImagePath);
		}
		return groupImage;
	}

	public ImageIcon getOrderImage() {
		if (orderImage == null) {
			orderImage = getImage(orderIamgePath);
		}
		return orderImage;
	}

	public ImageIcon getTableImage() {
		if (tableImage == null) {
			tableImage = getImage(tableImagePath);
		}
		return tableImage;
	}

	public ImageIcon getFrameImage() {
		if (frameImage == null) {
			frameImage = getImage(frameImagePath);
		}
		return frameImage;
	}

	public ImageIcon getServerSubImage() {
		if (serverSubImage == null) {
			serverSubImage = getImage(serverSubImagePath);
		}
		return serverSubImage;
	}

	public ImageIcon getServerDataImage() {
		if (serverDataImage == null) {
			serverDataImage = getImage(serverDataImagePath);
		}
		return serverDataImage;
	}

	public ImageIcon getDcImage() {
		if (dcImage == null) {
			dcImage = getImage(dcImagePath);
		}
		return dcImage;
	}

	public ImageIcon getDTableImage() {
		if (dTableImage == null) {
			dTableImage = getImage(dTableImagePath);
		}
		return dTableImage;
	}

	public ImageIcon getExecutionImage() {
		if (executionImage == null) {
			executionImage = getImage(executionImagePath);
		}
		return executionImage;
	}


	/**
	 * This and the next three SQL getters are the only ones reached through list names, not
	 * element classes. Both getElementIcon(ListElement) and getSqlDlcpIcon use them.
	 */
	public ImageIcon getSqlInsertImage() {
		if (sqlInsertImage == null) {
			sqlInsertImage = getImage(sqlInsertImagePath);
		}
		return sqlInsertImage;
	}

	public ImageIcon getSqlUpdateImage() {
		if (sqlUpdateImage == null) {
			sqlUpdateImage = getImage(sqlUpdateImagePath);
		}
		return sqlUpdateImage;
	}

	public ImageIcon getSqlDeleteImage() {
		if (sqlDeleteImage == null) {
			sqlDeleteImage = getImage(sqlDeleteImagePath);
		}
		return sqlDeleteImage;
	}

	public ImageIcon getSqlQueryImage() {
		if (sqlQueryImage == null) {
			sqlQueryImage = getImage(sqlQueryImagePath);
		}
		return sqlQueryImage;
	}

	/**
	 * getElementIcon uses this getter for ExternalHtml.
	 */
	public ImageIcon getHtmlImageImage() {
		if (htmlImage == null) {
			htmlImage = getImage(htmlImagePath);
		}
		return htmlImage;
	}

	public ImageIcon getGuiDesignerImage() {
		if (guiDesignerImage == null) {
			guiDesignerImage = getImage(guiDesignerImagePath);
		}
		return guiDesignerImage;
	}

	public ImageIcon getNextArrowImage() {
		if (nextArrowImage == null) {
			nextArrowImage = getImage(nextArrowImagePath);
		}
		return nextArrowImage;
	}

	public ImageIcon getPreviousArrowImage() {
		if (previousArrowImage == null) {
			previousArrowImage = getImage(previousArrowImagePath);
		}
		return previousArrowImage;
	}

	public ImageIcon getListReadImage() {
		if (listReadImage == null) {
			listReadImage = getImage(listReadImagePath);
		}
		return listReadImage;
	}

	public ImageIcon getListReadFilterImage() {
		if (listReadFilterImage == null) {
			listReadFilterImage = getImage(listReadFilterImagePath);
		}
		return listReadFilterImage;
	}

	public ImageIcon getSaveImage() {
		if (saveImage == null) {
			saveImage = getImage(saveImagePath);
		}
		return saveImage;
	}

	public ImageIcon getSave2Image() {
		if (save2Image == null) {
			save2Image = getImage(save2ImagePath);
		}
		return save2Image;
	}

	public ImageIcon getSave3Image() {
		if (save3Image == null) {
			save3Image = getImage(save3ImagePath);
		}
		return save3Image;
	}

	public ImageIcon getSave4Image() {
		if (save4Image == null) {
			save4Image = getImage(save4ImagePath);
		}
		return save4Image;
	}

	public ImageIcon getCheckImage() {
		if (checkImage == null) {
			checkImage = getImage(checkImagePath);
		}
		return checkImage;
	}

	public ImageIcon getCopyImage() {
		if (copyImage == null) {
			copyImage = getImage(copyImagePath);
		}
		return copyImage;
	}


	public ImageIcon getCopyTsvImage() {
		if (copyTsvImage == null) {
			copyTsvImage = getImage(copyTsvImagePath);
		}
		return copyTsvImage;
	}


	public ImageIcon getPasteImage() {
		if (pasteImage == null) {
			pasteImage = getImage(pasteImagePath);
		}
		return pasteImage;
	}

	public ImageIcon getExitImage() {
		if (exitImage == null) {
			exitImage = getImage(exitImagePath);
		}
		return exitImage;
	}

	public ImageIcon getFrameAddImage() {
		if (frameAddImage == null) {
			frameAddImage = getImage(frameAddImagePath);
		}
		return frameAddImage;
	}

	public ImageIcon getFrameRefreshImage() {
		if (frameRefreshImage == null) {
			frameRefreshImage = getImage(frameRefreshImagePath);
		}
		return frameRefreshImage;
	}

	public ImageIcon getItemConsolidatingImage() {
		if (itemConsolidatingImage == null) {
			itemConsolidatingImage = getImage(itemConsolidatingImagePath);
		}
		return itemConsolidatingImage;
	}

	public ImageIcon getFrameDeleteImage() {
		if (frameDeleteImage == null) {
			frameDeleteImage = getImage(frameDeleteImagePath);
		}
		return frameDeleteImage;
	}

	/**
	 * Loads from the separate JPEG path, not the shared image tree; otherwise it caches the same
	 * way as the other getters.
	 */
	public ImageIcon getMediaLogoImage() {
		if (mediaLogoImage == null) {
			mediaLogoImage = getImage(mediaLogoImagePath);
		}
		return mediaLogoImage;
	}

	public ImageIcon getChangeImage() {
		if (changeImage == null) {
			changeImage = getImage(changeImagePath);
		}
		return changeImage;
	}

	/**
	 * Compares class objects by identity, so only the listed classes match exactly. A subclass of
	 * a listed class gets null, as does any class not listed here, including null. Each class
	 * appears in only one check, so the order of the checks does not change the result. For
	 * example, SmcRule.class reaches the second check and returns the shared rule icon.
	 */
	public static ImageIcon getElementIcon(Class c) {
		if (c == Item.class) {
			return getInstance().getItemImage();
		}
		if (c == ClientRule.class || c == ServerRule.class || c == SmcRule.class) {
			return getInstance().getRuleImage();
		}
		if (c == Table.class) {
			return getInstance().getTableImage();
		}
		if (c == ClientTransaction.class || c == ServerTransaction.class || c == SmcTransaction.class) {
			return getInstance().getTranImage();
		}
		if (c == CallTransaction.class || c == SmcCallTransaction.class) {
			return getInstance().getOutTranImage();
		}
		if (c == Component.class) {
			return getInstance().getComponentImage();
		}
		if (c == Group.class) {
			return getInstance().getGroupImage();
		}
		if (c == Order.class) {
			return getInstance().getOrderImage();
		}
		// IOElement gets the same icon as Item.
		if (c == IOElement.class) {
			return getInstance().getItemImage();
		}
		if (c == Frame.class) {
			return getInstance().getFrameImage();
		}
		if (c == ServerSub.class) {
			return getInstance().getServerSubImage();
		}
		if (c == ServerData.class) {
			return getInstance().getServerDataImage();
		}
		if (c == ServerDataController.class || c == SmcDataController.class) {
			return getInstance().getDcImage();
		}
		if (c == DecisionTable.class) {
			return getInstance().getDTableImage();
		}
		if (c == ProcessBlock.class) {
			return getInstance().getProcessBlockImage();
		}
		if (c == ExecutionH.class) {
			return getInstance().getExecutionImage();
		}
		if (c == ExternalHtml.class) {
			return getInstance().getHtmlImageImage();
		}

		// Callers must handle null here as well as a null returned by a getter whose image failed
		// to load.
		return null;
	}

	/**
	 * Gives a list node the icon of the elements it holds. It returns null when the list or its
	 * child class is null. Lists of SqlDlcp are told apart by the list's own name. Every other
	 * child class goes to getElementIcon(Class).
	 */
	public static ImageIcon getElementIcon(ListElement element) {
		if (element == null) {
			return null;
		}

		Class childClass = element.getChildClass();
		if (childClass == null) {
			return null;
		}

		// For SqlDlcp children the icon depends only on the list name. For example, a list named
		// "CHILD_UPDATE" gets the SQL update icon.
		if (childClass == SqlDlcp.class) {

			if (element.getName().equals("CHILD_INSERT")) {
				return getInstance().getSqlInsertImage();
			}
			
			if (element.getName().equals("CHILD_UPDATE")) {
				return getInstance().getSqlUpdateImage();
			}

			if (element.getName().equals("CHILD_DELETE")) {
				return getInstance().getSqlDeleteImage();
			}

			if (element.getName().equals("CHILD_QUERY")) {
				return getInstance().getSqlQueryImage();
			}

			// A SqlDlcp list whose name is not one of the four known names gets null; it is not
			// passed on to the class-based lookup.
			return null;
		} else {
			// For example, a list whose child class is Frame gets the frame icon.
			return getElementIcon(childClass);
		}
	}

	/**
	 * Gives a single SqlDlcp the icon of the list that contains it. The name-to-icon mapping here
	 * matches the SqlDlcp branch of getElementIcon(ListElement), so an entry and its list show the
	 * same icon; both mappings have to change together. The parent must be a ListElement or null,
	 * because the cast throws ClassCastException for any other type.
	 */
	public static ImageIcon getSqlDlcpIcon(SqlDlcp dlcp) {
		ListElement parent = (ListElement) dlcp.getParent();

		// A missing parent or an unnamed parent gives null before any name comparison, so the
		// equals calls below never run on a null name.
		if (parent == null || parent.getName() == null) {
			return null;
		}
		
		if (parent.getName().equals("CHILD_INSERT")) {
			return getInstance().getSqlInsertImage();
		}

		if (parent.getName().equals("CHILD_UPDATE")) {
			return getInstance().getSqlUpdateImage();
		}

		if (parent.getName().equals("CHILD_DELETE")) {
			return getInstance().getSqlDeleteImage();
		}

		if (parent.getName().equals("CHILD_QUERY")) {
			return getInstance().getSqlQueryImage();
		}

		// Any parent name other than the four known ones gives null, just as the list-level lookup
		// does for that name.
		return null;
	}

}
