/*
 * Opens a classpath resource, looked up relative to this class, wrapped in a buffered stream.
 */
package com.bramedor.yy.util.pinyin;

import java.io.BufferedInputStream;

class ResourceStreams {
    
    static BufferedInputStream openResource(String resourceName) {
        return new BufferedInputStream(ResourceStreams.class
                .getResourceAsStream(resourceName));
    }

}
