/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hudson: cool and bright, blue-tinted with lifted highlights.
 */
public class IFHudsonFilter extends GPUImageFilter {

    /**
     * Blue is raised by 18% and red cut by 10%. Each channel then moves 12% of the way toward
     * white, so 0 becomes 0.12 and a channel at 0.5 becomes 0.56.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c *= vec3(0.9, 1.0, 1.18);\n"
            + "    c += (1.0 - c) * 0.12;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFHudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
