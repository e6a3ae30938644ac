/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Lord Kelvin: hot orange cast, saturated, with raised reds.
 */
public class IFLordKelvinFilter extends GPUImageFilter {

    /**
     * Red is raised by 25% plus 0.06 and blue cut to 65%, so mid-grey 0.5 becomes (0.685, 0.53,
     * 0.325). Mixing with weight 1.2 then moves each channel a further fifth away from its grey.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = c * vec3(1.25, 1.0, 0.65) + vec3(0.06, 0.03, 0.0);\n"
            + "    c = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, 1.2);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFLordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
