/*
 * Builds a small bitmap from a base64 payload. The payload is patched into a shared template read
 * once from a raw resource, the template plus payload is decoded through the memory cache at
 * sample size 1, and the result is blurred. Every read and write of the static template happens
 * under the class lock.
 */
package com.dalnera.common.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.facebook.R;
import com.dalnera.common.errorreporting.ErrorLogger;
import com.dalnera.common.ui.blur.BlurUtil;

import java.io.IOException;
import java.io.InputStream;

class MiniPreviewLoader {
	private static byte[] headerBytes;

	private final Context context;
	private final LoaderDependencies pipeline;
	private final String key;
	private final String base64Preview;
	private final int blurRadius;

	MiniPreviewLoader(Context context, LoaderDependencies pipeline, String key, String base64Preview, int blurRadius) {
		this.context = context;
		this.pipeline = pipeline;
		this.key = key;
		this.base64Preview = base64Preview;
		this.blurRadius = blurRadius;
	}

	final Bitmap loadBitmap() {
		Bitmap bitmap = this.pipeline.getMemoryCache().getCached(this.key, 1);
		if (bitmap == null) {
			try {
				synchronized (MiniPreviewLoader.class) {
					int previewLength = fillPreview(context, base64Preview);
					// Static synchronized methods lock this same class object, so no other loader
					// rewrites headerBytes between patch and decode. For example, a 500-byte
					// decoded preview gives 497 payload bytes and a 1104-byte decode.
					bitmap = pipeline.getMemoryCache().decodeAndCache(this.key, 1, headerBytes, previewLength + 607);
				}
				if (bitmap != null) {
					BlurUtil.blur(bitmap, this.blurRadius);
				}
			} catch (IOException ioe) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	private static synchronized void loadTemplate(Context context) throws IOException {
		if (headerBytes == null) {
			// The first 607 bytes hold the template, leaving 1441 bytes of room for the payload
			// that fillPreview checks against.
			headerBytes = new byte[2048];
			InputStream is = null;

			try {
				is = context.getResources().openRawResource(R.raw.header);
				is.read(headerBytes, 0, 607);
			} catch (IOException ioe) {
				ErrorLogger.report( "mini_preview_image_loader", ioe);
				// Loaded again on the next call, not left as an empty template.
				headerBytes = null;
				throw ioe;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}

	}

	// Patches the decoded preview into the JPEG header template and returns the payload length.
	private static synchronized int fillPreview(Context context, String base64Preview) throws IOException {
		loadTemplate(context);
		byte[] decoded = Base64.decode(base64Preview, Base64.DEFAULT);
		if (decoded.length < 3 || decoded.length - 3 > headerBytes.length - 607) {
			throw new IOException("Invalid preview length: " + decoded.length);
		}
		// Byte 0 of the decoded preview is not used, and bytes 1 and 2 overwrite fixed template
		// offsets. Bytes left over from a longer earlier preview lie past the decoded length.
		headerBytes[162] = decoded[1];
		headerBytes[160] = decoded[2];
		System.arraycopy(decoded, 3, headerBytes, 607, decoded.length - 3);
		return decoded.length - 3;
	}

}
