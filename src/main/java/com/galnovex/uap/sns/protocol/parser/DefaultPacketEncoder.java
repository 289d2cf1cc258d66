/*
 * Turns a packet into wire bytes. The serializer chosen for the packet produces the body,
 * compressed with the given strategy. A header is then built from the packet's opcode, the body
 * length and a sequence id, and the header is placed in front of the body. The shorter overloads
 * default the sequence id to 0 and compression to none.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.serialize.SerializerManager;
import com.galnovex.uap.sns.protocol.util.logger.JumpLoggerFactory;

/**
 * JumpPacket 序列化器
 */
public class DefaultPacketEncoder implements PacketEncoder{

	
	/**
	 * 序列化JumpPacket协议族报文
	 * @param packet JumpPacket协议族报文
	 * @return 对应字节流
	 */
	@Override
	public byte[] encode(JumpPacket packet) {
		// Sequence id 0 is used when the caller supplies none.
		return encode(0, packet);
	}
	
	/**
	 * 序列化JumpPacket协议族报文
	 * @param sequenceId 请求序列号
	 * @param packet JumpPacket协议族报文
	 * @return 对应字节流
	 */
	@Override
	public byte[] encode(int sequenceId, JumpPacket packet) {
		// Without an explicit strategy the body is left uncompressed.
		return encode(sequenceId, packet, CompressStrategy.none);
	}
	
	@Override
	public byte[] encode(JumpPacket packet, CompressStrategy compressStrategy) {
		return encode(0, packet, compressStrategy);
	}
	
	@Override
	public byte[] encode(int sequenceId, JumpPacket packet, CompressStrategy compressStrategy) {
		if(packet == null){
			throw new IllegalArgumentException("packet can not be null.");
		}
		
		// The size recorded later is the length after compression, not of the uncompressed text.
		byte[] packetBytes = SerializerManager.getSerializer(packet).serialize(packet, compressStrategy);
		
		byte[] headerBytes, body;//包头
		int size;//包长度
		// Bodies over 10000 bytes are only logged; they are still encoded and returned.
		int warnSize = 10000;
		body = packetBytes;
		if(body == null){
			// A null body is written as size 0 in the header.
			size = 0; 
		} else {
			size = body.length;
			
			if(size > warnSize){
				JumpLoggerFactory.getLogger().warn("exlarge packet with size " + size + " and packet " + packet.getClass().getSimpleName());
			}
		}
		// The opcode comes from the packet's type, so the decoder can later pick the matching
		// deserializer.
		byte[] opCode = OpcodeMapper.getOpCodeBytesByPacket(packet);
		//附上包头字段
		headerBytes = Header.buildHeader(opCode, size, sequenceId);
		//拼装报文
		return BytesUtil.arraycat(headerBytes, body);
	}

}
