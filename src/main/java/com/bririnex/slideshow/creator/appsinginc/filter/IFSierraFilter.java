/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Sierra: soft and faded, slightly warm, less saturated.
 */
public class IFSierraFilter extends GPUImageFilter {

    /**
     * A weight of 0.75 keeps three quarters of each colour's distance from its grey, which lowers
     * saturation. Scaling to 80% with a warm offset then maps black to (0.14, 0.11, 0.08) and
     * white to (0.94, 0.91, 0.88).
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, 0.75);\n"
            + "    c = c * 0.8 + vec3(0.14, 0.11, 0.08);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFSierraFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
