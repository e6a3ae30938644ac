/*
 * Holds a custom permission's fully qualified name as a string constant.
 */
package com.bririnex.slideshow.creator.appsinginc;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bririnex.slideshow.creator.appsinginc.permission.C2D_MESSAGE";
    }
}
