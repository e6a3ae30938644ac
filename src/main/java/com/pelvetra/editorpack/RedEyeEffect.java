package com.pelvetra.editorpack;

/**
 * Declared as a field type by the editor, which never creates or calls it.
 */
public class RedEyeEffect {
}
