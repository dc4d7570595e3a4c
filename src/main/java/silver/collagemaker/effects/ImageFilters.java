/*
 * The photo effects of the collage editor's effect strip. Each method reads the pixels of its
 * input and returns a new ARGB_8888 bitmap of the same size, leaving the input as it was; every
 * pixel keeps its alpha.
 */
package silver.collagemaker.effects;

import android.graphics.Bitmap;

import java.util.Random;

public class ImageFilters {

	private final Random random = new Random();

	private static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
	}

	private static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap bitmap(Bitmap src, int[] p) {
		int w = src.getWidth(), h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	/** The pixel c's alpha with the channels r, g and b. */
	private static int rgb(int c, int r, int g, int b) {
		return c & 0xFF000000 | r << 16 | g << 8 | b;
	}

	private static int luminance(int c) {
		return clamp(0.299 * (c >> 16 & 0xFF) + 0.587 * (c >> 8 & 0xFF) + 0.114 * (c & 0xFF));
	}

	/** Maps each channel through its table of 256 values. */
	private static Bitmap table(Bitmap src, int[] r, int[] g, int[] b) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			p[i] = rgb(c, r[c >> 16 & 0xFF], g[c >> 8 & 0xFF], b[c & 0xFF]);
		}
		return bitmap(src, p);
	}

	/** Each pixel becomes table[its luminance], keeping its alpha. */
	private static Bitmap byLuminance(Bitmap src, int[] table) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = p[i] & 0xFF000000 | table[luminance(p[i])] & 0xFFFFFF;
		}
		return bitmap(src, p);
	}

	/** 3x3 convolution by the kernel k over div; edge pixels repeat past the border. */
	private static Bitmap convolve(Bitmap src, int[] k, int div) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					int c = p[Math.min(h - 1, Math.max(0, y + j / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + j % 3 - 1))];
					r += k[j] * (c >> 16 & 0xFF);
					g += k[j] * (c >> 8 & 0xFF);
					b += k[j] * (c & 0xFF);
				}
				out[y * w + x] = rgb(p[y * w + x], clamp(r / (double) div), clamp(g / (double) div), clamp(b / (double) div));
			}
		}
		return bitmap(src, out);
	}

	/** Grey by luminance, 0.299 R + 0.587 G + 0.114 B. */
	public Bitmap applyGreyscaleEffect(Bitmap src) {
		int[] grey = new int[256];
		for (int v = 0; v < 256; v++) {
			grey[v] = v << 16 | v << 8 | v;
		}
		return byLuminance(src, grey);
	}

	/** Grey by the average of the three channels. */
	public Bitmap applyGrayScale(Bitmap src) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], v = ((c >> 16 & 0xFF) + (c >> 8 & 0xFF) + (c & 0xFF)) / 3;
			p[i] = rgb(c, v, v, v);
		}
		return bitmap(src, p);
	}

	/** Grey by luminance plus depth times each channel's factor. */
	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		int[] sepia = new int[256];
		for (int v = 0; v < 256; v++) {
			sepia[v] = clamp(v + depth * red) << 16 | clamp(v + depth * green) << 8 | clamp(v + depth * blue);
		}
		return byLuminance(src, sepia);
	}

	/** Stretches each channel away from the middle grey; value is a percentage. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		double contrast = Math.pow((100 + value) / 100, 2);
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			t[v] = clamp(((v / 255.0 - 0.5) * contrast + 0.5) * 255);
		}
		return table(src, t, t, t);
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			t[v] = clamp(v + value);
		}
		return table(src, t, t, t);
	}

	/** Gamma per channel: a gamma above 1 lightens the middle tones. */
	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		double[] gamma = {red, green, blue};
		int[][] t = new int[3][256];
		for (int i = 0; i < 3; i++) {
			for (int v = 0; v < 256; v++) {
				t[i][v] = clamp(255 * Math.pow(v / 255.0, 1 / gamma[i]));
			}
		}
		return table(src, t[0], t[1], t[2]);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16);
	}

	/** Rounds each channel to a multiple of step. */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int step) {
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			t[v] = clamp(Math.round(v / (double) step) * step);
		}
		return table(src, t, t, t);
	}

	/** Each pixel AND the colour. */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			p[i] &= shadingColor;
		}
		return bitmap(src, p);
	}

	/** Turns the hue by degree degrees, keeping luminance (the hue rotation matrix). */
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		double a = Math.toRadians(degree), cos = Math.cos(a), sin = Math.sin(a);
		double[] m = {
				.213 + cos * .787 - sin * .213, .715 - cos * .715 - sin * .715, .072 - cos * .072 + sin * .928,
				.213 - cos * .213 + sin * .143, .715 + cos * .285 + sin * .140, .072 - cos * .072 - sin * .283,
				.213 - cos * .213 - sin * .787, .715 - cos * .715 + sin * .715, .072 + cos * .928 + sin * .072};
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int c = p[i], r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
			p[i] = rgb(c, clamp(m[0] * r + m[1] * g + m[2] * b), clamp(m[3] * r + m[4] * g + m[5] * b),
					clamp(m[6] * r + m[7] * g + m[8] * b));
		}
		return bitmap(src, p);
	}

	/** Sharpens: each pixel minus its neighbours' mean, 3x3. */
	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolve(src, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1);
	}

	/** Darkens toward the corners, down to 30 % of the pixel at a corner. */
	public Bitmap applyvignette(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		double cx = w / 2.0, cy = h / 2.0, far = cx * cx + cy * cy;
		int[] p = pixels(src);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = p[y * w + x];
				double f = 1 - 0.7 * ((x + .5 - cx) * (x + .5 - cx) + (y + .5 - cy) * (y + .5 - cy)) / far;
				p[y * w + x] = rgb(c, clamp((c >> 16 & 0xFF) * f), clamp((c >> 8 & 0xFF) * f), clamp((c & 0xFF) * f));
			}
		}
		return bitmap(src, p);
	}

	/** Four levels per channel: 0, 85, 170 and 255. */
	public Bitmap applyQuantizeFilter(Bitmap src) {
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			t[v] = Math.round(v * 3 / 255f) * 85;
		}
		return table(src, t, t, t);
	}

	/** Maps brightness onto a gradient of bright colours: blue, magenta, red, yellow. */
	public Bitmap setPopArtGradientFromBitmap(Bitmap src) {
		int[] stops = {0x0000FF, 0xFF00FF, 0xFF0000, 0xFFFF00};
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			double pos = v * 3 / 255.0, f = pos - Math.min(2, (int) pos);
			int a = stops[Math.min(2, (int) pos)], b = stops[Math.min(2, (int) pos) + 1];
			t[v] = clamp((a >> 16 & 0xFF) + f * ((b >> 16 & 0xFF) - (a >> 16 & 0xFF))) << 16
					| clamp((a >> 8 & 0xFF) + f * ((b >> 8 & 0xFF) - (a >> 8 & 0xFF))) << 8
					| clamp((a & 0xFF) + f * ((b & 0xFF) - (a & 0xFF)));
		}
		return byLuminance(src, t);
	}

	/** Moves each pixel along a wavy pattern, like the veins of marble. */
	public Bitmap applyMarbelFilter(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		double amplitude = Math.max(2, w / 30.0), period = Math.max(8, w / 6.0);
		int[] p = pixels(src), out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sx = (int) Math.round(x + amplitude * Math.sin(2 * Math.PI * y / period));
				int sy = (int) Math.round(y + amplitude * Math.sin(2 * Math.PI * x / period));
				out[y * w + x] = p[Math.min(h - 1, Math.max(0, sy)) * w + Math.min(w - 1, Math.max(0, sx))];
			}
		}
		return bitmap(src, out);
	}

	/** Black and white: white where the luminance is 128 or more. */
	public Bitmap applyBlackFilter(Bitmap src) {
		int[] t = new int[256];
		for (int v = 128; v < 256; v++) {
			t[v] = 0xFFFFFF;
		}
		return byLuminance(src, t);
	}

	/** Random noise: about one pixel in twenty becomes a dot of a random colour. */
	public Bitmap applyFleaEffect(Bitmap src) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			if (random.nextInt(20) == 0) {
				p[i] = p[i] & 0xFF000000 | random.nextInt(0x1000000);
			}
		}
		return bitmap(src, p);
	}
}
