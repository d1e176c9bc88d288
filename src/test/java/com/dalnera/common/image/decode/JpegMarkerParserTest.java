/*
 * Feeds a progressive 64 by 64 JPEG to JpegMarkerParser in 100-byte pieces through a pooled buffer
 * and checks that update reports newly completed scans with a rising scanIndex, at least three of
 * them, while data that does not start as a JPEG is refused each time.
 */
package com.dalnera.common.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnera.common.buffer.BufferPool;
import com.dalnera.common.buffer.PooledBuffer;

import org.junit.Test;

public class JpegMarkerParserTest {
  @Test
  public void findsRisingScansInAGrowingProgressiveJpegAndRejectsOtherData() throws Exception {
    byte[] jpeg = TestImages.jpeg(64, 64, true);
    PooledBuffer buffer = new BufferPool(256).acquire();
    JpegMarkerParser parser = new JpegMarkerParser();
    int last = 0;
    int found = 0;
    for (int at = 0; at < jpeg.length; at += 100) {
      int n = Math.min(100, jpeg.length - at);
      System.arraycopy(jpeg, at, buffer.scratch, 0, n);
      buffer.appendScratch(n);
      // A true result must bring a higher scanIndex than the previous one, except the first time;
      // -1 below is the signed byte 0xff.
      if (parser.update(buffer)) {
        assertTrue(parser.scanIndex > last || found == 0);
        last = parser.scanIndex;
        found++;
        // endOffset is the FF of the newest scan or end marker.
        assertEquals(-1, buffer.data[parser.endOffset]);
      }
    }
    assertTrue(found >= 3);

    PooledBuffer other = new BufferPool(256).acquire();
    other.scratch[0] = (byte) 0x89;
    other.scratch[1] = 'P';
    other.appendScratch(100);
    JpegMarkerParser rejecting = new JpegMarkerParser();
    assertFalse(rejecting.update(other));
    // A second call on the same data is refused as well.
    assertFalse(rejecting.update(other));
  }
}
