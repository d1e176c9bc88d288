/*
 * Returns a bitmap from the memory cache when it holds one for this label and sample size.
 * Otherwise it reads the encoded bytes into a pooled buffer, from the disk cache or, for a file:/
 * key, from that local file, and has the memory cache decode and store them. Null means neither
 * source had the image or reading failed with an IOException. The pooled buffer goes back to the
 * pool on every path once it has been acquired, so decoding must finish inside the try.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalnera.common.buffer.PooledBuffer;
import com.dalnera.common.image.disk.CloseableReference;
import com.dalnera.common.image.disk.ReadableStream;
import com.dalnera.common.image.source.CacheKey;
import com.dalnera.common.util.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageFetcher {
	private final LoaderDependencies pipeline;
	private final String diskKey;
	private final CacheKey cacheKey;
	private final DecodeState state;

	ImageFetcher(LoaderDependencies pipeline, CacheKey cacheKey, String diskKey, DecodeState state) {
		this.pipeline = pipeline;
		this.diskKey = diskKey;
		this.cacheKey = cacheKey;
		this.state = state;
	}

	final Bitmap fetchBitmap() {
		if (state.forceReload) {
			// A forced reload drops the disk-cache entry before the lookup below.
			pipeline.getDiskCache().remove(this.diskKey);
		}

		Bitmap bitmap = pipeline.getMemoryCache().getCached(cacheKey.label, state.getSampleSize());

		if (bitmap == null) {
			PooledBuffer bufferedImage = pipeline.getBufferPool().acquire();

			try {
				// Starts as an empty reference so the finally below can test isPresent even when
				// the disk-cache get throws.
				CloseableReference<ReadableStream> diskImage = new CloseableReference<>();

				try {
					diskImage = pipeline.getDiskCache().get(this.diskKey);
					if (diskImage.isPresent()) {
						ReadableStream diskInputMedia = diskImage.get();
						byte[] scratch = bufferedImage.scratch;

						while (true) {
							int len = diskInputMedia.read(scratch);
							if (len == -1) {
								// Marks the buffer complete, so any later appendScratch on it
								// throws.
								bufferedImage.frozen = true;
								break;
							}

							bufferedImage.appendScratch(len);
						}
					} else if (cacheKey.key.startsWith("file:/")) {
						FileInputStream fileStream = null;

						try {
							File file = new File(Uri.parse(cacheKey.key).getPath());
							fileStream = new FileInputStream(file);
							copyToBuffer(file.length(), fileStream, bufferedImage);
						} finally {
							if (fileStream != null) {
								fileStream.close();
							}
						}
					} else {
						// neither cached on disk nor a local file
						return null;
					}
				} finally {
					if (diskImage.isPresent()) {
						Closeables.close(diskImage.get());
					}

				}

				// This runs before the outer finally releases the buffer, because a released
				// buffer can be acquired and overwritten elsewhere. Only the first length bytes of
				// data are image bytes.
				bitmap = pipeline.getMemoryCache().decodeAndCache(cacheKey.label, state.getSampleSize(), bufferedImage.data, bufferedImage.length);
			} catch (IOException e) {
				return null;
			} finally {
				bufferedImage.release();
			}
		}

		return bitmap;
	}

	private static void copyToBuffer(long maxSize, InputStream inputstream, PooledBuffer buffer) throws IOException {
		try {
			// This is only a guard on the reported file length. An oversized file raises
			// IllegalArgumentException, which is not an IOException, so it leaves fetchBitmap
			// after the buffer has been released.
			if (maxSize > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
			}

			byte[] tmp = buffer.scratch;

			while (true) {
				int readSize = inputstream.read(tmp);
				if (readSize == -1) {
					buffer.frozen = true;
					break;
				}

				buffer.appendScratch(readSize);
			}
		} finally {
			inputstream.close();
		}

	}
}
