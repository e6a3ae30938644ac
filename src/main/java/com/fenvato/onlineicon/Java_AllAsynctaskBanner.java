/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvato.onlineicon;

public class Java_AllAsynctaskBanner {

}
