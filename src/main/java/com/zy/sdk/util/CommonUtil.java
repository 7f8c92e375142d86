/*
 * Static helpers that unpack a zip from assets into a directory, return the external storage root
 * path, and wire the title bar's customer button to open the customer center.
 */
package com.zy.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zy.sdk.customer.ZCustomerActivity;
import com.zy.sdk.util.string.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtil {

	/**
	 * 把assets下的zip解压到outDir
	 */
	public static void unZip(Context context, String assetName, String outDir)
			throws IOException {
		ZipInputStream zis = new ZipInputStream(context.getAssets().open(assetName));
		byte[] buffer = new byte[4096];
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			// Each entry's path is resolved under outDir as the entry names it.
			File file = new File(outDir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Creates parent folders because a file entry can appear before its directory entry,
			// or without one.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			int len;
			// read returns -1 at the end of the current entry, not the whole zip, so each file
			// gets only its own bytes.
			while ((len = zis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
		}
		zis.close();
	}

	/**
	 * SD卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 显示标题栏的客服按钮（默认隐藏），点击打开客服中心
	 */
	public static void callCustomer(final Activity activity) {
		// The activity's layout must contain bf_call_customer; otherwise findViewById returns null
		// here.
		activity.findViewById(ResourceUtil.getId(activity, "bf_call_customer")).setVisibility(View.VISIBLE);
		activity.findViewById(ResourceUtil.getId(activity, "bf_call_customer"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(activity,
								ZCustomerActivity.class));
					}
				});
	}
}
