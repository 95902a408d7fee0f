/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bramedor.yy.menu;

class UnusedPlaceholder {

}
