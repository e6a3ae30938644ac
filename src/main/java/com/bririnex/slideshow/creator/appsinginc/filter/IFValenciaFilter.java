/*
 * Recolours each pixel on the GPU with a fixed formula, using the library's pass-through vertex
 * shader.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Valencia: warm and faded with low contrast.
 */
public class IFValenciaFilter extends GPUImageFilter {

    /**
     * Contrast falls to 85% about 0.5, then red is raised by 8% plus 0.05 and blue cut by 10%.
     * Black becomes about (0.13, 0.105, 0.068), and white becomes (1, 0.955, 0.833) after its red
     * of 1.05 is clamped.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = (c - 0.5) * 0.85 + 0.5;\n"
            + "    c = c * vec3(1.08, 1.0, 0.9) + vec3(0.05, 0.03, 0.0);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
