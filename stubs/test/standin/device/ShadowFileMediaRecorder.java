/*
 * Stand-in (test scope, Robolectric shadow) for the device's recording that Robolectric's
 * ShadowMediaRecorder leaves out: the file MediaRecorder writes (ShadowMediaRecorder writes none),
 * and the clip's length a MediaPlayer then reads from that file. Everything else (states, setters)
 * is ShadowMediaRecorder's. start() opens the output file as the device does; stop() writes the
 * take into it as a 3GP container: an ftyp box (brand 3gp4) and an mdat box holding the frames
 * the camera saw during the take (ShadowSensorCamera, while it was lent to the recorder),
 * unencoded; it encodes no H.263 or AMR. The take's length (from start to stop) becomes the
 * duration a MediaPlayer reports for a clip (ShadowMediaPlayer's media info). Registered by the
 * tests that record (@Config shadows). It is not the device's recorder.
 */
package standin.device;

import android.hardware.Camera;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@DoNotInstrument
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

	private long startedAt;

	@Implementation
	@Override
	protected void start() {
		if (getState() != STATE_PREPARED) {
			throw new IllegalStateException("start called in state " + getState());
		}
		super.start();
		startedAt = System.currentTimeMillis();
		Camera camera = getCamera();
		if (camera != null) {
			((ShadowSensorCamera) Shadow.extract(camera)).takeLentFrames();
		}
		write(new byte[0]);
	}

	@Implementation
	@Override
	protected void stop() {
		if (getState() != STATE_RECORDING) {
			throw new IllegalStateException("stop called in state " + getState());
		}
		super.stop();
		ByteArrayOutputStream media = new ByteArrayOutputStream();
		Camera camera = getCamera();
		if (camera != null) {
			List<byte[]> frames = ((ShadowSensorCamera) Shadow.extract(camera)).takeLentFrames();
			for (byte[] frame : frames) {
				media.write(frame, 0, frame.length);
			}
		}
		write(media.toByteArray());
		final int length = (int) (System.currentTimeMillis() - startedAt);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 0));
	}

	private void write(byte[] media) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(getOutputPath()))) {
			if (media.length > 0) {
				out.writeInt(24);
				out.write("ftyp3gp4".getBytes(StandardCharsets.US_ASCII));
				out.writeInt(0);
				out.write("isom3gp4".getBytes(StandardCharsets.US_ASCII));
				out.writeInt(8 + media.length);
				out.write("mdat".getBytes(StandardCharsets.US_ASCII));
				out.write(media);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
