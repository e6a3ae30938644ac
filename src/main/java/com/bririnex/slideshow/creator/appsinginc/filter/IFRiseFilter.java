/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Rise: soft golden glow, brighter and gentler in contrast.
 */
public class IFRiseFilter extends GPUImageFilter {

    /**
     * Contrast shrinks to 85% about 0.5 and the result is lifted by 0.05, so black becomes 0.125
     * and white 0.975. The tint then scales red by 1.08 and blue by 0.9.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = (c - 0.5) * 0.85 + 0.55;\n"
            + "    c *= vec3(1.08, 1.02, 0.9);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFRiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
