/*
 * Declares an empty final class with no fields or methods.
 */
package com.bramedor.res;

public final class ResourceMarkers
{
}
