/*
 * Turns wire bytes or JSON into packet objects. A binary packet is split into a header, which
 * gives the opcode, and a body. The body is read as UTF-8 JSON if it starts with '{', and
 * otherwise it is decompressed based on its leading bytes. The resulting text is passed to the
 * deserializer registered for the opcode. The JSON list path decodes each entry's Base64 opcode
 * and body the same way, and it skips entries that fail.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.compress.CompressManager;
import com.galnovex.uap.sns.protocol.parser.deserialize.DeserializerManager;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.Deserializer;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntities;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntity;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketList;
import com.galnovex.uap.sns.protocol.util.Base64;
import com.galnovex.uap.sns.protocol.util.logger.JumpLogger;
import com.galnovex.uap.sns.protocol.util.logger.JumpLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * JumpPacket 反序列化器
 */
public class DefaultPacketDecoder implements PacketDecoder {

	/**
	 * A raw body is recognised by this single leading byte, with no other check.
	 */
	public static final byte none_compress_header = '{'; //原文件内容
	/**
	 * Compared against the first four body bytes to select zip.
	 */
	public static final byte[] zip_header = new byte[]{'P', 'K', 3, 4}; //zip压缩文件头特征
	/**
	 * Compared against the first two body bytes to select gzip.
	 */
	public static final byte[] gzip_header = new byte[]{31, -117}; //gzip压缩文件头特征
	
	private JumpLogger logger = JumpLoggerFactory.getLogger();
	
	private CompressManager compressManager = new CompressManager();
	
	@Override
	public JumpPacket decode(byte[] packet) {
		// Splits a whole packet into its header and body and lets the body's first bytes choose
		// the compression.
		return decode(Header.getHeaderBytes(packet),Header.getBodyBytes(packet));
	}
	@Override
	public JumpPacket decode(byte[] packet, CompressStrategy compressStrategy) {
		//包头长度为13字节
		Header.OpCode opcode = validatePacket(packet, packet.length-13);
		// Validation passes only when the header's declared size equals the length after the
		// header. For example, a 53-byte packet must declare 40.
		byte[] body = Header.getBodyBytes(packet);
		return decodePacket(opcode, body, compressStrategy);
	}
	@Override
	public JumpPacket decode(byte[] header, byte[] body, CompressStrategy compressStrategy) {
		Header.OpCode opcode = Header.getOpcodeFromPacket(header);
		return decodePacket(opcode, body, compressStrategy);
	}

	private JumpPacket decodePacket(Header.OpCode opcode, byte[] body, CompressStrategy compressStrategy){
		String bodyStr = null;
		// A null or empty body skips decompression, so the deserializer receives null.
		if (body != null 
				&& body.length != 0) {
			//确定是否为原始内容
			if(compressStrategy.equals(CompressStrategy.none)){
				// Even when the caller says none, a body that does not start with '{' is sniffed,
				// so compressed bodies still decode.
				if(body[0] == none_compress_header){
					bodyStr = new String(body, Charset.forName("UTF-8"));
					return decode(opcode, bodyStr);
				} else {
					// This throws IllegalArgumentException when no signature matches.
					compressStrategy = judgeCompressStrategyByBody(body);
					//再进入解压缩
				}
			} 
			//执行解压缩
			bodyStr = compressManager.deCompress(compressStrategy, body);
		}
		// Reached with decompressed text, or with null for an empty body.
		return decode(opcode, bodyStr);
		
	}
	
	@Override
	public JumpPacket decode(byte[] header, byte[] body) {
		CompressStrategy compressStrategy = CompressStrategy.none;
		if(body != null 
				&& body.length > 0){
			// Only bodies that do not begin with '{' are sniffed. An empty or null body keeps the
			// none strategy.
			if(body[0] != none_compress_header){
				compressStrategy = judgeCompressStrategyByBody(body);
			} 
		}
		return decode(header, body, compressStrategy);	
	}
	
