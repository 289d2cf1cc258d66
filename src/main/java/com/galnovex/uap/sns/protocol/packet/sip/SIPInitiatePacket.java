package com.galnovex.uap.sns.protocol.packet.sip;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请SIP身份
 * 
 */
public class SIPInitiatePacket extends BasicJumpPacket {
	private static final long serialVersionUID = -675885675029275163L;
	private List<String> invitees; //邀请人
	private int type;
	public SIPInitiatePacket() {}
	/**
	 * 通过指定用户标识符快速构建
	 * @param jids 用户列表
	 */
	public SIPInitiatePacket(String... jids){
		this();
		// With null or no arguments, invitees stays null rather than becoming an empty list.
		if(jids != null && jids.length > 0){
			for(String user : jids){
				addInvitee(user);
			}
		}
	}
	/**
	 * 通过用户列表快速构建
	 * @param list 用户列表
	 */
	public SIPInitiatePacket(List<String> list){
		this();
		if(list != null && list.size() > 0){
			// The list is copied, so later changes to the caller's list are not seen. A null or
			// empty list leaves invitees null.
			this.invitees = new ArrayList<>(list);
		}
	}
	/**
	 * 得到邀请人
	 * @return 邀请人列表 
	 */
	public List<String> getInvitees() {
		return invitees;
	}
	/**
	 * 设置邀请人列表
	 * @param invitees 邀请人列表
	 */
	public void setInvitees(List<String> invitees) {
		// Unlike the list constructor, this stores the given list itself without copying.
		this.invitees = invitees;
	}
	/**
	 * 添加邀请人
	 * @param e 用户标识符
	 * @return 是否添加成功
	 */
	public boolean addInvitee(String e) {
		// The list is created on first add. Duplicates and null entries are accepted.
		if(invitees == null){
			invitees = new ArrayList<>();
		}
		return this.invitees.add(e);
	}
	/**
	 * 返回申请的类型
	 * @return 申请类型
	 */
	public int getType() {
		return type;
	}
	/**
	 * 设置申请的类型
	 * @param type 申请类型
	 */
	public void setType(int type) {
		this.type = type;
	}

}
