/*
 * Carries one report sheet's detail as a single HTML template string, with a plain getter and
 * setter.
 */
package com.wellebex.netbus.a1.response.report;

/**
 * 报告单
 */
public class ReportSheetDetailRes {

    private String htmlTemplate;

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }
}
