/*
 * Turns each pixel grey on the GPU, using the library's pass-through vertex shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Inkwell: black and white with a little more contrast.
 */
public class IFInkwellFilter extends GPUImageFilter {

    /**
     * Grey is the weighted sum with the standard Rec. 601 luma weights, so pure green gives 0.587
     * and pure blue only 0.114. A contrast stretch of 1.15 about 0.5 then maps 0.2 to 0.155.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = vec3(dot(c, vec3(0.299, 0.587, 0.114)));\n"
            + "    c = (c - 0.5) * 1.15 + 0.5;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFInkwellFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
