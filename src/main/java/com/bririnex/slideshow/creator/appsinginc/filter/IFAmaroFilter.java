/*
 * Recolours each pixel on the GPU, adding a glow that depends on the pixel's distance from the
 * image centre.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Amaro: brighter mid-tones with a light cool-yellow cast and a soft centre glow.
 */
public class IFAmaroFilter extends GPUImageFilter {

    /**
     * The power 0.85 lifts mid-tones: 0.5 becomes about 0.55, while 0 and 1 stay where they are.
     * The glow adds 0.08 at the centre and fades to nothing at distance 0.6, so the corners, at
     * about 0.71, get none.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = pow(c, vec3(0.85));\n"
            + "    c *= vec3(1.02, 1.04, 0.94);\n"
            + "    c += 0.08 * (1.0 - smoothstep(0.0, 0.6, distance(textureCoordinate, vec2(0.5))));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFAmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
