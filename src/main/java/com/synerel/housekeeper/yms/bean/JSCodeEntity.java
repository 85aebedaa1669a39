package com.synerel.housekeeper.yms.bean;

/** The "getjscode" answer: a page title and the script to run once the page has loaded. */
public class JSCodeEntity {
    private String isonload;
    private JscodeBean jscode;

    public String getIsonload() { return isonload; }
    public JscodeBean getJscode() { return jscode; }

    public static class JscodeBean {
        private String title;
        private String onload;
        public String getTitle() { return title; }
        public String getOnload() { return onload; }
    }
}