	/**
	 * 根据报文内容判断应该采用的解压缩策略
	 * @param body
	 * @return
	 */
	private CompressStrategy judgeCompressStrategyByBody(byte[] body){
		CompressStrategy compressStrategy;
		if(body[0] == none_compress_header){
			compressStrategy = CompressStrategy.none;
		} else if(BytesUtil.arrayPartEquals(body, zip_header, zip_header.length)){
			compressStrategy = CompressStrategy.zip;
		} else if(BytesUtil.arrayPartEquals(body, gzip_header, gzip_header.length)){
			compressStrategy = CompressStrategy.gzip;
		} else {
			//无法判断
			throw new IllegalArgumentException("invalid body bytes, none suitable compress strategy found");
		}
		
		return compressStrategy;
	}
	
	private Header.OpCode validatePacket(byte[] packet, int bodyLength){
		Header.OpCode opcode = Header.getOpcodeFromPacket(packet);
		if (opcode == null) {
			String warnMsg = "invalid packet header " + Arrays.toString(packet);
			// The body text is added only when bytes exist beyond the 13-byte header, and it uses
			// the platform default charset.
			if(packet.length > 13){
				warnMsg += " with body: " + new String(Header.getBodyBytes(packet));
			}
			throw new IllegalArgumentException(warnMsg);
		}
		
		int assumeSize = Header.getPacketSize(packet);
		// A mismatch means the declared length and the received length differ, so the packet is
		// rejected instead of being decoded partially.
		if(assumeSize != bodyLength){
			String warnMsg = "invalid packet, packet size is " +  bodyLength + " we assume should be " + assumeSize + ",  maybe broken.";
			throw new IllegalArgumentException(warnMsg);
		}
		
		return opcode;
	}
	
	protected JumpPacket decode(Header.OpCode opcode, String body) {
		Deserializer deserializer = DeserializerManager.getInstance()
				.getDeserializer(opcode);
		// An opcode with no registered deserializer yields null, not an exception.
		if (deserializer == null) {
			return null;
		}
		return deserializer.deserialize(body);
	}

	@Override
	public PacketList decode(String json) {
		PacketEntities packetEntities = JSON.parseObject(json, PacketEntities.class);
		PacketList packetList = new PacketList();
		// JSON that parses to null gives an empty list with no paging metadata.
		if(packetEntities == null){
			return packetList;
		}
		packetList.setVersion(packetEntities.getVersion());
		packetList.setCount(packetEntities.getCount());
		packetList.setSize(packetEntities.getSize());
		packetList.setStart(packetEntities.getStart());
		// The paging fields are already copied, so a list with no packets still carries version,
		// count, size and start.
		if(packetEntities == null 
				|| packetEntities.getPackets() == null
				|| packetEntities.getPackets().size() == 0){
			return packetList;
		}
		for(PacketEntity entity : packetEntities.getPackets()){
			byte[] headerBytes;
			try {
				// Each entry's opcode arrives as Base64 text, which is decoded back to raw header
				// bytes. A decode failure is logged, and that entry is skipped.
				headerBytes = Base64.decode(entity.getOpcode());
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getClass().getName() + " when decode json of packet list", e);
				continue;
			}
			Header.OpCode opcode = Header.OpCode.fromBytes(headerBytes);
			// Unknown opcodes are logged at warn level and dropped, so the remaining entries still
			// decode.
			if(opcode == null){
				logger.warn("unsupport jump packet with header bytes: " + Arrays.toString(headerBytes));
				continue;
			}
				
			// Any exception while deserializing one entry is logged and skipped, so a single bad
			// entry never aborts the whole list.
			try{
				JumpPacket packet = this.decode(opcode, entity.getBody());
				packetList.addPackets(packet);
			} catch(Exception e){
				logger.error(e.getClass().getName() + " when decode json of packet list", e);
				continue;
			}
			
		}
		
		return packetList;
	}

}
