/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

class ElementDef$1 {
}
