/*
 * Holds a signed-in user's profile as a plain bean with paired getters and setters, plus nested
 * book and identity beans. The Gson SerializedName annotations let IdentityBean take its four
 * values from JSON keys named "101", "102", "103" and "105". getIdentity turns those values into a
 * role number by checking them in a fixed order. isTeacher, isStudent and isParent each compare
 * that number against 1, 2 or 3. All three call identity without a null check, so identity must be
 * set first. Lists and nested beans stay null until they are set.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户
 */

public class User {

    private String uid;
    private String token;
    private String personName;//真实姓名
    private UserInfoBean studentInfo;
    private String appWelcomeLink;
    private String mobile;
    private UserInfoBean teacherInfo;
    private String userName;
    private String appWelcome;
    private String usersig;
    private String email;
    private IdentityBean identity;
    private String userNo;
    private String userHead;
    private List<SubjectsBean> subjects;
    private List<BooksBean> books;

    public String getAppWelcome() {
        return appWelcome;
    }

    public String getAppWelcomeLink() {
        return appWelcomeLink;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns userHead even though the accessor is named getHead; Gson's default mapping uses
     * field names, so the JSON key is userHead.
     */
    public String getHead() {
        return userHead;
    }

    public IdentityBean getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns personName; the accessor name differs from the field, and the field name is what
     * Gson maps.
     */
    public String getRealName() {
        return personName;
    }

    public UserInfoBean getStudentInfo() {
        return studentInfo;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public UserInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setAppWelcome(String appWelcome) {
        this.appWelcome = appWelcome;
    }

    public void setAppWelcomeLink(String appWelcomeLink) {
        this.appWelcomeLink = appWelcomeLink;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHead(String userHead) {
        this.userHead = userHead;
    }

    public void setIdentity(IdentityBean identity) {
        this.identity = identity;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String personName) {
        this.personName = personName;
    }

    public void setStudentInfo(UserInfoBean studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    public void setTeacherInfo(UserInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public boolean isParent() {
        // Example: value103 = "x" with value101 and value102 empty makes getIdentity return 3, so
        // this is true; if value101 were also non-empty, getIdentity would return 1 and this would
        // be false.
        return identity.getIdentity() == 3;
    }

    public boolean isStudent() {
        return identity.getIdentity() == 2;
    }

    public boolean isTeacher() {
        return identity.getIdentity() == 1;
    }

    public static class BooksBean {

        private String bookId;
        private String bookName;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }

    public static class IdentityBean {

        /**
         * The order of these fields has no effect on precedence; getIdentity and getIdentityString
         * fix that order themselves.
         */
        @SerializedName("103")
        private String value103;
        @SerializedName("101")
        private String value101;
        @SerializedName("102")
        private String value102;
        @SerializedName("105")
        private String value105;

        /**
         * TextUtils.isEmpty treats null and "" alike as empty. The first non-empty value wins in
         * the order 101, 102, 103, 105, so a bean carrying both 102 and 103 reports 2. With none
         * set, the result is 0.
         */
        public int getIdentity() {
            if (!TextUtils.isEmpty(value101)) {
                return 1;// 类型(1:教师 2:学生 3:家长 5:局方)
            } else if (!TextUtils.isEmpty(value102)) {
                return 2;
            } else if (!TextUtils.isEmpty(value103)) {
                return 3;
            } else if (!TextUtils.isEmpty(value105)) {
                return 5;
            }
            return 0;
        }

        /**
         * Uses the same precedence as getIdentity but returns the key text and stops at 103. An
         * identity with only value105 set gives "0" here, while getIdentity gives 5.
         */
        public String getIdentityString() {
            if (!TextUtils.isEmpty(value101)) {
                return "101";
            } else if (!TextUtils.isEmpty(value102)) {
                return "102";
            } else if (!TextUtils.isEmpty(value103)) {
                return "103";
            }
            return "0";
        }

        public String getValue101() {
            return value101;
        }

        public String getValue102() {
            return value102;
        }

        public String getValue103() {
            return value103;
        }

        public String getValue105() {
            return value105;
        }

        public void setValue101(String value101) {
            this.value101 = value101;
        }

        public void setValue102(String value102) {
            this.value102 = value102;
        }

        public void setValue103(String value103) {
            this.value103 = value103;
        }

        public void setValue105(String value105) {
            this.value105 = value105;
        }
    }

}
