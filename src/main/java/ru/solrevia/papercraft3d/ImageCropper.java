/*
 * Cuts fixed rectangles out of a skin bitmap and enlarges each one by the shared scale factor.
 * Every method reads one front or overlay region at hard-coded coordinates. It then scales that
 * region without filtering, so pixels stay sharp blocks. The regions reach x 56 and y 64, so a
 * smaller bitmap makes createBitmap throw.
 */
package ru.solrevia.papercraft3d;

import android.graphics.Bitmap;

public abstract class ImageCropper {
	/**
	 * Multiplies every output size; with 6, an 8 by 12 region becomes 48 by 72.
	 */
	private static int scale = 6;

	public static Bitmap cropHatFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 40, 8, 8, 8);
		// Example: the 8 by 8 square at 40,8 comes out 48 by 48, and filter false keeps hard pixel
		// edges.
		return Bitmap.createScaledBitmap(part, 8*scale, 8*scale, false);
	}

	public static Bitmap cropBodyOverlay(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 20, 36, 8, 12);
		return Bitmap.createScaledBitmap(part, 8*scale, 12*scale, false);
	}

	public static Bitmap cropRightArmOverlay(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 44, 36, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropLeftArmOverlay(Bitmap skin) {
		// This region spans x 52 to 55 and y 52 to 63; its right edge at x 56 is the widest any
		// crop reaches.
		Bitmap part = Bitmap.createBitmap(skin, 52, 52, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropRightLegOverlay(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 4, 36, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropLeftLegOverlay(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 4, 52, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropHeadFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 8, 8, 8, 8);
		return Bitmap.createScaledBitmap(part, 8*scale, 8*scale, false);
	}

	public static Bitmap cropBodyFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 20, 20, 8, 12);
		return Bitmap.createScaledBitmap(part, 8*scale, 12*scale, false);
	}

	public static Bitmap cropRightArmFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 44, 20, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropLeftArmFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 36, 52, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropRightLegFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 4, 20, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}

	public static Bitmap cropLeftLegFront(Bitmap skin) {
		Bitmap part = Bitmap.createBitmap(skin, 20, 52, 4, 12);
		return Bitmap.createScaledBitmap(part, 4*scale, 12*scale, false);
	}
}
