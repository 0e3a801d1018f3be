/*
 * Holds two company strings that start empty and cannot be set to null through the setters.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CmcUserExtra {
    @JsonField(name = "company_host")
    public String companyHost = "";

    @JsonField(name = "company_id")
    public String companyId = "";

    public String getCompanyHost() {
        return companyHost;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyHost(String companyHost) {
        // A null argument keeps the current value, so setCompanyHost(null) on a new object leaves
        // "".
        this.companyHost = companyHost != null ? companyHost : this.companyHost;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId != null ? companyId : this.companyId;
    }
}
