/*
 * Accepts only file names ending in ".cr", the suffix CrashHandler gives saved crash reports.
 */
package com.bramedor.yy.application;

import java.io.File;
import java.io.FilenameFilter;

class CrashReportFilter implements FilenameFilter {
	final CrashHandler handler;
    CrashReportFilter(CrashHandler ah) { handler = ah; }
    @Override
    public boolean accept(File dir, String name) {
      return name.endsWith(".cr");
    }
 }
