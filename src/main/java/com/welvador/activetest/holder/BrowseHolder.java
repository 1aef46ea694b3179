package com.welvador.activetest.holder;

/**
 * Result of one site check of the browse test: the URL, its HTTP status and the response time.
 */
public class BrowseHolder {
    private String url;
    private Integer statusCode;
    private Double responseTime;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Integer getStatusCode() {
        return statusCode;
    }

    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final Double getResponseTime() {
        return responseTime;
    }

    public final void setResponseTime(Double responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public String toString() {
        return "BrowseHolder{url=" + url + ", statusCode=" + statusCode + ", responseTime=" + responseTime + '}';
    }
}
