/*
 * Reads framed packets from a byte stream. Each frame is a 13-byte header, checked and sized
 * through Header, followed by a body of the announced length. The default decoder from
 * ParserFactory turns header and body into a JumpPacket using the optional compression strategy.
 * readPacketWithSize returns the packet together with its header-plus-body length, and readPacket
 * returns only the packet.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;
import com.galnovex.uap.sns.protocol.parser.ParserFactory;
import com.galnovex.uap.sns.protocol.util.exception.InvalidJumpPacketException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Jump {
	/**
	 * Upper bound on the first buffer allocation in read; larger bodies grow toward their
	 * announced size only as bytes arrive.
	 */
	private static final int READ_CHUNK_SIZE = 8192;

	private InputStream inputStream;

	private CompressStrategy strategy;

	/**
	 * Leaves the strategy null; the two-argument constructor supplies one.
	 */
	public Jump(InputStream is) {
		if (is == null) {
			throw new IllegalArgumentException("Invalid Input Stream with resource NULL");
		}
		this.inputStream = is;
	}

	public Jump(InputStream is, CompressStrategy strategy) {
		if (is == null) {
			throw new IllegalArgumentException("Invalid Input Stream with resource NULL");
		}
		this.inputStream = is;
		this.strategy = strategy;
	}

	/**
	 * 从输入流底层读取头部数据和内容
	 * 
	 * @return
	 * @throws IOException
	 */
	public JumpPacketInfo readPacketWithSize() throws IOException, InvalidJumpPacketException {
		// header is 13 bytes long
		byte[] header = read(13);
		// On a bad header, up to 1024 following bytes are read and 16384 more are skipped before
		// throwing, and the header and those bytes are put into the message as text.
		if (!Header.isJumpHeader(header)) {
			byte[] bytes = new byte[1024];
			this.inputStream.read(bytes);
			this.inputStream.skip(1024 * 16);
			throw new InvalidJumpPacketException("Invalid bytes with resource " + new String(header) + new String(bytes));
		}

		int packetSize = Header.getPacketSize(header);
		if (packetSize < 0) {
			throw new InvalidJumpPacketException("Invalid packet size with resource " + packetSize);
		}

		JumpPacket packet;

		// A zero size means a header-only packet, which is decoded without a body; read(0) would
		// return null.
		if (packetSize == 0) {
			packet = ParserFactory.getDefaultDecoder().decode(header, strategy);
		} else {
			byte[] body = read(packetSize);
			packet = ParserFactory.getDefaultDecoder().decode(header, body, strategy);
		}

		// The reported size counts the 13 header bytes as well, e.g. a 100-byte body gives 113.
		return new JumpPacketInfo(packetSize + 13, packet);
	}

	public JumpPacket readPacket() throws IOException, InvalidJumpPacketException {
		return readPacketWithSize().getPacket();
	}

	public byte[] read(int size) throws IOException {

		if (size == 0)
			return null;
		if (size < 0) {
			throw new IOException("Invalid read size " + size);
		}
		// grow the buffer as data arrives instead of allocating the announced size up front
		byte[] bytes = new byte[Math.min(size, READ_CHUNK_SIZE)];
		int readed = 0;
		do {
			// When full, the buffer doubles but never past size, e.g. a 20000-byte body uses 8192,
			// then 16384, then 20000 bytes; the loop ends only once readed reaches size, so the
			// returned array is exactly size bytes long.
			if (readed == bytes.length) {
				bytes = Arrays.copyOf(bytes, (int) Math.min((long) size, (long) bytes.length * 2));
			}
			int intentToReaded = bytes.length - readed;
			int n = inputStream.read(bytes, readed, intentToReaded);
			// Reaching end of stream before size bytes have arrived is an error, not a short
			// result.
			if(n < 0) {
				throw new EOFException();
			}
			readed += n;
		} while (readed < size && readed != -1);
		return bytes;
	}

	/**
	 * Pairs a decoded packet with the number of stream bytes its frame took.
	 */
	class JumpPacketInfo {
		private int size;
		private JumpPacket packet;

		public JumpPacketInfo(int size, JumpPacket packet) {
			this.size = size;
			this.packet = packet;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public JumpPacket getPacket() {
			return packet;
		}

		public void setPacket(JumpPacket packet) {
			this.packet = packet;
		}

		@Override
		public String toString() {
			return "JumpPacketInfo [size=" + size + ", packet=" + packet + "]";
		}
	}
}
