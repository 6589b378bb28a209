package jp.ne.melrodex.wedge.common.element;

import java.util.List;

/**
 * Executable element must implement this interface.
 * 
 */
public interface ExecutableInterface extends ElementInterface {
/**
 * Add input dataitem of this Executable.
 * @param inData DataInterface
 */
public void addInRecord(DataInterface inData);

/**
 * Add ouput dataitem of this Executable.
 * @param outData DataInterface
 */
public void addOutRecord(DataInterface outData);

/**
 * Return a list that is lists of input DataInterface of this executable
 * In list contains DataInterface objects.
 * @return java.util.List
 */
public List getInDatas();

/**
 * Return a list that is lists of ouput DataInterface of this executable
 * In list contains DataInterface objects.
 * @return java.util.List
 */
public List getOutDatas();
}
