/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Nashville: pastel peach over faded, low-contrast colours, blue in the shadows.
 */
public class IFNashvilleFilter extends GPUImageFilter {

    /**
     * Scaling to 75% plus a warm offset turns black into (0.2, 0.12, 0.1) and white into (0.95,
     * 0.87, 0.85). Blue is then added in proportion to darkness; black's mean is 0.14, so its blue
     * gains about 0.10.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = c * 0.75 + vec3(0.2, 0.12, 0.1);\n"
            + "    c += vec3(0.0, 0.0, 0.12) * (1.0 - dot(c, vec3(0.333)));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFNashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
