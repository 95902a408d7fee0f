/*
 * Empty class with only a package-private no-argument constructor.
 */
package com.bramedor.yy.novel.ui;

class Placeholder {

    Placeholder() {
    }
}
