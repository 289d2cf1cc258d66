/*
 * Carries a versioned vcard response: a status code, the vcard the server returned and the list of
 * fields that may be edited. Equality and hashing combine the inherited state with these three
 * fields.
 */
package com.galnovex.uap.sns.protocol.packet.vcard;

import com.galnovex.uap.sns.protocol.jump.version.SupportVersion;
import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardEntity;

import java.util.List;

/**
 * 版本Rest请求结果
 */
@SupportVersion(start=2.3f)
public class VcardVersionResultPacket extends BasicIQPacket{
	
	private static final long serialVersionUID = -6731682256591861628L;
	/**
	 * Starts at 200, so a packet whose code is never set reports 200.
	 */
	private int code=200;
	private VCardEntity vcard;//服务端返回的vcard
	private List<String> enableFields;//表模型中可编辑的字段
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public VCardEntity getVcard() {
		return vcard;
	}
	public void setVcard(VCardEntity vcard) {
		this.vcard = vcard;
	}
	public List<String> getEnableFields() {
		return enableFields;
	}
	public void setEnableFields(List<String> enableFields) {
		this.enableFields = enableFields;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The integer code is added directly. Null list or vcard entries add 0, so both being null
		// gives the same hash.
		result = prime * result + code;
		result = prime * result + ((enableFields == null) ? 0 : enableFields.hashCode());
		result = prime * result + ((vcard == null) ? 0 : vcard.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited fields must match before this class's own fields are compared.
		if (!super.equals(obj))
			return false;
		// Exact class match is required, so subclasses never compare equal to this type.
		if (getClass() != obj.getClass())
			return false;
		VcardVersionResultPacket other = (VcardVersionResultPacket) obj;
		// The code is checked first as a cheap int comparison, then the list and vcard are
		// compared by their own equals.
		if (code != other.code)
			return false;
		if (enableFields == null) {
			if (other.enableFields != null)
				return false;
		} else if (!enableFields.equals(other.enableFields))
			return false;
		if (vcard == null) {
			if (other.vcard != null)
				return false;
		} else if (!vcard.equals(other.vcard))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "VcardVersionResultPacket [code=" + code + ", vcard=" + vcard + ", enableFields=" + enableFields + "]";
	}
			
}
