/*
 * Recolours each pixel on the GPU and brightens or darkens it by its distance from the image
 * centre.
 */
package com.bririnex.slideshow.creator.appsinginc.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Toaster: burnt orange, high contrast, glowing centre and dark edges.
 */
public class IFToasterFilter extends GPUImageFilter {

    /**
     * After a contrast of 1.25 and an orange tint, brightness is multiplied by 1.15 at the centre,
     * falling to 0.55 from distance 0.75 outward. The corners, at about 0.71, get about 0.56.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    c = (c - 0.5) * 1.25 + 0.5;\n"
            + "    c *= vec3(1.2, 0.95, 0.75);\n"
            + "    c *= 1.15 - 0.6 * smoothstep(0.2, 0.75, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
            + "}";

    public IFToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
