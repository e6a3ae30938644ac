package com.fenvato.webservice;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Random;

/**
 * The transitions between two slides. Each effect draws, for a progress from 0 to 1, the part of
 * the picture where the next slide shows: nothing at 0, the whole picture at 1.
 */
public class FinalMaskBitmap {

	// Frames rendered for each change of slide (the preview shows 30 ticks per slide).
	public static final int ANIMATED_FRAME = 30;

	public enum EFFECT {
		None, Whole3D_BT, Whole3D_TB, Whole3D_LR, Whole3D_RL, SepartConbine_BT, SepartConbine_TB, SepartConbine_LR,
		SepartConbine_RL, RollInTurn_BT, RollInTurn_TB, RollInTurn_LR, RollInTurn_RL, Jalousie_BT, Jalousie_LR,
		Roll2D_BT, Roll2D_TB, Roll2D_LR, Roll2D_RL, CROSS_IN, CROSS_OUT, WIND_MILL, PIN_WHEEL,
		HORIZONTAL_COLUMN_DOWNMASK, FOURCORNERCIRCLE, RECT_RANDOM, SKEW_LEFT_MEARGE, SKEW_LEFT_SPLIT,
		SKEW_RIGHT_MEARGE, SKEW_RIGHT_SPLIT, OPEN_DOOR, FOUR_TRIANGLE;

