package jp.ne.melrodex.wedge.common.element;

/**
 * Data element must implement this interface.
 * 
 */
public interface DataInterface extends ElementInterface {

}
