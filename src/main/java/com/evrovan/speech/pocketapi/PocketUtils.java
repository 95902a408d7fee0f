/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrovan.speech.pocketapi;

public class PocketUtils {
}
