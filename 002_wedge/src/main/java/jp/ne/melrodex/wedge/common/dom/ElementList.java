/*
 * Vector of Element nodes, as filled by Element.match, with helpers that pick the first node, or
 * the first whose given attribute equals a value.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Elementのリスト
 */
public class ElementList extends Vector{
  public ElementList(){
	super();
  }
  /**
   * The single int goes to Vector(int), which takes it as the initial capacity.
   */
  public ElementList(int anIncrement){
	super(anIncrement);
  }
  public ElementList(int aCapacity,int anIncrement){
	super(aCapacity,anIncrement);
  }

  public Element first(){
	Element result = null;
	if(size() >= 1){
	  result = (Element)get(0);
	}
	return(result);
  }

  public Element getElement(String type,String aValue){

	Element aElement;
	Enumeration myEnum = null;

	try{
	  myEnum = elements();
	  while(myEnum.hasMoreElements()){
		aElement = (Element)myEnum.nextElement();
		// getProperty yields "" for a missing attribute, so this never meets null, and an empty
		// aValue matches nodes lacking the attribute.
		if(aElement.getProperty(type).equals(aValue)){
		  return(aElement);
		}
	  }
	}finally{
	  myEnum = null;
	}
	return(null);
  }

  // elementのタイプ属性でVectorを検索（Elementの名前）
  public Element getElementByName(String aValue){
	// Looks up the attribute called "name", not the element's own tag name.
	return(getElement("name",aValue));
  }

  public String getProperty(String type,String aValue,String propertyName){
	Element     aElement;
	Enumeration myEnum        = null;
	String      returnValue   = null;

	try{
	  aElement = getElement(type , aValue);
	  if(aElement != null){
		returnValue = aElement.getProperty(propertyName);
	  }
	  aElement = null;
	}finally{
	  myEnum        = null;
	}
	return(returnValue);
  }

}
