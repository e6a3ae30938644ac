/*
 * Recolours each pixel on the GPU and darkens it by its distance from the image centre.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hefe: strong contrast, warm and rich, with dark corners.
 */
public class IFHefeFilter extends GPUImageFilter {

    /**
     * Contrast is stretched by 1.3 about 0.5, so 0.2 drops to 0.11 and 0.8 rises to 0.89, and blue
     * is cut by 18%. Darkening begins at distance 0.35, and the corners, at about 0.71, keep
     * roughly 55% of their brightness.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = (c - 0.5) * 1.3 + 0.5;\n"
            + "    c *= vec3(1.1, 1.0, 0.82);\n"
            + "    c *= 1.0 - 0.5 * smoothstep(0.35, 0.8, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFHefeFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
