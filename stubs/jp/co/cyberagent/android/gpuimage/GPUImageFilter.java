// Stands in for jp.co.cyberagent.android.gpuimage.GPUImageFilter of GPUImage for Android 1.x.
// It keeps its vertex and fragment shaders; with no GL on this host they are never compiled.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    private final String mVertexShader;
    private final String mFragmentShader;

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }
}
