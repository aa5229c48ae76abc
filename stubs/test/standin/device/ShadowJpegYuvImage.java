/*
 * Stand-in (test scope, Robolectric shadow) for the device's JPEG encoder behind
 * android.graphics.YuvImage.compressToJpeg, which Robolectric leaves out (it gives no bytes). It
 * does the device's work: it turns the NV21 (or YUY2) frame inside the rectangle into RGB (the
 * JFIF YCbCr formulas) and writes it as a JPEG of the quality asked for, with the JDK's ImageIO.
 * Registered by the tests that take pictures (@Config shadows). It is not the device's encoder.
 */
package standin.device;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {

	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		Rect whole = new Rect(0, 0, real.getWidth(), real.getHeight());
		if (!whole.contains(rectangle)) {
			throw new IllegalArgumentException("rectangle is not inside the image");
		}
		if (quality < 0 || quality > 100) {
			throw new IllegalArgumentException("quality must be 0..100");
		}
		if (stream == null) {
			throw new IllegalArgumentException("stream cannot be null");
		}
		BufferedImage image = toImage(real.getYuvData(), real.getYuvFormat(), real.getWidth(), real.getHeight(),
				real.getStrides(), rectangle);
		try {
			writeJpeg(image, quality, stream);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The part of an NV21 or YUY2 frame inside rect, as RGB pixels. */
	static BufferedImage toImage(byte[] data, int format, int width, int height, int[] strides, Rect rect) {
		BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
		int yStride = strides != null && strides.length > 0 ? strides[0] : (format == ImageFormat.YUY2 ? width * 2 : width);
		int uvStride = strides != null && strides.length > 1 ? strides[1] : width;
		for (int y = rect.top; y < rect.bottom; y++) {
			for (int x = rect.left; x < rect.right; x++) {
				int lum, cb, cr;
				if (format == ImageFormat.YUY2) {
					int pair = y * yStride + (x & ~1) * 2;
					lum = data[y * yStride + x * 2] & 0xff;
					cb = data[pair + 1] & 0xff;
					cr = data[pair + 3] & 0xff;
				} else {
					int uv = width * height + (y >> 1) * uvStride + (x & ~1);
					lum = data[y * yStride + x] & 0xff;
					cr = data[uv] & 0xff;
					cb = data[uv + 1] & 0xff;
				}
				int r = clamp(lum + 1.402 * (cr - 128));
				int g = clamp(lum - 0.344136 * (cb - 128) - 0.714136 * (cr - 128));
				int b = clamp(lum + 1.772 * (cb - 128));
				image.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
			}
		}
		return image;
	}

	static void writeJpeg(BufferedImage image, int quality, OutputStream stream) throws IOException {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
		ImageWriter writer = writers.next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
			writer.setOutput(out);
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality / 100f);
			writer.write(null, new IIOImage(image, null, null), param);
			out.flush();
		} finally {
			writer.dispose();
		}
	}

	/** A colour component rounded into 0..255. */
	static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
