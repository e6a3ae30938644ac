/*
 * Recolours each pixel on the GPU and darkens it by its distance from the image centre.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Xp roll: cross-processed, strong contrast, yellow highlights over blue-green shadows, dark edges.
 */
public class IFXprollFilter extends GPUImageFilter {

    /**
     * c*c*(3−2c) is an S-curve that adds contrast: 0.25 becomes 0.16 and 0.75 becomes 0.84. The
     * mix weights the tints by each channel's own value, so dark channels lean blue-green and
     * bright ones yellow. The edges darken toward half brightness, which is reached at distance
     * 0.8.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = c * c * (3.0 - 2.0 * c);\n"
            + "    c = mix(c * vec3(0.85, 1.0, 1.15), c * vec3(1.1, 1.08, 0.7), c);\n"
            + "    c *= 1.0 - 0.5 * smoothstep(0.35, 0.8, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFXprollFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
