/*
 * Pairs a queued .dat file with the bytes read from it, so the uploader can send the data and
 * later retire that same file.
 */
package com.autonavi.tbt.proguard;

import java.io.File;

/**
 * One collected file waiting for upload, with its content.
 */
final class CollectionPacket {

	final File file;
	private final byte[] data;

	CollectionPacket(File file, byte[] data) {
		this.file = file;
		this.data = data;
	}

	byte[] getData() {
		return data;
	}
}
