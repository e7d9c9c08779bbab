/*
 * Turns a Throwable into report text: its stack trace alone, or the trace after the BuildUtil
 * device report. The combined text can also go straight to the native log sender.
 */
package com.raldanex.TTGame;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionUtil extends Util {

	public static String getMessage(Throwable throwable) {
		StringWriter strWriter = new StringWriter();
		fillStackTrace(strWriter, throwable);
		return strWriter.toString();
	}

    public static String getMessageWithBuild(Throwable throwable) {
        StringWriter strWriter = new StringWriter();
        BuildUtil.fill(strWriter);
        fillStackTrace(strWriter, throwable);
        return strWriter.toString();
    }

    public static void sendLogToServerWithBuild(Throwable throwable) {
        Jniapi.nativeSendLogToServer(getMessageWithBuild(throwable));
    }

	private static void fillStackTrace(Writer strWriter, Throwable throwable) {
		PrintWriter printWriter = new PrintWriter(strWriter);
		throwable.printStackTrace(printWriter);
		// The trace is also printed to standard error, so each call logs it locally as well as
		// into the writer.
		throwable.printStackTrace();
	}

}
