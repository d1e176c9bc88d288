/*
 * Encodes a half-dark, half-light image with the ImageIO JPEG writer, baseline or progressive,
 * writes bytes to a file, and steps the Robolectric main looper around a short real sleep so
 * background decoders can post their results.
 */
package com.dalnera.common.image.decode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/** Makes JPEG test data with the JDK's encoder and waits for the loader's results. */
public final class TestImages {
  private TestImages() {
  }

  /** A noisy image, left half dark and right half light. */
  public static byte[] jpeg(int width, int height, boolean progressive) throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    // Seeding with width gives each size the same pixels on every call.
    Random random = new Random(width);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int base = x < width / 2 ? 0x10 : 0xe0;
        // Progressive images get noise from -16 to +15 around the base, which stays within 0 to
        // 0xef; baseline images are two flat halves.
        int v = progressive ? base + random.nextInt(32) - 16 : base;
        image.setRGB(x, y, v << 16 | v << 8 | v);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    if (progressive) {
      // MODE_DEFAULT lets the writer choose the progression; the loader and parser tests need it
      // to produce several scans.
      param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
    }
    writer.setOutput(ImageIO.createImageOutputStream(out));
    writer.write(null, new IIOImage(image, null, null), param);
    writer.dispose();
    return out.toByteArray();
  }

  public static File write(File file, byte[] data) throws IOException {
    // Creates missing parent folders, such as the DCIM and Pictures folders that the layout tests
    // write to.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(data);
    }
    return file;
  }

  /** Runs the main looper and lets the decoder threads work for a moment. */
  public static void step() {
    // The first idle runs posted work so jobs can start, the sleep gives decoder threads real
    // time, and the second idle delivers what they posted back to the main thread.
    shadowOf(getMainLooper()).idle();
    try {
      Thread.sleep(5);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    shadowOf(getMainLooper()).idle();
  }
}
