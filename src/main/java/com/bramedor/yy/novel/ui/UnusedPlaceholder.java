/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bramedor.yy.novel.ui;

class UnusedPlaceholder {}
