package com.fenvato.beet.home;

/**
 * Names the package that prefixes the gallery's intent extras (AlbumImagesActivity's
 * EXTRA_MAX_SELECTION, EXTRA_SELECTION).
 */
public class GalleryActivity {
}
