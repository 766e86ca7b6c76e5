/*
 * Pairs a chosen member's user id with the name shown for them; only the name has a getter.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 建群时选中的一个成员: 用户号和显示名.
 */
public class AddMemBean {

    private String memberId;
    private String memberName;

    public AddMemBean(String memberId, String memberName) {
        this.memberId = memberId;
        this.memberName = memberName;
    }

    public String getMemberName() {
        return memberName;
    }

}
