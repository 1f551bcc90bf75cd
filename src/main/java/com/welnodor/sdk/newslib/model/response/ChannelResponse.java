/*
 * Plain data holder for a channel reply: the top-level values ret, msg and req_id and a
 * not_support list, plus a nested DataBean holding content_space, language, region and a category
 * list. No member does anything beyond storing or returning its field. No value is checked or
 * defaulted, so an unset reference stays null and an unset ret stays 0.
 */
package com.welnodor.sdk.newslib.model.response;

import java.util.List;

public class ChannelResponse {

    private DataBean data;
    private String msg;
    private String req_id;
    private int ret;
    private List<Integer> not_support;

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * The given list is stored as is, not copied, so later changes the caller makes to it show
     * through getNot_support; DataBean's category list behaves the same way.
     */
    public void setNot_support(List<Integer> not_support) {
        this.not_support = not_support;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getReq_id() {
        return req_id;
    }

    public int getRet() {
        return ret;
    }

    public List<Integer> getNot_support() {
        return not_support;
    }

    public static class DataBean {

        private String content_space;
        private String language;
        private String region;
        private List<String> category;

        public void setContent_space(String content_space) {
            this.content_space = content_space;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setCategory(List<String> category) {
            this.category = category;
        }

        public String getContent_space() {
            return content_space;
        }

        public String getLanguage() {
            return language;
        }

        public String getRegion() {
            return region;
        }

        public List<String> getCategory() {
            return category;
        }
    }
}
