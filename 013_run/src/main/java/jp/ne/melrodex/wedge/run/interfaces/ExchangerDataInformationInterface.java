/*
 * Contract for objects that can describe their contents as a readable text string.
 */
package jp.ne.melrodex.wedge.run.interfaces;

/**
 * 　受送用オブジェクト Interface
 */
public interface ExchangerDataInformationInterface {
    public String getInformation();

}
