/*
 * Holds the departments and users read from JSON; both start as empty lists, so a missing key
 * leaves an empty list rather than null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class TeamChildInfo {
    @JsonField(name = "department")
    public ArrayList<DepartmentInfo> departments = new ArrayList<>();
    @JsonField(name = "users")
    public List<UserInfo> users = new ArrayList<>();

}
