/*
 * Manages a file-backed upload queue. Records are appended while collecting, switchFile rotates
 * them into time-named .dat files, nextPacket hands out the oldest file, and writeStatus retires
 * it once it is uploaded. There is one instance per files directory, and the queue methods
 * synchronize on it, so rotation, trimming and reading do not interleave. prepare creates the
 * directory, and writes into a missing directory fail, so it must run first.
 */
package com.autonavi.tbt.proguard;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collected records, one JSON text a line, under files/tbtcollection: "current" takes the
 * records while collecting, switchFile() queues it as a numbered .dat file, and each queued file
 * is one packet to upload, oldest first.
 */
final class TbtCollection {

	/**
	 * A 1 MiB limit on the total size of the queued .dat files, enforced only when
	 * setCollectionSize runs.
	 */
	private static final long MAX_SIZE = 1024 * 1024L;
	private static TbtCollection instance;
	/**
	 * Static and volatile: the collecting flag is shared by all instances and is read without the
	 * lock.
	 */
	private static volatile boolean started;
	private final File dir;
	private final File current;

	private TbtCollection(File dir) {
		this.dir = dir;
		current = new File(dir, "current");
	}

	static synchronized TbtCollection getInstance(Context context) {
		File dir = new File(context.getFilesDir(), "tbtcollection");
		// A new instance replaces the old one only when the files directory differs; otherwise the
		// same instance is returned.
		if (instance == null || !instance.dir.equals(dir)) {
			instance = new TbtCollection(dir);
		}
		return instance;
	}

	static boolean isStarted() {
		return started;
	}

	void prepare() throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
	}

	void startCollection() {
		started = true;
	}

	void stopCollection() {
		started = false;
	}

	synchronized int getFileCount() {
		return queued().length;
	}

	/** Queues what was collected so far; nothing is queued when nothing was collected. */
	synchronized void switchFile() {
		// An empty or missing current file has length 0, so no empty packet is ever queued.
		if (current.length() > 0) {
			// Names are millisecond times, raised until free: if 1000.dat exists, the next file
			// becomes 1001.dat. Names of equal length then sort by time.
			long name = System.currentTimeMillis();
			while (new File(dir, name + ".dat").exists()) {
				name++;
			}
			current.renameTo(new File(dir, name + ".dat"));
		}
	}

	/** Keeps the queue within MAX_SIZE by dropping the oldest files. */
	synchronized void setCollectionSize() {
		File[] files = queued();
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		// Deletes from the oldest, which sorts first, until the total fits. For example, files of
		// 600, 300 and 400 KB (1300 KB in all) lose only the 600 KB file, leaving 700 KB.
		for (int i = 0; size > MAX_SIZE && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	/**
	 * A packet's status retires it when it is uploaded ("u":1) and is added to it otherwise. Any other
	 * status goes with the next packet to upload, or, while collecting, into the current file.
	 */
	synchronized void writeStatus(CollectionPacket packet, String status) throws IOException, JSONException {
		// With a packet, the status must be JSON with an int u, or a JSONException is thrown; u of
		// 1 deletes the packet's file. Without a packet the status is not parsed.
		if (packet != null && new JSONObject(status).getInt("u") == 1) {
			packet.file.delete();
			return;
		}
		File[] files = queued();
		// Picks the target in this order: the packet's file, else the oldest queued file, else
		// current while collecting. With none of these, the status is dropped.
		File target = packet != null ? packet.file : files.length > 0 ? files[0] : started ? current : null;
		if (target != null) {
			// Opened in append mode so the status line follows the records already in the file.
			FileOutputStream out = new FileOutputStream(target, true);
			out.write((status + "\n").getBytes("utf-8"));
			out.close();
		}
	}

	synchronized CollectionPacket nextPacket() throws IOException {
		File[] files = queued();
		if (files.length == 0) {
			return null;
		}
		// The file is read whole into memory; readFully throws EOFException if the file holds
		// fewer bytes than its length reported.
		byte[] data = new byte[(int) files[0].length()];
		DataInputStream in = new DataInputStream(new FileInputStream(files[0]));
		in.readFully(data);
		in.close();
		// The file stays queued. Only writeStatus with u of 1 deletes it, so a packet that fails
		// to upload is handed out again.
		return new CollectionPacket(files[0], data);
	}

	private File[] queued() {
		// Only .dat files count, so current is never handed out as a packet.
		File[] files = dir.listFiles((d, name) -> name.endsWith(".dat"));
		// listFiles returns null when the directory is missing or unreadable, and this is treated
		// as an empty queue.
		if (files == null) {
			return new File[0];
		}
		// Sorting by path puts the numeric names in order, oldest first.
		Arrays.sort(files);
		return files;
	}
}
