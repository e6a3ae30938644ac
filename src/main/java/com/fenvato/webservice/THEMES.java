/*
 * An enum catalogue of slideshow transition themes. Each constant stores a display name given to
 * the constructor and overrides three abstract methods: getTheme returns the
 * FinalMaskBitmap.EFFECT values that make up the theme, getThemeDrawable returns an int taken from
 * R.drawable, and getThemeMusic returns an int taken from R.raw. Shine is the only theme that
 * combines several effects; every other constant wraps exactly one. Every getTheme call builds a
 * new list, so changing a returned list does not affect later calls or other callers.
 */
package com.fenvato.webservice;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.fenvato.webservice.FinalMaskBitmap.EFFECT;

import java.util.ArrayList;

/**
 * Constants are declared in the order that values() returns them and that ordinal() numbers them,
 * so reordering or inserting a constant changes both for any code that stores or compares them.
 */
public enum THEMES {
	/**
	 * None still returns a one-element list holding EFFECT.None, so getTheme never hands back an
	 * empty list for this theme.
	 */
	None("None") {
		@Override
		public ArrayList<EFFECT> getTheme() {
			// The list is allocated inside the method instead of being held in a static field,
			// which is why each caller gets its own instance.
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.None);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			// The int is a constant read from R.drawable, not an image object; callers must
			// resolve it themselves.
			return R.drawable.none;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	/**
	 * Shine holds 18 effects: four direction variants (BT, TB, LR, RL) each of Whole3D,
	 * SepartConbine, RollInTurn and Roll2D, plus the BT and LR variants of Jalousie. They are
	 * added in this fixed order.
	 */
	Shine("Shine") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			// Insertion order is preserved by ArrayList, so a caller walking the list by index
			// sees the effects exactly as listed here.
			arr.add(EFFECT.Whole3D_BT);
			arr.add(EFFECT.Whole3D_TB);
			arr.add(EFFECT.Whole3D_LR);
			arr.add(EFFECT.Whole3D_RL);
			arr.add(EFFECT.SepartConbine_BT);
			arr.add(EFFECT.SepartConbine_TB);
			arr.add(EFFECT.SepartConbine_LR);
			arr.add(EFFECT.SepartConbine_RL);
			arr.add(EFFECT.RollInTurn_BT);
			arr.add(EFFECT.RollInTurn_TB);
			arr.add(EFFECT.RollInTurn_LR);
			arr.add(EFFECT.RollInTurn_RL);
			arr.add(EFFECT.Jalousie_BT);
			arr.add(EFFECT.Jalousie_LR);
			arr.add(EFFECT.Roll2D_BT);
			arr.add(EFFECT.Roll2D_TB);
			arr.add(EFFECT.Roll2D_LR);
			arr.add(EFFECT.Roll2D_RL);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.shine;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	/**
	 * This constant and every constant after it returns a list with a single EFFECT. Its display
	 * name "Cross in" differs from the identifier CROSS_IN.
	 */
	CROSS_IN("Cross in") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.CROSS_IN);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.cross_in;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	CROSS_OUT("Cross out") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.CROSS_OUT);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.cross_out;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	},
	/**
	 * Here the display name is the same text as the constant identifier. Several later constants
	 * follow the same pattern, while others such as CROSS_IN use free text.
	 */
	WIND_MILL("WIND_MILL") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.WIND_MILL);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.wind_mill;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	},
	PIN_WHEEL("PIN_WHEEL") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.PIN_WHEEL);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.pin_wheel;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._5;
		}

	},
	HORIZONTAL_COLUMN_DOWNMASK("Horizontal column downmask") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.hori_col_dwnmsk;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	FOURCORNERCIRCLE("Four Corner Circle") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.FOURCORNERCIRCLE);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.four_cornercircle;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._5;
		}

	},
	RECT_RANDOM("RECT_RANDOM") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.RECT_RANDOM);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.rect_random;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	SKEW_LEFT_MEARGE("SKEW_LEFT_MEARGE") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SKEW_LEFT_MEARGE);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.skew_right_split;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._5;
		}

	},
	SKEW_RIGHT_MEARGE("Skew Right Mearge") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SKEW_RIGHT_SPLIT);
			return arr;
		}

		public ArrayList<EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> arr) {

			return new ArrayList<FinalMaskBitmap.EFFECT>();
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.skew_left_split;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	},
	SKEW_LEFT_SPLIT("SKEW_LEFT_SPLIT") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SKEW_LEFT_SPLIT);
			return arr;
		}

		public ArrayList<EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> arr) {

			return new ArrayList<FinalMaskBitmap.EFFECT>();
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.skew_right_merge;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	SKEW_RIGHT_SPLIT("SKEW_RIGHT_SPLIT") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SKEW_RIGHT_MEARGE);
			return arr;
		}

		public ArrayList<EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> arr) {

			return new ArrayList<FinalMaskBitmap.EFFECT>();
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.skew_left_merge;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._5;
		}

	},
			Whole3D_LR("Whole3D_LR") {

				@Override
				public ArrayList<EFFECT> getTheme() {
					ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
					arr.add(EFFECT.Whole3D_LR);
					return arr;
				}

				@Override
				public int getThemeDrawable() {
					return R.drawable.whole3d_lr;
				}

				@Override
				public int getThemeMusic() {
					return R.raw._1;
				}

			},
	/**
	 * getName returns the string passed here, "Whole3D_Rl", while name() returns the identifier
	 * Whole3D_RL; the two are not interchangeable.
	 */
	Whole3D_RL("Whole3D_Rl") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.Whole3D_RL);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.whole3d_rl;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	},
	SepartConbine_LR("SepartConbine_LR") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SepartConbine_LR);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.separtconbine_lr;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	Jalousie_BT("Jalousie_BT") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.Jalousie_BT);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.jalousie_bt;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	Jalousie_LR("Jalousie_LR") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.Jalousie_LR);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.jalousie_lr;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	},
	OPEN_DOOR("Open Door") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.OPEN_DOOR);
			return arr;
		}

		public ArrayList<EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> arr) {

			return new ArrayList<FinalMaskBitmap.EFFECT>();
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.open_door;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	FOUR_TRIANGLE("Four Triangle") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.FOUR_TRIANGLE);
			return arr;
		}

		public ArrayList<EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> arr) {

			return new ArrayList<FinalMaskBitmap.EFFECT>();
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.four_triangle;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	SepartConbine_RL("SepartConbine_Rl") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.SepartConbine_RL);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.separtconbine_rl;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	RollInTurn_LR("RollInTurn_LR") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.RollInTurn_TB);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.rollinturn_lr;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._1;
		}

	},
	/**
	 * Roll2D_BT and Roll2D_TB also appear inside Shine's list. Picking them here yields only that
	 * one effect.
	 */
	Roll2D_BT("Roll2D_BT") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.Roll2D_BT);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.roll2d_bt;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._2;
		}

	},
	Roll2D_TB("Roll2D_TB") {

		@Override
		public ArrayList<EFFECT> getTheme() {
			ArrayList<EFFECT> arr = new ArrayList<EFFECT>();
			arr.add(EFFECT.Roll2D_TB);
			return arr;
		}

		@Override
		public int getThemeDrawable() {
			return R.drawable.roll2d_tb;
		}

		@Override
		public int getThemeMusic() {
			return R.raw._3;
		}

	};

	/**
	 * Package-private and non-final, so code in the same package can reassign it after
	 * construction. It starts as "" and the constructor always overwrites it.
	 */
	String themeName = "";

	/**
	 * Enum constructors are implicitly private and run once per constant while the class
	 * initializes, in declaration order.
	 */
	THEMES(String themeName) {

		this.themeName = themeName;
	}

	/**
	 * Returns the display string, not the enum identifier. For example, CROSS_IN.getName() gives
	 * "Cross in", but THEMES.valueOf("Cross in") throws IllegalArgumentException because valueOf
	 * matches only the identifier "CROSS_IN".
	 */
	public String getName() {
		return themeName;
	}

	/**
	 * Abstract, so every constant must supply a body; adding a constant without an override of all
	 * three methods does not compile.
	 */
	public abstract ArrayList<EFFECT> getTheme();

	/**
	 * Each constant picks its own value, and the value is fixed per constant.
	 */
	public abstract int getThemeDrawable();

	/**
	 * Across the constants shown, the values come from R.raw._1, _2, _3 and _5, and many themes
	 * share the same one, so this is not unique per theme.
	 */
	public abstract int getThemeMusic();

}
