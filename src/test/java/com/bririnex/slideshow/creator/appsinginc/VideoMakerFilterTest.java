/*
 * Checks the slideshow maker's filter strip. It must list 15 named entries. Tapping Inkwell sets
 * Utils.filterIndex to 4 and gives that IFInkwellFilter instance to the maker's GPUImage; tapping
 * Default sets the index to -1. The reflection helpers read private fields, and forget clears
 * GPUImage's filter so that a following create shows whether the filter is set again from the
 * selection. Each test starts with slides written by VideoMakerMainTest.putSlides and ends by
 * releasing the image loader.
 */
package com.bririnex.slideshow.creator.appsinginc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bririnex.slideshow.creator.appsinginc.filter.IFInkwellFilter;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** The slideshow maker's colour filters (issue 11). GPUImage has no GL here: the test looks at the filter it is given. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerFilterTest {

    @After
    public void tearDown() {
        GalleryPhone.releaseImageLoader();
    }

    @Before
    public void setUp() throws Exception {
        PhoneSetup.setUp();
        VideoMakerMainTest.putSlides(VideoMakerMainTest.COLORS);
    }

    /**
     * getDeclaredField sees only the given class's own fields, so any GPUImageFilter subclass is
     * read through GPUImageFilter itself; for example, IFInkwellFilter's mFragmentShader. Any
     * other object is read through its own class.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = (o instanceof GPUImageFilter ? GPUImageFilter.class : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Clears GPUImage's private mFilter so a later check shows whether the maker sets it again.
     */
    static void forget(GPUImage g) throws Exception {
        Field f = GPUImage.class.getDeclaredField("mFilter");
        f.setAccessible(true);
        f.set(g, null);
    }

    @Test
    public void inkwellGoesThroughGpuImageInThePreviewAndAtExport() throws Exception {
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        a.btnFilter.performClick();
        // The strip is filled asynchronously; polling continues until all 15 entries exist.
        VideoMakerMainTest.waitUntil(() -> a.llHsList.getChildCount() == 15);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            names.add(((TextView) a.ivFilterEffect.get(i).findViewById(R.id.tvEffectName)).getText().toString());
        }
        assertEquals("[Default, 1977, Amaro, Hefe, Hadson, Inkwell, Lomo, Lord Kelvin, Nashville, Rise, Sierra, Toaster, "
                + "Valencia, Walden, Xp roll]", names.toString());

        // Strip position 5 gives filterIndex 4, and position 0 gives -1, matching index = position
        // - 1 with no fList entry for Default.
        a.ivFilterEffect.get(5).performClick();
        assertEquals(4, Utils.filterIndex);
        GPUImageFilter inkwell = a.fList.get(4);
        assertTrue(inkwell instanceof IFInkwellFilter);
        // Inkwell's own shader: every pixel becomes its luminance
        assertTrue(((String) field(inkwell, "mFragmentShader")).contains("vec3(dot(c, vec3(0.299, 0.587, 0.114)))"));
        // The very instance from fList must be handed over.
        assertSame(inkwell, field(a.mGpuImage, "mFilter"));

        forget(a.mGpuImage);
        // After the filter was cleared, create must give the same Inkwell instance to GPUImage
        // again.
        VideoMakerMainTest.create(a);
        assertSame(inkwell, field(a.mGpuImage, "mFilter"));
    }

    @Test
    public void defaultMeansNoFilter() throws Exception {
        VideoMakerMain a = VideoMakerMainTest.openMaker();
        a.btnFilter.performClick();
        VideoMakerMainTest.waitUntil(() -> a.llHsList.getChildCount() == 15);
        // Hefe is chosen first, so Default replaces a real filter rather than the initial state.
        a.ivFilterEffect.get(3).performClick();
        a.ivFilterEffect.get(0).performClick();
        assertEquals(-1, Utils.filterIndex);

        forget(a.mGpuImage);
        a.slidePlay.performClick();
        VideoMakerMainTest.create(a);
        // After Default, create leaves mFilter null: no filter is given.
        assertNull(field(a.mGpuImage, "mFilter"));
    }
}
