/*
 * Wrapper around one AssetDetailValue plus a status code and three untyped lists. It only stores
 * and returns what it is given.
 */
package uk.co.quavovex.data.assetdetail;

import java.util.ArrayList;

public class AssetValue {
    int statusCode;
    /**
     * The three lists are raw ArrayLists, so their element type is not checked at compile time.
     * Callers must cast any element they read.
     */
    ArrayList formatters;
    ArrayList contentTypes;
    ArrayList declaredType;
    AssetDetailValue value;

    public AssetDetailValue getValue() {
        return value;
    }

    public void setValue(AssetDetailValue value) {
        this.value = value;
    }


    public ArrayList getFormatters() {
        return formatters;
    }

    public void setFormatters(ArrayList formatters) {
        this.formatters = formatters;
    }

    public ArrayList getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(ArrayList contentTypes) {
        this.contentTypes = contentTypes;
    }

    public ArrayList getDeclaredType() {
        return declaredType;
    }

    public void setDeclaredType(ArrayList declaredType) {
        this.declaredType = declaredType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
