package app.io;

import java.io.PrintStream;
import java.io.PrintWriter;

import app.azan.helper.AzanHelper;

public final class LinePrinter extends AzanHelper {
    public final int mode;
    public final Object target; // هم PrintStream و هم PrintWriter رو پشتیبانی می‌کنه

    // mode برابر 0 یعنی PrintStream، در غیر این صورت PrintWriter
    public LinePrinter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void writeLine(final String someString) {
        // Any mode other than 0 casts target to PrintWriter, so a mismatched target throws
        // ClassCastException on the first write.
        switch (mode) {
            case 0:
                ((PrintStream) target).println(someString);
                break;
            default:
                ((PrintWriter) target).println(someString);
                break;
        }
    }
}
