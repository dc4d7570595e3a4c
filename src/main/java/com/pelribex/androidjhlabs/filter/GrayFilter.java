package com.pelribex.androidjhlabs.filter;

/** Greys out a picture: each colour channel is averaged with white, alpha kept. */
public class GrayFilter {

	public int[] filter(int[] pixels, int width, int height) {
		int[] out = new int[width * height];
		for (int i = 0; i < out.length; i++) {
			int p = pixels[i];
			int r = (((p >> 16) & 0xff) + 255) / 2;
			int g = (((p >> 8) & 0xff) + 255) / 2;
			int b = ((p & 0xff) + 255) / 2;
			out[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return out;
	}
}
