/*
 * Scans a PooledBuffer that keeps growing, one byte at a time. The state machine keeps its state
 * and position between update calls, so each call reads only the bytes appended since the last
 * one. update returns true when a call records a new scan boundary, with endOffset then at that
 * boundary. Call reset before moving to a different buffer.
 */
package com.dalnera.common.image.decode;

import com.dalnera.common.buffer.PooledBuffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Incremental parser for JPEG markers that tracks scan boundaries in a growing buffer.
 */
public final class JpegMarkerParser {
    /**
     * States 0 and 1 expect the opening 255 and 216, 2 looks for a 255, and 3 reads a marker code.
     * States 4 and 5 read a two-byte length. State 6 is terminal and is reached only when the
     * opening bytes differ.
     */
    private int state;
    private int previous;
    private int segmentCount;
    private int position;
    int scanIndex;
    int endOffset;

    public JpegMarkerParser() {
        reset();
    }

    public final boolean update(PooledBuffer buffer) {
        if(state == 6) {
            return false;
        } else if(buffer.length <= position) {
            return false;
        } else {
            ByteArrayInputStream in = new ByteArrayInputStream(buffer.data, 0, buffer.length);

            try {
            	// The stream covers the whole buffer, so bytes consumed by earlier calls are
            	// skipped first.
            	skipFully(in, (long)position);
                return scanMarkers(in);
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

	// Skips byteCount bytes, reading single bytes where skip() makes no progress.
	private static long skipFully(InputStream inputStream, long byteCount) throws IOException {
		long remaining = byteCount;
		while (remaining > 0) {
			long skipped = inputStream.skip(remaining);
			if (skipped > 0L) {
				remaining -= skipped;
			} else {
				if (inputStream.read() == -1) {
					return byteCount - remaining;
				}
				remaining--;
			}
		}

		return byteCount;
	}

    private boolean scanMarkers(InputStream in) {
        int initialScanIndex = scanIndex;

        try {
            while(state != 6) {
                int value = in.read();
                if(value == -1) {
                    break;
                }

                ++position;
                switch(state) {
                    case 0:
                        if(value == 255) {
                            state = 1;
                        } else {
                            state = 6;
                        }
                        break;
                    case 1:
                        if(value == 216) {
                            state = 2;
                        } else {
                            state = 6;
                        }
                        break;
                    case 2:
                        if(value == 255) {
                            state = 3;
                        }
                        break;
                    case 3:
                        if(value == 255) {
                            state = 3;
                        } else if(value == 0) {
                            state = 2;
                        } else {
                            if(value == 218 || value == 217) {
                                // position already counts this code byte, so minus 2 lands on its
                                // 255. For example, a first 218 at 600 gives scanIndex 0 and
                                // leaves endOffset 0; a 217 at 5000 then sets endOffset 5000 and
                                // scanIndex 1.
                                int startOffset = position - 2;
                                if(segmentCount > 0) {
                                    this.endOffset = startOffset;
                                }

                                scanIndex = segmentCount++;
                            }

                            // These markers carry no length field; every other marker is followed
                            // by a two-byte big-endian length.
                            boolean isFinalMarker = value == 1 || value >= 208 && value <= 215 || value == 217 || value == 216;
                            if(isFinalMarker) {
                                state = 2;
                            } else {
                                state = 4;
                            }
                        }
                        break;
                    case 4:
                        state = 5;
                        break;
                    case 5:
                        // previous holds the high byte read in state 4. Bytes 0 then 16 give a
                        // length of 16 and a 14-byte body, since the length counts its own two
                        // bytes.
                        int segmentLength = (previous << 8) + value;
                        int markerBodyLength = segmentLength - 2;
                        skipFully(in, (long)markerBodyLength);
                        // Advanced by the full body even when the buffer ended mid-segment, so a
                        // later update resumes past that segment once enough bytes exist.
                        position += markerBodyLength;
                        state = 2;
                }

                previous = value;
            }
        } catch (IOException e) {
        }

        // The first boundary leaves scanIndex at 0, so true first comes at the second boundary.
        return state != 6 && scanIndex != initialScanIndex;
    }

    public final void reset() {
        position = 0;
        previous = 0;
        segmentCount = 0;
        endOffset = 0;
        scanIndex = 0;
        state = 0;
    }
}
