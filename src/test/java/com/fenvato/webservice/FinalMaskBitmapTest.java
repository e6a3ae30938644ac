/*
 * Paints each FinalMaskBitmap.EFFECT mask in white onto a blank 100 x 100 ARGB bitmap at a chosen
 * progress, then reads back the opaque pixels, which mark where the next slide shows. One test
 * checks every effect's covered fraction at progress 0, 0.5 and 1. The other samples a few pixels
 * halfway through to pin each shape. NATIVE graphics mode makes Robolectric really rasterise the
 * canvas drawing; without it the pixels would stay blank.
 */
package com.fenvato.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fenvato.webservice.FinalMaskBitmap.EFFECT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The transitions' masks: where the next slide shows at a progress, on a 100 x 100 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalMaskBitmapTest {

	private static Bitmap mask(EFFECT effect, float progress) {
		// Starts fully transparent, so only what drawMask paints counts as shown.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		effect.drawMask(new Canvas(bitmap), paint, 100, 100, progress);
		return bitmap;
	}

	private static float covered(EFFECT effect, float progress) {
		Bitmap bitmap = mask(effect, progress);
		int shown = 0;
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				// A pixel counts as shown when its alpha is above 127, so anti-aliased edges count
				// by whichever side of half they fall on.
				shown += Color.alpha(bitmap.getPixel(x, y)) > 127 ? 1 : 0;
			}
		}
		// Fraction of the 10000 pixels; e.g. 5000 opaque pixels give 0.5.
		return shown / 10000f;
	}

	private static boolean shows(Bitmap mask, int x, int y) {
		return Color.alpha(mask.getPixel(x, y)) > 127;
	}

	@Test
	public void everyEffectGoesFromNothingToTheWholePicture() {
		// Pins the number of effects at 32, so adding or removing one makes this test fail until
		// it is revisited.
		assertEquals(32, EFFECT.values().length);
		for (EFFECT effect : EFFECT.values()) {
			// Delta 0: nothing may show at progress 0, and every pixel must show at progress 1.
			assertEquals(effect.name(), 0f, covered(effect, 0f), 0f);
			assertEquals(effect.name(), 1f, covered(effect, 1f), 0f);
			float half = covered(effect, 0.5f);
			// Halfway the coverage must lie strictly between 0.2 and 0.8. None is exempt because
			// it shows nothing before the cut, as the last check in the next test confirms.
			assertTrue(effect.name() + " " + half, effect == EFFECT.None || half > 0.2f && half < 0.8f);
		}
	}

	@Test
	public void halfWayEachEffectShowsAsItsNameSays() {
		Bitmap blinds = mask(EFFECT.Jalousie_BT, 0.5f);
		assertTrue(shows(blinds, 50, 11) && shows(blinds, 50, 99));
		assertFalse(shows(blinds, 50, 2) || shows(blinds, 50, 90));
		Bitmap cross = mask(EFFECT.CROSS_IN, 0.5f);
		// The centre and the middles of two edges show, but a corner does not, so the shape grows
		// along both axes from the middle.
		assertTrue(shows(cross, 50, 50) && shows(cross, 50, 2) && shows(cross, 2, 50));
		assertFalse(shows(cross, 5, 5));
		Bitmap door = mask(EFFECT.OPEN_DOOR, 0.5f);
		// The middle column and a point at x 70 on the top row show, while x 10 and x 90 do not
		// yet.
		assertTrue(shows(door, 50, 50) && shows(door, 70, 0));
		assertFalse(shows(door, 10, 50) || shows(door, 90, 50));
		// turning in from the left: its far (left) edge is shorter
		Bitmap turn = mask(EFFECT.Whole3D_LR, 0.5f);
		assertTrue(shows(turn, 10, 50) && shows(turn, 45, 1));
		assertFalse(shows(turn, 90, 50) || shows(turn, 1, 1));
		// The corners show while the centre is still empty.
		Bitmap corners = mask(EFFECT.FOURCORNERCIRCLE, 0.5f);
		assertTrue(shows(corners, 1, 1) && shows(corners, 98, 98));
		assertFalse(shows(corners, 50, 50));
		// a plain cut half way
		assertEquals(0f, covered(EFFECT.None, 0.4f), 0f);
	}
}
