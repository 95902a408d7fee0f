package com.bramedor.yy.stats;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** A random id made on first use and kept in the app's files, so it stays until the app is removed. */
public class InstallationId {

	private static final String FILE_NAME = "INSTALLATION";

	private static String id;

	public static synchronized String getInstallationId(Context context) {
		if (id == null) {
			File file = new File(context.getFilesDir(), FILE_NAME);
			try {
				if (!file.exists()) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				FileInputStream in = new FileInputStream(file);
				byte[] bytes = new byte[(int) file.length()];
				int n = in.read(bytes);
				in.close();
				id = new String(bytes, 0, Math.max(n, 0), "UTF-8");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return id;
	}
}
