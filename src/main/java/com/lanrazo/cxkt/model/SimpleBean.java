/*
 * General-purpose holder of public fields with no methods, shared by many screens. Java names are
 * case-sensitive, so Type and type are two separate int fields and setting one leaves the other at
 * 0. versionId, supportCount, askType, Type and type are ints, isOk is a boolean, and every other
 * field is a String that starts as null. TestData.getNBS fills only name and isOk.
 */
package com.lanrazo.cxkt.model;

public class SimpleBean {
    public String name;
    public boolean isOk;
    public String url;
    public String result;
    public String versionCode;
    public int versionId;
    public int supportCount;
    public String id;
    public String userType;
    public String linkUrl;
    public String image;
    public String description;
    public String businesId;
    public String testCount;
    public int Type;
    public int type;
    public String userId;
    public String title;
    public String content;
    public String level;
    public String rank;
    public String wx;
    public String interestId;
    public String count;
    public String viewCount;
    public String replayCount;
    public int askType;
    public String status;
    public String money;
    public String coverPic;
    public String actualCost;
    public String projectCount;
    public String note;
    public String createTime;
    public String currentGold;
    public String gold;
    public String wordId;
    public String nickName;
    public String relationType;
    public String headImg;
    public String textPrice;
    public String audioPrice;
    public String videoPrice;
    public String contentId;
    public String parentId;
    public String wb;
    public String qq;
    public String tagId;
    public String price;
}
