package com.briredex.judicial.redress;

/**
 * Generated class from your AndroidManifest.xml. Should not be modified.
 * This is included in the APK to identify it as coming from your project.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The value embeds the package name, so renaming the package changes it.
         */
        public static final String JPUSH_MESSAGE = "com.briredex.judicial.redress.permission.JPUSH_MESSAGE";
    }
}
