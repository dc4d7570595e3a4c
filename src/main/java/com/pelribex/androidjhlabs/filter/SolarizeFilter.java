package com.pelribex.androidjhlabs.filter;

/** Solarizes a picture: each colour channel v in 0..1 becomes |2v - 1|, alpha kept. */
public class SolarizeFilter {

	public int[] filter(int[] pixels, int width, int height) {
		int[] out = new int[width * height];
		for (int i = 0; i < out.length; i++) {
			int p = pixels[i];
			int r = Math.abs(2 * ((p >> 16) & 0xff) - 255);
			int g = Math.abs(2 * ((p >> 8) & 0xff) - 255);
			int b = Math.abs(2 * (p & 0xff) - 255);
			out[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return out;
	}
}
