package com.bririnex.slideshow.creator.appsinginc.dbhelper;

/**
 * Declared as a field type by the album and my-creations screens, which never open a database.
 */
public class AssetsDataBaseHelper {
}