		/**
		 * Fills, with the paint (which carries the next slide), the part of a w x h picture where the
		 * next slide shows at this progress.
		 */
		public void drawMask(Canvas canvas, Paint paint, int w, int h, float progress) {
			float p = Math.max(0f, Math.min(1f, progress));
			if (p == 0f) {
				return;
			}
			if (p == 1f) {
				canvas.drawRect(0, 0, w, h, paint);
				return;
			}
			Path path = new Path();
			float q = 1f - p;
			switch (this) {
				case None:
					// a plain cut half way
					if (p >= 0.5f) {
						path.addRect(0, 0, w, h, Path.Direction.CW);
					}
					break;
				case Whole3D_LR:
					// the slide turns in from the left: its far edge is the shorter one
					poly(path, 0, q * h * 0.2f, p * w, 0, p * w, h, 0, h - q * h * 0.2f);
					break;
				case Whole3D_RL:
					poly(path, w, q * h * 0.2f, w - p * w, 0, w - p * w, h, w, h - q * h * 0.2f);
					break;
				case Whole3D_TB:
					poly(path, q * w * 0.2f, 0, w - q * w * 0.2f, 0, w, p * h, 0, p * h);
					break;
				case Whole3D_BT:
					poly(path, q * w * 0.2f, h, w - q * w * 0.2f, h, w, h - p * h, 0, h - p * h);
					break;
				case SepartConbine_LR:
				case SepartConbine_RL:
					// rows come in from both sides, every other one from the other side
					for (int i = 0; i < 4; i++) {
						boolean fromLeft = (i % 2 == 0) == (this == SepartConbine_LR);
						float top = h * i / 4f, bottom = h * (i + 1) / 4f;
						path.addRect(fromLeft ? 0 : w - p * w, top, fromLeft ? p * w : w, bottom, Path.Direction.CW);
					}
					break;
				case SepartConbine_TB:
				case SepartConbine_BT:
					for (int i = 0; i < 4; i++) {
						boolean fromTop = (i % 2 == 0) == (this == SepartConbine_TB);
						float left = w * i / 4f, right = w * (i + 1) / 4f;
						path.addRect(left, fromTop ? 0 : h - p * h, right, fromTop ? p * h : h, Path.Direction.CW);
					}
					break;
				case RollInTurn_LR:
				case RollInTurn_RL:
					// rows roll in one after another, from the top row down
					for (int i = 0; i < 4; i++) {
						float part = turn(p, i, 4) * w;
						float top = h * i / 4f, bottom = h * (i + 1) / 4f;
						path.addRect(this == RollInTurn_LR ? 0 : w - part, top, this == RollInTurn_LR ? part : w, bottom, Path.Direction.CW);
					}
					break;
				case RollInTurn_TB:
				case RollInTurn_BT:
					// columns roll in one after another, from the left column on
					for (int i = 0; i < 4; i++) {
						float part = turn(p, i, 4) * h;
						float left = w * i / 4f, right = w * (i + 1) / 4f;
						path.addRect(left, this == RollInTurn_TB ? 0 : h - part, right, this == RollInTurn_TB ? part : h, Path.Direction.CW);
					}
					break;
				case Jalousie_BT:
					// blinds: in each of the slats the slide opens from the slat's bottom up
					for (int i = 0; i < 8; i++) {
						float bottom = h * (i + 1) / 8f;
						path.addRect(0, bottom - p * h / 8f, w, bottom, Path.Direction.CW);
					}
					break;
				case Jalousie_LR:
					for (int i = 0; i < 8; i++) {
						float left = w * i / 8f;
						path.addRect(left, 0, left + p * w / 8f, h, Path.Direction.CW);
					}
					break;
				case Roll2D_LR:
					path.addRect(0, 0, p * w, h, Path.Direction.CW);
					break;
				case Roll2D_RL:
					path.addRect(w - p * w, 0, w, h, Path.Direction.CW);
					break;
				case Roll2D_TB:
					path.addRect(0, 0, w, p * h, Path.Direction.CW);
					break;
				case Roll2D_BT:
					path.addRect(0, h - p * h, w, h, Path.Direction.CW);
					break;
				case CROSS_IN:
					// a cross from the centre whose arms widen
					path.addRect(0, (h - p * h) / 2, w, (h + p * h) / 2, Path.Direction.CW);
					path.addRect((w - p * w) / 2, 0, (w + p * w) / 2, h, Path.Direction.CW);
					break;
				case CROSS_OUT:
					// the slide comes in from the four corners round a shrinking cross
					path.addRect(0, 0, p * w / 2, p * h / 2, Path.Direction.CW);
					path.addRect(w - p * w / 2, 0, w, p * h / 2, Path.Direction.CW);
					path.addRect(0, h - p * h / 2, p * w / 2, h, Path.Direction.CW);
					path.addRect(w - p * w / 2, h - p * h / 2, w, h, Path.Direction.CW);
					break;
				case WIND_MILL: {
					// four blades turning round the centre
					float r = (float) Math.hypot(w, h);
					RectF oval = new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
					for (int i = 0; i < 4; i++) {
						path.moveTo(w / 2f, h / 2f);
						path.arcTo(oval, i * 90f, p * 90f);
						path.close();
					}
					break;
				}
				case PIN_WHEEL: {
					// four vanes from the centre whose tips run along the edges of their quarter
					float[][] corners = {{w / 2f, 0, w, 0, w, h / 2f}, {w, h / 2f, w, h, w / 2f, h},
							{w / 2f, h, 0, h, 0, h / 2f}, {0, h / 2f, 0, 0, w / 2f, 0}};
					for (float[] c : corners) {
						float first = Math.abs(c[2] - c[0]) + Math.abs(c[3] - c[1]);
						float second = Math.abs(c[4] - c[2]) + Math.abs(c[5] - c[3]);
						float run = p * (first + second);
						path.moveTo(w / 2f, h / 2f);
						path.lineTo(c[0], c[1]);
						if (run <= first) {
							path.lineTo(c[0] + (c[2] - c[0]) * run / first, c[1] + (c[3] - c[1]) * run / first);
						} else {
							path.lineTo(c[2], c[3]);
							path.lineTo(c[2] + (c[4] - c[2]) * (run - first) / second, c[3] + (c[5] - c[3]) * (run - first) / second);
						}
						path.close();
					}
					break;
				}
				case HORIZONTAL_COLUMN_DOWNMASK:
					// columns open downwards, one after another from the left
					for (int i = 0; i < 8; i++) {
						path.addRect(w * i / 8f, 0, w * (i + 1) / 8f, turn(p, i, 8) * h, Path.Direction.CW);
					}
					break;
				case FOURCORNERCIRCLE: {
					// circles growing from the four corners until they meet in the centre
					float r = p * (float) Math.hypot(w, h) / 2f;
					path.addCircle(0, 0, r, Path.Direction.CW);
					path.addCircle(w, 0, r, Path.Direction.CW);
					path.addCircle(0, h, r, Path.Direction.CW);
					path.addCircle(w, h, r, Path.Direction.CW);
					break;
				}
				case RECT_RANDOM: {
					// the cells of an 8 x 8 grid show up in a fixed random order
					int[] order = new int[64];
					for (int i = 0; i < 64; i++) {
						order[i] = i;
					}
					Random random = new Random(64);
					for (int i = 63; i > 0; i--) {
						int j = random.nextInt(i + 1);
						int t = order[i];
						order[i] = order[j];
						order[j] = t;
					}
					int shown = Math.round(p * 64);
					for (int i = 0; i < shown; i++) {
						int col = order[i] % 8, row = order[i] / 8;
						path.addRect(w * col / 8f, h * row / 8f, w * (col + 1) / 8f, h * (row + 1) / 8f, Path.Direction.CW);
					}
					break;
				}
				case SKEW_LEFT_MEARGE:
				case SKEW_RIGHT_MEARGE: {
					// two slanted halves come in from the sides and meet on the slanted middle line
					float s = (this == SKEW_LEFT_MEARGE ? -0.2f : 0.2f) * w;
					float off = q * (w / 2f + Math.abs(s));
					poly(path, 0, 0, w / 2f + s - off, 0, w / 2f - s - off, h, 0, h);
					poly(path, w / 2f + s + off, 0, w, 0, w, h, w / 2f - s + off, h);
					break;
				}
				case SKEW_LEFT_SPLIT:
				case SKEW_RIGHT_SPLIT: {
					// a slanted gap opens on the middle line and widens to both sides
					float s = (this == SKEW_LEFT_SPLIT ? -0.2f : 0.2f) * w;
					float off = p * (w / 2f + Math.abs(s));
					poly(path, w / 2f + s - off, 0, w / 2f + s + off, 0, w / 2f - s + off, h, w / 2f - s - off, h);
					break;
				}
				case OPEN_DOOR:
					// the two halves open from the middle
					path.addRect((w - p * w) / 2, 0, (w + p * w) / 2, h, Path.Direction.CW);
					break;
				case FOUR_TRIANGLE:
					// a triangle on each edge whose tip moves to the centre
					poly(path, 0, 0, w, 0, w / 2f, p * h / 2);
					poly(path, 0, h, w, h, w / 2f, h - p * h / 2);
					poly(path, 0, 0, 0, h, p * w / 2, h / 2f);
					poly(path, w, 0, w, h, w - p * w / 2, h / 2f);
					break;
			}
			canvas.drawPath(path, paint);
		}
	}

	// How far part i of n has come at progress p, when the parts start one after another.
	static float turn(float p, int i, int n) {
		return Math.max(0f, Math.min(1f, p * 2f - (float) i / (n - 1)));
	}

	// Adds the closed polygon through the points x0, y0, x1, y1, ...
	static void poly(Path path, float... xy) {
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		path.close();
	}
}
