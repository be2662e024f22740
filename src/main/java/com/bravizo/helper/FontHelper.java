/*
 * Maps each FontType to a font file in the app's assets and sets it on text views, either one view
 * or a whole view tree. applyFont walks ViewGroups depth first and builds a new Typeface from the
 * asset for each text view it reaches. Errors are logged rather than thrown.
 */
package com.bravizo.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinix.framework.app.AQApplication;

public class FontHelper {
	public static enum FontType {

		// @formatter:off
		FONT1("fonts/MYRIADPROREGULAR.ttf"),
		FONT2("fonts/MyriadPro-Bold.otf"),
		FONT3("fonts/MyriadPro-It.otf"),
		FONT4("fonts/MyriadPro-BoldCond.otf"),
		/**
		 * FONT5 names the same asset file as FONT1.
		 */
		FONT5("fonts/MYRIADPROREGULAR.ttf"),
		FONTKANKIN("fonts/fontsKankin.otf");
		// @formatter:on

		private String type;

		private FontType(String type) {
			this.type = type;
		}

		/**
		 * Returns the asset path for the constant, or null for a null argument. The loop matches
		 * by identity.
		 */
		public static String fromType(FontType type) {
			if (type != null) {
				for (FontType t : FontType.values()) {
					if (type == t) {
						return t.type;
					}
				}
			}
			return null;
		}

	}

	/**
	 * Loads the font from AQApplication's assets rather than from a passed context.
	 */
	public static void setFontFace(TextView textView, FontType font) {

		Typeface face = Typeface.createFromAsset(AQApplication.instance().getAssets(), FontType.fromType(font));
		textView.setTypeface(face);
	}

	public static void applyFont(final Context context, final View root,
			final FontType font) {
		try {
			if (root instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) root;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					applyFont(context, viewGroup.getChildAt(i), font);
				}
			} else if (root instanceof TextView) {
				((TextView) root).setTypeface(Typeface.createFromAsset(context
						.getAssets(), FontType.fromType(font)));
			} else if (root instanceof EditText) {
				((EditText) root).setTypeface(Typeface.createFromAsset(context
						.getAssets(), FontType.fromType(font)));
			} else if (root instanceof Button) {
				((Button) root).setTypeface(Typeface.createFromAsset(context
						.getAssets(), FontType.fromType(font)));
			}

		} catch (Exception e) {
			// An exception in one child is caught inside that child's own call, so the parent's
			// loop goes on to the remaining siblings.
			Log.e("Font Error",
					String.format(
							"Error occured when trying to apply %s font for %s view",
							FontType.fromType(font), root));
			e.printStackTrace();
		}
	}

	public static void applyFont(FontType font, View... roots) {

		for (View root : roots) {
			applyFont(AQApplication.instance(), root, font);
		}
	}
}
