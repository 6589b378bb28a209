/*
 * Empty package-private class with no fields or methods.
 */
package jp.ne.melrodex.wedge.run.common.library;

class WedgeClassLoaderClosure {
}
