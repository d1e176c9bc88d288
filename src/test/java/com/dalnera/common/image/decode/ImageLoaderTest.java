/*
 * Drives the loader end to end under Robolectric: each test builds requests whose three listeners
 * are one Recorder, submits them, and steps the main looper and the decoder threads until the
 * Recorder holds the expected number of results. Tests cover local files and the memory cache, a
 * slow provider with progressive scans and the disk cache, blurred mini previews, and one shared
 * job per key with priority dispatch. setUp takes the loader from ImageLoader.getInstance and
 * never resets its caches or job maps.
 */
package com.dalnera.common.image.decode;

import static com.dalnera.common.image.decode.TestImages.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.dalnera.common.image.source.ResourceProvider;
import com.dalnera.common.image.source.StreamEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
  private ImageLoader loader;
  private File dir;

  @Before
  public void setUp() {
    loader = ImageLoader.getInstance();
    dir = RuntimeEnvironment.getApplication().getFilesDir();
  }

  @After
  public void tearDown() {
    // ResourceProvider.instance is static, so a provider left here would serve network keys in
    // later tests.
    ResourceProvider.instance = null;
  }

  private ImageRequest submit(String key, Recorder recorder, boolean highPriority) {
    ImageRequestBuilder builder = new ImageRequestBuilder(loader.keyFactory.create(key));
    builder.decodeListenerRef = new WeakReference<DecodeListener>(recorder);
    builder.progressListenerRef = new WeakReference<ProgressListener>(recorder);
    builder.finishListenerRef = new WeakReference<FinishListener>(recorder);
    builder.highPriority = highPriority;
    builder.sizeBounds = new SizeBounds();
    builder.miniPreview = key.startsWith("file:///mini") ? key.substring(key.indexOf('#') + 1) : null;
    ImageRequest request = new ImageRequest(builder);
    request.submit();
    return request;
  }

  /**
   * Steps at most 2000 times, each with about 5 ms of real sleep, then requires exactly count
   * results, so a missing delivery and an extra one both fail.
   */
  private static void await(Recorder recorder, int count) {
    for (int i = 0; i < 2000 && recorder.decoded.size() < count; i++) {
      step();
    }
    assertEquals(count, recorder.decoded.size());
  }

  @Test
  public void fileThumbnailDecodesThenHitsMemoryAndMissingFileGivesNull() throws IOException {
    File file = TestImages.write(new File(dir, "a.jpg"), TestImages.jpeg(40, 30, false));
    Recorder recorder = new Recorder();
    submit("file://" + file.getPath(), recorder, false);
    await(recorder, 1);
    assertEquals(40, recorder.decoded.get(0).getWidth());
    assertEquals(30, recorder.decoded.get(0).getHeight());

    // A memory hit is delivered during submit, before any job runs.
    submit("file://" + file.getPath(), recorder, false);
    // The count is already 2 without stepping, the Bitmap is the same object, and jobsByKey is
    // empty, so no decode job was started.
    assertEquals(2, recorder.decoded.size());
    assertSame(recorder.decoded.get(0), recorder.decoded.get(1));
    assertTrue(loader.jobsByKey.isEmpty());

    Recorder missing = new Recorder();
    // A file that does not exist still yields one delivery, with a null bitmap.
    submit("file://" + new File(dir, "none.jpg").getPath(), missing, false);
    await(missing, 1);
    assertNull(missing.decoded.get(0));
  }

  /** A caller's provider: a slow network that hands out the bytes in small pieces. */
  static final class SlowProvider extends ResourceProvider implements StreamEntry {
    final byte[] data;
    /**
     * Every URI passed to open, so the test can check that the provider was asked once.
     */
    final List<String> opened = new ArrayList<>();

    SlowProvider(byte[] data) {
      this.data = data;
    }

    @Override
    public StreamEntry open(String uri) {
      opened.add(uri);
      // The provider is its own StreamEntry, so each open returns this same object.
      return this;
    }

    @Override
    public InputStream openStream() {
      return new ByteArrayInputStream(data) {
        @Override
        public synchronized int read(byte[] b, int off, int len) {
          try {
            Thread.sleep(2);
          } catch (InterruptedException e) {
            throw new AssertionError(e);
          }
          return super.read(b, off, Math.min(len, 512));
        }
      };
    }

    @Override
    public long getLength() {
      return data.length;
    }

    @Override
    public void close() {
    }
  }

  @Test
  public void downloadShowsProgressiveScansWritesDiskAndIsLaterServedFromDisk() throws IOException {
    SlowProvider provider = new SlowProvider(TestImages.jpeg(256, 256, true));
    ResourceProvider.instance = provider;
    Recorder recorder = new Recorder();
    submit("https://example.test/p.jpg", recorder, false);
    await(recorder, 1);
    assertEquals(Arrays.asList("https://example.test/p.jpg"), provider.opened);
    assertEquals(256, recorder.decoded.get(0).getWidth());
    // At least two progress calls, with strictly rising scan counts, arrive before the final
    // decode.
    assertTrue(recorder.scans.toString(), recorder.scans.size() >= 2);
    for (int i = 1; i < recorder.scans.size(); i++) {
      assertTrue(recorder.scans.get(i) > recorder.scans.get(i - 1));
    }
    // The disk cache file is named by the URI's String.hashCode in hex under cacheDir/images and
    // holds every downloaded byte.
    File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"),
        Integer.toHexString("https://example.test/p.jpg".hashCode()));
    assertEquals(provider.data.length, cached.length());

    // Not in memory any more and no provider: only the disk cache can serve it.
    ResourceProvider.instance = null;
    // With the memory cache evicted and no provider set, the disk file is the only source left.
    loader.memoryCache.lruCache.evictAll();
    Recorder again = new Recorder();
    submit("https://example.test/p.jpg", again, false);
    await(again, 1);
    assertEquals(256, again.decoded.get(0).getHeight());
  }

  /**
   * Builds a mini preview from a baseline JPEG: three header bytes, the second and third being
   * width and height, followed by the data after the start-of-scan header, encoded as base64
   * without line breaks.
   */
  private static String miniPreview(int width, int height) throws IOException {
    byte[] jpeg = TestImages.jpeg(width, height, false);
    // Offset 2 skips the start-of-image marker; each pass reads the big-endian segment length at
    // sos + 2 and sos + 3, which counts its own two bytes, and jumps past marker and segment until
    // the marker byte is 0xda.
    int sos = 2;
    while ((jpeg[sos + 1] & 0xff) != 0xda) {
      sos += 2 + ((jpeg[sos + 2] & 0xff) << 8 | (jpeg[sos + 3] & 0xff));
    }
    // 12 is the start-of-scan segment length for three components (6 + 2 * 3), so the copy starts
    // at the first scan data byte and runs to the end, end marker included.
    byte[] scan = Arrays.copyOfRange(jpeg, sos + 2 + 12, jpeg.length);
    byte[] preview = new byte[3 + scan.length];
    // The byte cast keeps only the low eight bits of each size.
    preview[1] = (byte) width;
    preview[2] = (byte) height;
    System.arraycopy(scan, 0, preview, 3, scan.length);
    return Base64.encodeToString(preview, Base64.NO_WRAP);
  }

  @Test
  public void miniPreviewArrivesBlurredAtItsSizeAndTooShortOneFails() throws IOException {
    Recorder recorder = new Recorder();
    submit("file:///mini#" + miniPreview(48, 20), recorder, false);
    await(recorder, 1);
    assertEquals(1, recorder.minis.size());
    Bitmap mini = recorder.minis.get(0);
    assertEquals(48, mini.getWidth());
    assertEquals(20, mini.getHeight());
    // Two pixels left of the sharp dark/light edge: only a blur brings light into it.
    int grey = Color.red(mini.getPixel(22, 10));
    // Width 48 puts the edge at x = 24 and the source is flat 0x10 (16) at x = 22, so a red value
    // between 40 and 200 there needs light spread in from the right.
    assertTrue("grey " + grey, grey > 40 && grey < 200);

    Recorder tooShort = new Recorder();
    // Two bytes cannot hold the three-byte header, so onFinished gets no preview and the single
    // decode result is null.
    submit("file:///mini#" + Base64.encodeToString(new byte[] {0, 1}, Base64.NO_WRAP), tooShort, false);
    await(tooShort, 1);
    assertTrue(tooShort.minis.isEmpty());
    assertNull(tooShort.decoded.get(0));
  }

  @Test
  public void oneLabelSharesOneJobAndHighPriorityRunsFirst() throws IOException {
    File file = TestImages.write(new File(dir, "s.jpg"), TestImages.jpeg(20, 20, false));
    Recorder first = new Recorder();
    Recorder second = new Recorder();
    // Holding loader.lock across both submits keeps any other thread that locks it from finishing
    // the first job in between, so the second request joins that job.
    synchronized (loader.lock) {
      submit("file://" + file.getPath(), first, false);
      submit("file://" + file.getPath(), second, false);
      assertEquals(1, loader.jobsByKey.size());
    }
    await(first, 1);
    await(second, 1);
    assertSame(first.decoded.get(0), second.decoded.get(0));

    // All four first-stage slots busy: later jobs wait in the queue.
    DecodeJob[] busy = new DecodeJob[4];
    // Four placeholder jobs in runningJobs fill the four slots, so the two submits below can only
    // be queued.
    for (int i = 0; i < 4; i++) {
      busy[i] = new DecodeJob(loader, loader.keyFactory.create("busy" + i));
      loader.runningJobs.add(busy[i]);
    }
    Recorder older = new Recorder();
    Recorder urgent = new Recorder();
    submit("file://" + file.getPath() + "?older", older, false);
    submit("file://" + file.getPath() + "?urgent", urgent, true);
    DecodeJob olderJob = loader.jobsByKey.get("file://" + file.getPath() + "?older");
    synchronized (loader.lock) {
      // With one slot free, dispatch takes the high-priority job out of the queue and leaves the
      // older one waiting.
      loader.runningJobs.remove(busy[0]);
      loader.dispatchJobs();
      assertTrue(loader.pendingQueue.contains(olderJob));
      assertFalse(loader.pendingQueue.contains(loader.jobsByKey.get("file://" + file.getPath() + "?urgent")));
      // Freeing the rest lets the older job run; the placeholders are only removed, never run.
      loader.runningJobs.removeAll(Arrays.asList(busy));
      loader.dispatchJobs();
    }
    await(urgent, 1);
    await(older, 1);
    assertNotNull(urgent.decoded.get(0));
  }
}
