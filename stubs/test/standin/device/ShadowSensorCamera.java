/*
 * Stand-in (test scope, Robolectric shadow) for the camera's own work that Robolectric's
 * ShadowCamera leaves out: the JPEG that takePicture hands to its jpeg callback (ShadowCamera gives
 * an empty array) and the frames a MediaRecorder takes from the camera while it holds it. Everything
 * else is ShadowCamera's. A test puts a scene in front of the phone with see(argb, w, h): each open
 * camera turns it into an NV21 frame of its preview size and hands that to its preview callback,
 * if one is set (ShadowCamera.invokePreviewCallback). takePicture encodes the scene as a JPEG of
 * the parameters' picture size (quality 90), stops the preview as the device does, and passes no
 * raw data. focus(success) answers a pending autoFocus. Frames handed in while the camera is unlocked (lent to
 * a MediaRecorder) are kept for the recorder (ShadowFileMediaRecorder). Registered by the tests
 * that take pictures or record (@Config shadows). It is not the device's camera.
 */
package standin.device;

import android.hardware.Camera;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@DoNotInstrument
@Implements(Camera.class)
public class ShadowSensorCamera extends ShadowCamera {

	@RealObject
	private Camera camera;

	private static final List<Camera> opened = new ArrayList<Camera>();
	private static BufferedImage scene;

	private final List<byte[]> lent = new ArrayList<byte[]>();

	@Resetter
	public static void reset() {
		synchronized (opened) {
			opened.clear();
			scene = null;
		}
	}

	@Implementation
	protected static Camera open() {
		return opened(ShadowCamera.open());
	}

	@Implementation
	protected static Camera open(int cameraId) {
		return opened(ShadowCamera.open(cameraId));
	}

	private static Camera opened(Camera camera) {
		synchronized (opened) {
			opened.add(camera);
		}
		return camera;
	}

	/**
	 * The phone faces a scene of width x height ARGB pixels: every open camera makes a preview frame
	 * of it (NV21, its preview size) and hands it on.
	 */
	public static void see(int[] argb, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, argb, 0, width);
		List<Camera> cameras;
		synchronized (opened) {
			scene = image;
			for (Iterator<Camera> it = opened.iterator(); it.hasNext();) {
				if (((ShadowCamera) Shadow.extract(it.next())).isReleased()) {
					it.remove();
				}
			}
			cameras = new ArrayList<Camera>(opened);
		}
		for (Camera camera : cameras) {
			ShadowSensorCamera shadow = Shadow.extract(camera);
			Camera.Size size = camera.getParameters().getPreviewSize();
			shadow.invokePreviewCallback(nv21(scaled(image, size.width, size.height)));
		}
	}

	/** The lens settles: every open camera that was asked to autofocus answers its callback with success. */
	public static void focus(boolean success) {
		List<Camera> cameras;
		synchronized (opened) {
			cameras = new ArrayList<Camera>(opened);
		}
		for (Camera camera : cameras) {
			ShadowSensorCamera shadow = Shadow.extract(camera);
			if (!shadow.isReleased() && shadow.hasRequestedAutoFocus()) {
				shadow.invokeAutoFocusCallback(success, camera);
			}
		}
	}

	/** Hands data to the preview callback, if any; while the camera is lent to a recorder, the recorder gets it too. */
	@Override
	public void invokePreviewCallback(byte[] data) {
		synchronized (lent) {
			if (!isLocked()) {
				lent.add(data);
			}
		}
		super.invokePreviewCallback(data);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		camera.stopPreview();
		if (raw != null) {
			raw.onPictureTaken(null, camera);
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(picture(), camera);
		}
	}

	/** The frames seen since the camera was unlocked (lent to a recorder), taken out. */
	List<byte[]> takeLentFrames() {
		synchronized (lent) {
			List<byte[]> frames = new ArrayList<byte[]>(lent);
			lent.clear();
			return frames;
		}
	}

	private byte[] picture() {
		Camera.Size size = camera.getParameters().getPictureSize();
		BufferedImage seen;
		synchronized (opened) {
			seen = scene;
		}
		BufferedImage picture = seen != null ? scaled(seen, size.width, size.height)
				: new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ShadowJpegYuvImage.writeJpeg(picture, 90, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private static BufferedImage scaled(BufferedImage image, int width, int height) {
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/** The image as an NV21 frame (JFIF formulas; one V,U pair per 2x2 pixels, from the top-left pixel). */
	static byte[] nv21(BufferedImage image) {
		int width = image.getWidth(), height = image.getHeight();
		byte[] frame = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				frame[y * width + x] = (byte) ShadowJpegYuvImage.clamp(0.299 * r + 0.587 * g + 0.114 * b);
				if ((x & 1) == 0 && (y & 1) == 0) {
					int uv = width * height + (y >> 1) * width + x;
					frame[uv] = (byte) ShadowJpegYuvImage.clamp(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
					frame[uv + 1] = (byte) ShadowJpegYuvImage.clamp(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
				}
			}
		}
		return frame;
	}
}
