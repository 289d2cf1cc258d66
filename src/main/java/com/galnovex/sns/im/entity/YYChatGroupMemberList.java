/*
 * Pairs a list of group members with a separately stored result total.
 */
package com.galnovex.sns.im.entity;

import java.util.List;

public class YYChatGroupMemberList extends BaseEntity {

    /**
     * 群成员list
     */
    private List<YYChatGroupMember> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<YYChatGroupMember> getList() {
        return list;
    }

    public void setList(List<YYChatGroupMember> list) {
        this.list = list;
    }

    /**
     * 结果总数
     */
    private int size;


    public YYChatGroupMemberList() {
    }

    public YYChatGroupMemberList(List<YYChatGroupMember> list,int size){
        this.list = list;
        this.size = size;
    }

    @Override
    public String toString() {
        return "YYChatGroupMemberList{" +
                "list=" + list +
                ", size=" + size +
                '}';
    }

    /**
     * A null list matches only another null list; otherwise List.equals compares the elements in
     * order, after superclass equality and size.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroupMemberList)) return false;
        if (!super.equals(o)) return false;

        YYChatGroupMemberList that = (YYChatGroupMemberList) o;

        if (getSize() != that.getSize()) return false;
        return getList() != null ? getList().equals(that.getList()) : that.getList() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getList() != null ? getList().hashCode() : 0);
        result = 31 * result + getSize();
        return result;
    }
}
