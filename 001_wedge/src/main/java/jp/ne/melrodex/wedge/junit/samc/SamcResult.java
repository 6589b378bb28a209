/*
 * Declares an empty class with no fields or methods.
 */
package jp.ne.melrodex.wedge.junit.samc;

public class SamcResult {

}
