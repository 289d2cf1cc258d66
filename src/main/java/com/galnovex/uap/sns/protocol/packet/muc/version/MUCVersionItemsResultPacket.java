/*
 * Holds the result of a versioned group-list request: a timestamp, the group names, their items
 * and the names of groups that changed. The fields are read and written only through plain
 * accessors. Equality and hashing cover the inherited state plus all four fields.
 */
package com.galnovex.uap.sns.protocol.packet.muc.version;

import com.galnovex.uap.sns.protocol.jump.version.SupportVersion;
import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;

import java.util.Set;

/**
 * 版本Rest请求结果
 */
@SupportVersion(start=2.2f)
public class MUCVersionItemsResultPacket extends BasicIQPacket{
	
	private static final long serialVersionUID = -436300024065105400L;
	/**
	 * Plain long that defaults to 0 until setTs is called; it is compared by value in equals and
	 * folded into the hash.
	 */
	private long ts;
	//将所有群jid放入此处
	private Set<String> roomNames;
	private Set<MUCItem> roomItems;
	//返回所有变化的群jid，以加入列表的群为单位
	private Set<String> collectedRoomNames;
	public Set<String> getCollectedRoomNames() {
		return collectedRoomNames;
	}
	public void setCollectedRoomNames(Set<String> collectedRoomNames) {
		this.collectedRoomNames = collectedRoomNames;
	}
	
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public Set<String> getRoomNames() {
		return roomNames;
	}
	public void setRoomNames(Set<String> roomNames) {
		this.roomNames = roomNames;
	}
	
	public Set<MUCItem> getRoomItems() {
		return roomItems;
	}
	public void setRoomItems(Set<MUCItem> roomItems) {
		this.roomItems = roomItems;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each null set adds 0, so two packets whose sets are both null hash alike. The
		// timestamp's upper and lower 32 bits are XORed so that both halves count.
		result = prime * result + ((collectedRoomNames == null) ? 0 : collectedRoomNames.hashCode());
		result = prime * result + ((roomItems == null) ? 0 : roomItems.hashCode());
		result = prime * result + ((roomNames == null) ? 0 : roomNames.hashCode());
		result = prime * result + (int) (ts ^ (ts >>> 32));
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited fields are compared first, and any mismatch there ends the check early.
		if (!super.equals(obj))
			return false;
		// Exact class match, so a subclass instance never equals this type even when its fields
		// are equal.
		if (getClass() != obj.getClass())
			return false;
		MUCVersionItemsResultPacket other = (MUCVersionItemsResultPacket) obj;
		if (collectedRoomNames == null) {
			if (other.collectedRoomNames != null)
				return false;
		} else if (!collectedRoomNames.equals(other.collectedRoomNames))
			return false;
		if (roomItems == null) {
			if (other.roomItems != null)
				return false;
		} else if (!roomItems.equals(other.roomItems))
			return false;
		if (roomNames == null) {
			if (other.roomNames != null)
				return false;
		} else if (!roomNames.equals(other.roomNames))
			return false;
		if (ts != other.ts)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "MUCVersionItemsResultPacket [ts=" + ts + ", roomNames=" + roomNames + ", roomItems=" + roomItems
				+ ", collectedRoomNames=" + collectedRoomNames + "]";
	}
	
}
