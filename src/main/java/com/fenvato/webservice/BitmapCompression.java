package com.fenvato.webservice;

/**
 * The frame decoding of the animated maker: the same as the editor's, with calculateInSampleSize of the app.
 */
public class BitmapCompression extends com.pelvetra.BitmapUtils.BitmapCompression {
}
