/*
 * Static flags and lists shared program-wide; the lists stay null until assigned.
 */
package com.fenvato.onlineicon;

import java.util.ArrayList;

public class Java_Grid_Utils {
    public static boolean packageisLoad = false;
    public static boolean load = false;

    public static ArrayList<String> packArr;
    public static ArrayList<String> namearr;
}
