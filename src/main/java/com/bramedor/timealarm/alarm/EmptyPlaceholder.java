/*
 * Declares a package-private class with no fields or methods.
 */
package com.bramedor.timealarm.alarm;

class EmptyPlaceholder {
}
