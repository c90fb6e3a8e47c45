/*
 * Holds a push message's extras twice: as typed fields and as an Android Bundle kept in step with
 * them, so the Bundle can go straight into an Intent. The Bundle constructor reads the known keys
 * from an incoming Bundle and builds a fresh internal Bundle from the values it read. Each setter
 * then writes both its field and the matching key. Getters read only the fields.
 */
package com.lorsaren.service;

import android.os.Bundle;

/**
 * PUSH消息bundle 额外数据
 *
 */
public final class PushBundle {

    /**
     * 推送消息iType
     */
    private int type = 1;
    /**
     * Like type's default of 1, this default survives only when the constructor gets a null
     * Bundle; a non-null Bundle without the "context" key makes getString return null here.
     */
    private String pushId = "1";
    /**
     * start_flag
     */
    private String startFlag = null;
    /**
     * info_id
     */
    private String infoId = null;
    /**
     * info_type
     */
    private String infoType = null;
    /**
     * create_time
     */
    private String createTime = null;
    private String titles = null;
    private String content = null;
    private String market = null;
    private String code = null;
    /**
     * 发送人
     */
    private String sender = null;
    /**
     * 是否显示应用名
     */
    private boolean showAppName = false;
    /**
     * 对应的Bundle数据
     *
     */
    private Bundle bundle = null;

    /**
     * Passes an empty Bundle, so type stays 1 and every string field, pushId included, ends up
     * null.
     */
    public PushBundle() {
        this(new Bundle());
    }

    /**
     * The given Bundle is only read, never kept, so later setters do not change the caller's
     * Bundle; the push ID travels under the key "context".
     */
    public PushBundle(Bundle bundle) {

        if (bundle != null) {
            type = bundle.getInt("iType", 1);
            startFlag = bundle.getString("start_flag");
            infoId = bundle.getString("info_id");
            infoType = bundle.getString("info_type");
            createTime = bundle.getString("create_time");
            titles = bundle.getString("titles");
            content = bundle.getString("content");
            market = bundle.getString("market");
            code = bundle.getString("code");
            sender = bundle.getString("sender");
            showAppName = bundle.getBoolean("showAppName");
            pushId = bundle.getString("context");
        }

        this.bundle = new Bundle();
        this.bundle.putInt("iType", type);
        this.bundle.putString("start_flag", startFlag);
        this.bundle.putString("info_id", infoId);
        this.bundle.putString("info_type", infoType);
        this.bundle.putString("create_time", createTime);
        this.bundle.putString("titles", titles);
        this.bundle.putString("content", content);
        this.bundle.putString("market", market);
        this.bundle.putString("code", code);
        this.bundle.putString("sender", sender);
        // The Bundle entry is written as false whatever was read; only the field keeps the value
        // read in.
        this.bundle.putBoolean("showAppName", false);
        this.bundle.putString("context", pushId);
    }

    /**
     * Copies through the other object's internal Bundle, so the copy's showAppName is false even
     * when the source's is true; a null argument throws NullPointerException.
     */
    public PushBundle(PushBundle bundle) {
        this(bundle.bundle);
    }

    /**
     * Returns the internal Bundle itself, not a copy; keys put into it directly are not seen by
     * the getters.
     */
    public final Bundle getBundle() {
        return this.bundle;
    }

    /**
     * 设置推送消息类型
     *
     */
    public final void setType(int type) {
        this.type = type;
        bundle.putInt("iType", this.type);
    }

    /**
     * 设置start_flag
     *
     */
    public final void setStartFlag(String startFlag) {
        this.startFlag = startFlag;
        this.bundle.putString("start_flag", this.startFlag);
    }

    /**
     * 设置是否显示应用名（暂时无效）
     *
     */
    public final void setShowAppName(boolean showAppName) {
        // Only the field changes; the Bundle entry stays false, so receivers of getBundle always
        // see false.
        this.showAppName = showAppName;
        this.bundle.putBoolean("showAppName", false);

    }

    /**
     * 获取推送消息类型
     *
     */
    public final int getType() {
        return this.type;
    }

    /**
     * 设置信息ID
     *
     */
    public final void setInfoId(String infoId) {
        this.infoId = infoId;
        this.bundle.putString("info_id", this.infoId);
    }

    /**
     * 获取start_flag
     *
     */
    public final String getStartFlag() {
        return this.startFlag;
    }

    /**
     * 设置信息类型
     *
     */
    public final void setInfoType(String infoType) {
        this.infoType = infoType;
        bundle.putString("info_type", this.infoType);
    }

    /**
     * 获取信息ID
     *
     */
    public final String getInfoId() {
        return this.infoId;
    }

    /**
     * 设置推送创建时间
     *
     */
    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
        bundle.putString("create_time", this.createTime);
    }

    /**
     * 获取信息类型
     *
     */
    public final String getInfoType() {
        return this.infoType;
    }

    /**
     * 设置推送标题
     *
     */
    public final void setTitles(String titles) {
        this.titles = titles;
        bundle.putString("titles", this.titles);
    }

    /**
     * 获取推送创建时间
     *
     */
    public final String getCreateTime() {
        return this.createTime;
    }

    /**
     * 设置推送内容
     *
     */
    public final void setContent(String content) {
        this.content = content;
        bundle.putString("content", this.content);
    }

    /**
     * 获取推送标题
     *
     */
    public final String getTitles() {
        return this.titles;
    }

    /**
     * 设置推送市场ID
     *
     */
    public final void setMarket(String market) {
        this.market = market;
        bundle.putString("market", this.market);
    }

    /**
     * 获取推送内容
     *
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * 设置推送代码ID
     *
     */
    public final void setCode(String code) {
        this.code = code;
        bundle.putString("code", this.code);
    }

    /**
     * 获取市场ID
     *
     */
    public final String getMarket() {
        return this.market;
    }

    /**
     * 设置推送消息ID（PUSH_ID）
     *
     */
    public final void setPushId(String pushId) {
        // Stored under "context", the same key the Bundle constructor reads it back from.
        this.pushId = pushId;
        bundle.putString("context", this.pushId);
    }

    /**
     * 获取代码ID
     *
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * 获取是否显示应用名（暂时无效）
     *
     */
    public final boolean getShowAppName() {
        return this.showAppName;
    }

    /**
     * Debug text with one "key:value" pair per line and CRLF line endings; startFlag and sender
     * are left out.
     */
    @Override
    /**
     * 重写toString()方法
     *
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("【PushBundle】\r\n");
        sb.append("type:").append(this.type).append("\r\n");
        sb.append("info_id:").append(this.infoId).append("\r\n");
        sb.append("info_type:").append(this.infoType).append("\r\n");
        sb.append("title:").append(this.titles).append("\r\n");
        sb.append("content:").append(this.content).append("\r\n");
        sb.append("create_time:").append(this.createTime).append("\r\n");
        sb.append("market:").append(this.market).append("\r\n");
        sb.append("code:").append(this.code).append("\r\n");
        sb.append("showapp:").append(this.showAppName).append("\r\n");
        sb.append("push_id:").append(this.pushId).append("\r\n");
        sb.append("【/PushBundle】\r\n");
        return sb.toString();
    }
}
