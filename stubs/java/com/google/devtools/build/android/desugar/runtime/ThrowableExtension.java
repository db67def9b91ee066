/*
 * Stand-in for ThrowableExtension of Android's desugar runtime
 * (com.google.devtools.build.android.desugar.runtime), which no registry serves: the printing of
 * a throwable's stack trace that desugared code calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
