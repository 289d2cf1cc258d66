/*
 * Static factories that create presence packets for going online, going offline, changing status,
 * subscribing and joining or leaving a group room. Each call returns a new packet.
 */
package com.galnovex.uap.sns.protocol.packet.presence;

public class PresencePacketBuilder {
	/**
	 * The type is left unset here, and only the offline variant sets it to unavailable.
	 */
	public static PresencePacket buildOnlinePacket(){
		PresencePacket presence = new PresencePacket();
		return presence;
	}
	
	public static PresencePacket buildOfflinePacket(){
		PresencePacket presence = new PresencePacket();
		presence.setType(PresencePacket.Type.unavailable);
		return presence;
	}
	
	public static PresencePacket buildChangeStatusPacket(PresencePacket.Show show){
		PresencePacket presence = new PresencePacket();
		presence.setShow(show);
		// The status text is the enum constant's name, and priority is fixed at 1.
		presence.setStatus(show.name());
		presence.setPriority(1);
		return presence;
	}
	
	public static PresencePacket buildSubscribePacket(String username ,PresencePacket.Type reqType){
		
		PresencePacket presence = new PresencePacket();
		presence.setTo(username);
		presence.setType(reqType);
		return presence;
	}
	
	public static PresenceMUCPacket buildJoinMucRoomPacket(String mucRoomJid,String conferenceUserName){
		PresenceMUCPacket presence = new PresenceMUCPacket();
		// The target address is the room address and nickname joined by a slash, for example
		// room@host plus alice giving room@host/alice.
		presence.setTo(mucRoomJid+"/"+conferenceUserName);
		return presence;
	}
	
	
	public static PresenceMUCPacket buildLeaveMucRoomPacket(String mucRoomJid,String conferenceUserName){
		PresenceMUCPacket presence = new PresenceMUCPacket();
		presence.setTo(mucRoomJid+"/"+conferenceUserName);
		// The group packet takes its type as a plain string.
		presence.setType("unavailable");
		return presence;
	}
}
