/*
 * A package-private class with no members.
 */
package com.bramedor.yy.animation;

class EmptyHolder{

}
