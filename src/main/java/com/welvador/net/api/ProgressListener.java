package com.welvador.net.api;

/**
 * Implementations get onProgress from ProgressRequestBody once for every chunk written, so it can
 * be called many times for one request.
 */
public interface ProgressListener {

    /**
     * Callback which receives the upload progress of a request body as a percentage,
     * i.e. 100 means 100%
     *
     * @param value percent of the request body written so far
     */
    void onProgress(int value);

    enum HttpMethod {
        GET("Get"),
        POST("Post");
        private String value;

        HttpMethod(final String value) {
            this.value = value;
        }
    }

    enum BodyType {
        FILE("File"),
        JSON("JSON"),
        MULTIPART("MultiPart"),
        MULTIPART_SINGLE_JSON("MultiPartSingleJson"),
        /**
         * FORM_BODY passes "FormBody", which the switch below does not match, so its stored value
         * becomes "JSON", the same as JSON's.
         */
        FORM_BODY("FormBody");

        private String value = null;

        BodyType(final String value) {
            // any value not listed here is stored as "JSON"
            switch (value) {
                case "File":
                    this.value = "File";
                    break;
                case "MultiPart":
                    this.value = "MultiPart";
                    break;
                case "MultiPartSingleJson":
                    this.value = "MultiPartSingleJson";
                    break;
                default:
                    this.value = "JSON";
                    break;
            }
        }
    }
}
