/*
 * An empty public class with no fields or methods.
 */
package com.bramedor.yy.subscibe;

public class SubscribeBase {

}
