package com.welvador.net.api;

import java.io.File;

/**
 * Class represents the format of a file parameter
 */

public final class FileParams{

    /**
     * Nothing here checks that the file exists or is readable.
     */
    private File file;      //represents a file
    private String fileName; // represents filename
    private String contentType; //represents the type of content. Eg- image/jpeg
    private String fieldName; //represents the field name

    /**
     * method to set the file
     * @param file pathToFile
     */
    public final void setFile(File file) {
        this.file = file;
    }

    /**
     * method to return the file
     * @return the file to be attached
     */
    public final File getFile() {
        return file;
    }

    /**
     * method to set the file name
     * @param fileName - name of the file being attached
     */
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * method to return filename attached
     * @return the name of the file being attached
     */
    public final String getFileName(){
        return fileName;
    }

    /**
     * method to set the content type
     * @param contentType - type of the content being attached
     */
    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * method to return the type of content being attached
     * @return the type of contenet being attached
     */
    public final String getContentType() {
        return contentType;
    }

    /**
     * method to set the field name for the specific file attached
     * @param fieldName - name being set for the fields
     */
    public final void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * method to return the specific field name for the attached file
     * @return the field name
     */
    public final String getFieldName() {
        return fieldName;
    }
}
