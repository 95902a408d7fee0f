/*
 * Empty package-private class with no fields, constructors or methods declared.
 */
package com.bramedor.yy.keylocker;

class KeyLockerPlaceholder {
}
