/*
 * Recolours each pixel on the GPU, using the library's pass-through vertex shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 1977: warm and faded, a pink cast over lifted shadows.
 */
public class IF1977Filter extends GPUImageFilter {

    /**
     * Each channel is scaled to 80% and raised by 0.12, so black becomes 0.12 and white 0.92. The
     * tint then takes white to a red of 1.03 (clamped to 1), green 0.87 and blue 0.85.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = c * 0.8 + 0.12;\n"
            + "    c *= vec3(1.12, 0.95, 0.92);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IF1977Filter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
