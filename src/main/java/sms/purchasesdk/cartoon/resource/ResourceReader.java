/*
 * Reads a text resource through the class loader of the given context's class and returns it as
 * one string. Lines are joined without separators, and the loop ends as soon as ready() reports no
 * buffered data. A missing resource or a read error is logged and returns null. All three
 * no-argument helpers pass the same path together with the application context from AppConfig.
 */
package sms.purchasesdk.cartoon.resource;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sms.purchasesdk.cartoon.util.AppConfig;
import sms.purchasesdk.cartoon.util.AppLogger;

public class ResourceReader {
	private static final String TAG = ResourceReader.class.getSimpleName();

	public static String readDefaultResource() {
		return readResource("",AppConfig.getContext());
	}

	public static String readResource(String resourcePath, Context appContext) {
		InputStream inputStream = null;
		BufferedReader fileReader = null;
		inputStream = appContext.getClass().getClassLoader()
				.getResourceAsStream(resourcePath);
		if (inputStream == null) {
			AppLogger.error(TAG, "failed to find resource file("
					+ resourcePath + "");

			return null;
		}
		StringBuilder result = new StringBuilder();
		fileReader = new BufferedReader(new InputStreamReader(inputStream));

		try {
			while (fileReader.ready()) {
				result.append(fileReader.readLine());
			}
			fileReader.close();
		} catch (IOException e) {
			AppLogger.error(TAG, "failed to read resource file("
					+ resourcePath + "");
			return null;
		}

		AppLogger.debug(TAG, "file content->" + result.toString());
		return result.toString();
	}

	public static String readFallbackResource() {
		return readResource("",AppConfig.getContext());
	}

	public static String readBackupResource() {
		return readResource("",AppConfig.getContext());
	}
}
