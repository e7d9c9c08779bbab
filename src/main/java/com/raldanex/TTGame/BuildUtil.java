/*
 * Writes a plain-text device report into a StringWriter, one "label: value" line per item, ending
 * with the app's version code and name. The package lookup uses the shared Util.context, so init
 * must run first.
 */
package com.raldanex.TTGame;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.StringWriter;

public class BuildUtil extends Util {
	public static void fill(StringWriter strWriter) {

        PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        strWriter.append("mobie: " + Build.MODEL + "\n");
        strWriter.append("sdk version: " + Build.VERSION.SDK + "\n");
        strWriter.append("sdk release: " + Build.VERSION.RELEASE + "\n");
        strWriter.append("network: " + NetworkUtil.getAvailableNetworkName() + "\n");
        // A failed package lookup only prints its trace, so the report then ends after the network
        // line.
        if(info != null) {
        	strWriter.append("version code: " + info.versionCode + "\n");
        	strWriter.append("version Name: " + info.versionName + "\n");
        }
	}
}
