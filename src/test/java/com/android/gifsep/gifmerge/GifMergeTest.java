/*
 * Tests that build GIFs from solid-colour PNG frames with ImageMerger, decode them back with
 * GifDecoder, and compare frame count, size, colours and delays. One test runs GifMerger to draw a
 * text bitmap onto every frame and waits for its asynchronous callback. Another checks that
 * mergeFrames reports failure when a frame file is absent, and a third checks that ImageScaler
 * draws red text onto a PNG. Files go into a per-test TemporaryFolder. Colours are compared with a
 * tolerance because GIF encoding maps pixels onto a limited palette.
 */
package com.android.gifsep.gifmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.gifmerge.gifview.GifDecodeListener;
import com.android.gifsep.gifmerge.image.ImageScaler;
import com.android.gifsep.gifmerge.merge.gif.encoder.ImageMerger;
import com.android.gifsep.gifmerge.split.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes eraseColor, compress, decodeFile and getPixel work on real pixel
 * data, which every colour assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifMergeTest {
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the fixed names
	 * fN.png and card.gif written by gif() cannot clash across tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A GIF of one solid 40x50 frame per colour, each shown for its delay. */
	String gif(int[] colors, int[] delays) throws Exception {
		// One PNG path per colour, in order; the loop index also names the file, so colour i is
		// written to fi.png and becomes frame i.
		String[] frames = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			Bitmap b = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
			b.eraseColor(colors[i]);
			frames[i] = new File(dir.getRoot(), "f" + i + ".png").getPath();
			FileOutputStream out = new FileOutputStream(frames[i]);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		String path = new File(dir.getRoot(), "card.gif").getPath();
		// The boolean result is asserted here, so an encoding failure fails the calling test at
		// once instead of surfacing later as a decode error.
		assertTrue(ImageMerger.merge(frames, path, delays));
		return path;
	}

	static GifDecoder decode(String path) throws Exception {
		// The cast gives the null argument a parameter type, selecting the GifDecodeListener
		// constructor.
		GifDecoder decoder = new GifDecoder((GifDecodeListener) null);
		decoder.setInputStream(new FileInputStream(path));
		// run() is called directly, so decoding finishes on the test thread before isDecoded is
		// checked.
		decoder.run();
		assertTrue(decoder.isDecoded());
		return decoder;
	}

	/**
	 * Alpha is ignored, and each of red, green and blue must differ by less than 40. For example,
	 * expected 0xFF00FF00 against actual 0xFF05F803 differs by 5, 7 and 3 and passes. On failure,
	 * the message is the actual pixel in hex.
	 */
	static void assertNear(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	@Test
	public void anEncodedGifDecodesToItsFramesColoursAndDelays() throws Exception {
		GifDecoder decoder = decode(gif(new int[] {Color.RED, Color.GREEN, Color.BLUE}, new int[] {100, 200, 300}));

		assertEquals(3, decoder.getFrameCount());
		assertEquals(40, decoder.getFrame(0).getWidth());
		// The point (20, 25) is the centre of the 40x50 frame.
		assertNear(Color.GREEN, decoder.getFrame(1).getPixel(20, 25));
		assertNear(Color.BLUE, decoder.getFrame(2).getPixel(5, 5));
		// The delay must come back exactly as it was encoded, not merely close to it.
		assertEquals(300, decoder.getFrameDelays()[2]);
	}

	@Test
	public void composingTextIntoAGifKeepsEveryFrameAndDrawsTheTextOnEach() throws Exception {
		String source = gif(new int[] {Color.RED, Color.BLUE}, new int[] {100, 100});
		Bitmap text = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		text.eraseColor(Color.WHITE);
		final String[] result = new String[1];
		final boolean[] ok = new boolean[1];
		// The callback writes into one-element arrays because an anonymous class can only capture
		// effectively final locals.
		GifMerger merger = new GifMerger(RuntimeEnvironment.getApplication());
		merger.setListener(new GifMergeCallback() {
			public void onMergeStart() {
			}

			public void onMergeComplete(Boolean success, String path) {
				ok[0] = success;
				result[0] = path;
			}
		});
		// the text bitmap goes in at 20x10 (the GIF is 300x376 to the editor) at the frame's corner
		merger.startMerge(source, text, 0, 0, false, 376, 300, 10, 20);
		// result[0] is set only in onMergeComplete, so the wait ends on success and on failure
		// alike; ok[0] then tells which.
		CardStandIn.await(() -> result[0] != null);

		assertTrue(ok[0]);
		assertEquals(source.replace(".gif", "_new.gif"), result[0]);
		GifDecoder merged = decode(result[0]);
		assertEquals(2, merged.getFrameCount());
		// (1,1) lies inside the 20x10 white area at the corner, and (38,48) lies outside it.
		// Checking frame 1 rather than frame 0 shows the text reaches a later frame too.
		assertNear(Color.WHITE, merged.getFrame(1).getPixel(1, 1));
		assertNear(Color.BLUE, merged.getFrame(1).getPixel(38, 48));
	}

	@Test
	public void aFrameMergeWhosePictureIsNotThereYetReportsFailure() throws Exception {
		Bitmap text = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		text.eraseColor(Color.WHITE);
		String layer = new File(dir.getRoot(), "text0.png").getPath();
		FileOutputStream out = new FileOutputStream(layer);
		text.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// the frame picture itself has not been downloaded
		List<String> frames = Arrays.asList(new File(dir.getRoot(), "frame0.png").getPath());
		// A Boolean object stays null until the callback runs, so the wait can tell "not yet"
		// apart from a reported false.
		final Boolean[] ok = new Boolean[1];
		// Each of the six float lists holds a single value, matching the one frame and the one
		// layer.
		new GifMerger(RuntimeEnvironment.getApplication()).mergeFrames(frames, Arrays.asList(layer),
				floats(0), floats(0), floats(20), floats(10), floats(225), floats(282), 1000,
				new File(dir.getRoot(), "go.gif").getPath(), new GifMergeCallback() {
					public void onMergeStart() {
					}

					public void onMergeComplete(Boolean success, String path) {
						ok[0] = success;
					}
				});
		CardStandIn.await(() -> ok[0] != null);
		assertFalse(ok[0]);
	}

	@Test
	public void aPlainTextIsWrittenOnThePictureOneCharacterAfterTheOther() throws Exception {
		String png = new File(dir.getRoot(), "frame.png").getPath();
		Bitmap white = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		FileOutputStream out = new FileOutputStream(png);
		white.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// drawTextOnPng returns a path, and the image at that path is decoded for inspection.
		Bitmap drawn = BitmapFactory.decodeFile(ImageScaler.drawTextOnPng(png, "HHHH"));

		// the text is red; the second of the four letters stands right of the first one
		int red = 0;
		// White has green 255 and the red text has green near 0, so only text pixels are counted.
		// Starting at x = 20 skips the leftmost columns, so more than 20 hits means the text
		// extends to the right of them.
		for (int x = 20; x < 120; x++) {
			for (int y = 0; y < 40; y++) {
				if (Color.green(drawn.getPixel(x, y)) < 100) {
					red++;
				}
			}
		}
		assertTrue(String.valueOf(red), red > 20);
	}

	/**
	 * Arrays.asList alone returns a fixed-size list, so it is copied into a resizable ArrayList.
	 */
	static List<Float> floats(float value) {
		return new ArrayList<Float>(Arrays.asList(value));
	}
}
