/*
 * Finds the version range each packet class supports from its SupportVersion annotation, or from
 * this class's own when the packet has none, caches it per class, and checks a client version
 * against it.
 */
package com.galnovex.uap.sns.protocol.jump.version;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import java.util.HashMap;
import java.util.Map;

@SupportVersion
public class SupportVersionService {
	
	// This class's own annotation is the fallback for packets that declare none
	private static final SupportVersion defaultAnnotation = SupportVersionService.class.getAnnotation(SupportVersion.class);

	/**
	 * Cache keyed by the packet's runtime class, so each class's annotation is read once,
	 * including the fallback.
	 */
	private Map<Class<? extends JumpPacket>, SupportVersion> packetSupportVersion = new HashMap<Class<? extends JumpPacket>, SupportVersion>();
	
	public SupportVersion supportFromPacket(JumpPacket packet) {
		return this.supportFromPacket(packet.getClass());
	}
	
	public SupportVersion supportFromPacket(Class<? extends JumpPacket> clazz) {
		SupportVersion supportVersion = packetSupportVersion.get(clazz);
		if(supportVersion != null) {
			return supportVersion;
		}
		supportVersion = clazz.getAnnotation(SupportVersion.class);
		if(supportVersion == null) {
			supportVersion = defaultAnnotation;
		}
		packetSupportVersion.put(clazz, supportVersion);
		return supportVersion;
	}
	
	public boolean support(JumpPacket packet, float clientVersion) {
		SupportVersion supportVersion = this.supportFromPacket(packet);
		// Start is inclusive and end exclusive: with start 1.0 and end 2.0, client 1.0 passes but
		// 2.0 fails.
		if(supportVersion.start() <= clientVersion && supportVersion.end() > clientVersion) {
			return true;
		}
		return false;
	}
}
