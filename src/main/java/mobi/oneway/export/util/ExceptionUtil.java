/*
 * Captures printStackTrace output in a StringWriter so that a whole stack trace can be sent or
 * logged as text.
 */
package mobi.oneway.export.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    public static String getStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
